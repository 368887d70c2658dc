// A small stand-in for the SwipeBackLayout library, not the library itself: it holds the
// activity's content, and a swipe that starts at the left edge and travels far enough to the
// right finishes the activity.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout
{
	public static final int EDGE_LEFT = 1;

	private static final int EDGE_SIZE_DIP = 20;

	private Activity activity;
	private int edgeFlags;
	private final int edgeSize;
	private final int touchSlop;
	private boolean tracking;
	private float downX;
	private float downY;

	public SwipeBackLayout(Context context)
	{
		super(context);
		edgeSize = (int) (EDGE_SIZE_DIP * context.getResources().getDisplayMetrics().density + 0.5f);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setEdgeTrackingEnabled(int edgeFlags)
	{
		this.edgeFlags = edgeFlags;
	}

	/**
	 * Moves the activity's content views into this layout and puts the layout in their place.
	 */
	public void attachToActivity(Activity activity)
	{
		this.activity = activity;
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0)
		{
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			addView(child);
		}
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		switch (ev.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			tracking = (edgeFlags & EDGE_LEFT) != 0 && downX <= edgeSize;
			return false;
		case MotionEvent.ACTION_MOVE:
			// Takes the gesture over from the children once it is clearly a rightward swipe.
			float dx = ev.getX() - downX;
			return tracking && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			tracking = (edgeFlags & EDGE_LEFT) != 0 && downX <= edgeSize;
			return tracking;
		case MotionEvent.ACTION_MOVE:
			if (tracking)
			{
				setContentOffset(Math.max(0, ev.getX() - downX));
			}
			return tracking;
		case MotionEvent.ACTION_UP:
			boolean finish = tracking && ev.getX() - downX > getWidth() / 3f;
			tracking = false;
			if (finish && activity != null)
			{
				activity.finish();
			} else
			{
				setContentOffset(0);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			setContentOffset(0);
			return true;
		default:
			return tracking;
		}
	}

	private void setContentOffset(float offset)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			getChildAt(i).setTranslationX(offset);
		}
	}
}
