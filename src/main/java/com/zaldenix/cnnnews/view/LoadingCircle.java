package com.zaldenix.cnnnews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The loading image that the loading_rotate animation turns while data is fetched.
 */
public class LoadingCircle extends ImageView
{
	public LoadingCircle(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
