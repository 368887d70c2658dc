package com.zaldenix.core.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImage
{
	private static final String TAG = SaveImage.class.getSimpleName();

	/**
	 * Writes the bitmap as a JPEG to path, creating its folders. A null bitmap (a download that
	 * did not decode) writes nothing.
	 */
	public static void saveImage(String path, Bitmap bitmap)
	{
		if (bitmap == null)
		{
			return;
		}
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists())
		{
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (IOException e)
		{
			Log.e(TAG, "cannot save " + path, e);
		} finally
		{
			if (out != null)
			{
				try
				{
					out.close();
				} catch (IOException e)
				{
				}
			}
		}
	}
}
