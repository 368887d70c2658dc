package com.zaldenix.core.widget.subtitle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * A text view whose words can be picked. A tap hands the word under the finger, with the one
 * character after it, to the callback; a long press dragged across several words hands over the
 * text from the first of them to the last.
 */
public class TextPage extends TextView
{
	private TextPageSelectTextCallBack callBack;
	private final int touchSlop;
	private float downX;
	private float downY;
	private long downTime;

	public TextPage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setTextpageSelectTextCallBack(TextPageSelectTextCallBack callBack)
	{
		this.callBack = callBack;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		super.onTouchEvent(event);
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			downTime = event.getEventTime();
			break;
		case MotionEvent.ACTION_UP:
			if (callBack != null)
			{
				selectAt(event);
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void selectAt(MotionEvent up)
	{
		// Both offsets are -1 while the text has no layout yet; nothing is picked then.
		int from = getOffsetForPosition(downX, downY);
		int to = getOffsetForPosition(up.getX(), up.getY());
		if (from < 0 || to < 0)
		{
			return;
		}
		String text = getText().toString();
		boolean moved = Math.hypot(up.getX() - downX, up.getY() - downY) > touchSlop;
		if (!moved)
		{
			callBack.selectTextEvent(wordWithNextChar(text, from));
		} else if (up.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout())
		{
			int start = wordStart(text, Math.min(from, to));
			int end = wordEnd(text, Math.max(from, to));
			callBack.selectTextEvent(text.substring(start, end));
		}
	}

	/**
	 * The word around offset plus the character that follows it, if any; "" when offset is not in
	 * a word.
	 */
	private static String wordWithNextChar(String text, int offset)
	{
		int start = wordStart(text, offset);
		int end = wordEnd(text, offset);
		if (start == end)
		{
			return "";
		}
		return text.substring(start, Math.min(end + 1, text.length()));
	}

	private static int wordStart(String text, int offset)
	{
		int start = Math.min(offset, text.length());
		while (start > 0 && isWordChar(text.charAt(start - 1)))
		{
			start--;
		}
		return start;
	}

	private static int wordEnd(String text, int offset)
	{
		int end = Math.min(offset, text.length());
		while (end < text.length() && isWordChar(text.charAt(end)))
		{
			end++;
		}
		return end;
	}

	private static boolean isWordChar(char c)
	{
		return Character.isLetter(c) || c == '\'' || c == '-';
	}
}
