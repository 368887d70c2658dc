package com.zaldenix.core.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical container that reports a pull down on its first child, when that child is scrolled
 * to its top, to the header listener, and a pull up at its bottom to the footer listener.
 */
public class PullToRefreshView extends LinearLayout
{
	private static final int PULL_DISTANCE_DIP = 50;

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private OnHeaderRefreshListener headerRefreshListener;
	private OnFooterRefreshListener footerRefreshListener;
	private final int touchSlop;
	private final int pullDistance;
	private float downY;
	private int pullState = PULL_NONE;

	public PullToRefreshView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = (int) (PULL_DISTANCE_DIP * context.getResources().getDisplayMetrics().density);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener)
	{
		headerRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener)
	{
		footerRefreshListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		switch (ev.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pullState = PULL_NONE;
			return false;
		case MotionEvent.ACTION_MOVE:
			return startPull(ev.getY() - downY);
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
			downY = ev.getY();
			pullState = PULL_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pullState == PULL_NONE)
			{
				startPull(ev.getY() - downY);
			}
			return true;
		case MotionEvent.ACTION_UP:
			float dy = ev.getY() - downY;
			if (pullState == PULL_DOWN && dy >= pullDistance)
			{
				headerRefreshListener.onHeaderRefresh(this);
			} else if (pullState == PULL_UP && -dy >= pullDistance)
			{
				footerRefreshListener.onFooterRefresh(this);
			}
			pullState = PULL_NONE;
			return true;
		default:
			pullState = PULL_NONE;
			return true;
		}
	}

	private boolean startPull(float dy)
	{
		View child = getChildAt(0);
		if (dy > touchSlop && headerRefreshListener != null
				&& (child == null || !child.canScrollVertically(-1)))
		{
			pullState = PULL_DOWN;
		} else if (dy < -touchSlop && footerRefreshListener != null
				&& (child == null || !child.canScrollVertically(1)))
		{
			pullState = PULL_UP;
		}
		return pullState != PULL_NONE;
	}

	public interface OnHeaderRefreshListener
	{
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener
	{
		void onFooterRefresh(PullToRefreshView view);
	}
}
