/*
 * Receives an update check's outcome: a version and URL, or none.
 */
package com.zaldenix.cnnnews.listener;

public interface AppUpdateCallBack
{
	void appUpdateSave(String version , String url);
	void appUpdateFaild();
}
