package com.zaldenix.core.widget.dialog;

import android.content.Context;
import android.widget.Toast;

/**
 * Plain toasts. A duration in milliseconds of up to 2000 shows a short toast, a longer one a long
 * toast.
 */
public class CustomToast
{
	public static void showToast(Context context, int resId)
	{
		showToast(context, context.getString(resId));
	}

	public static void showToast(Context context, String text)
	{
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId, int duration)
	{
		showToast(context, context.getString(resId), duration);
	}

	public static void showToast(Context context, String text, int duration)
	{
		Toast.makeText(context, text, duration <= 2000 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG)
				.show();
	}
}
