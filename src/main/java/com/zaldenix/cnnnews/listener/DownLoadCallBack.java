/*
 * Single-method callback that delivers a Bitmap once a download succeeds.
 */
package com.zaldenix.cnnnews.listener;

import android.graphics.Bitmap;

public interface DownLoadCallBack
{
	void downLoadSuccess(Bitmap bitmap);
}
