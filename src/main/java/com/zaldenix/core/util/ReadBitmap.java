package com.zaldenix.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class ReadBitmap
{
	/**
	 * Decodes the stream into a memory-saving RGB_565 bitmap (null if it holds no picture). The
	 * stream is closed afterwards, since callers hand it over without keeping it.
	 */
	@SuppressWarnings("deprecation")
	public static Bitmap readBitmap(Context context, InputStream is)
	{
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		try
		{
			return BitmapFactory.decodeStream(is, null, opt);
		} finally
		{
			try
			{
				is.close();
			} catch (IOException e)
			{
			}
		}
	}
}
