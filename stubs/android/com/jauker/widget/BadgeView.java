// A small stand-in for the BadgeView library, not the library itself: a TextView that sits over
// the top-right corner of a target view.
package com.jauker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView
{
	public BadgeView(Context context)
	{
		super(context);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		int padding = dipToPixels(3);
		setPadding(padding * 2, 0, padding * 2, 0);
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	/**
	 * A rounded background of the given corner radius (in dip) and colour.
	 */
	public void setBackground(int dipRadius, int badgeColor)
	{
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(dipToPixels(dipRadius));
		drawable.setColor(badgeColor);
		setBackground(drawable);
	}

	/**
	 * Puts the target in a FrameLayout that takes its place (same index, same layout params) in
	 * its parent, and lays this badge over the target's top-right corner.
	 */
	public void setTargetView(View target)
	{
		if (getParent() != null)
		{
			((ViewGroup) getParent()).removeView(this);
		}
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent == null)
		{
			return;
		}
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);

		FrameLayout container = new FrameLayout(getContext());
		parent.addView(container, index, params);
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this);
	}

	private int dipToPixels(int dip)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				getResources().getDisplayMetrics());
	}
}
