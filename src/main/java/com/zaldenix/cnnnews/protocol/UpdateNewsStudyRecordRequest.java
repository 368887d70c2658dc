/*
 * Builds the GET address that reports one news study record and sets it as the request's URI. It
 * reads the device's Wi-Fi MAC and build strings and URL-encodes the record's text fields. It then
 * joins them into the query with the record's ids and counts. createResponse pairs it with
 * UpdateNewsStudyRecordResponse.
 */
package com.zaldenix.cnnnews.protocol;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.zaldenix.cnnnews.model.NewsStudyRecord;
import com.zaldenix.configation.Constant;
import com.zaldenix.core.activity.CrashApplication;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.BaseXMLRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UpdateNewsStudyRecordRequest extends BaseXMLRequest {
	
	private static final String TAG = UpdateNewsStudyRecordRequest.class
			.getSimpleName();
	public UpdateNewsStudyRecordRequest(NewsStudyRecord record) {
		
		
		// Stays empty when there is no Wi-Fi service or no connection info, so DeviceId is sent
		// blank.
		String macAddress = "";
		WifiManager wifimanager = (WifiManager) CrashApplication.getInstance()
				.getSystemService(Context.WIFI_SERVICE);
		
		if (wifimanager != null) {
			WifiInfo wInfo = wifimanager.getConnectionInfo();
			if (wInfo != null) {
				macAddress = wInfo.getMacAddress(); // mac
			}
		}
		
		String appName = Constant.AppName;
		String device = Build.BRAND + Build.MODEL + Build.DEVICE;
		
		String lesson = "";//记录名称
		String begintime = "";
		String endtime = "";
		
		String platform = "android";
		try {
			// App name, device, lesson and platform are encoded twice, while the two times are
			// encoded once. For example, "a b" becomes "a+b" on the first pass and "a%2Bb" on the
			// second.
			appName = URLEncoder.encode(URLEncoder.encode(appName, "UTF-8"),
					"UTF-8");

			begintime = URLEncoder.encode(record.begintime, "UTF-8");

			device = URLEncoder.encode(URLEncoder.encode(device, "UTF-8"),
					"UTF-8");
			lesson = URLEncoder.encode(URLEncoder.encode(record.lesson, "UTF-8"),
					"UTF-8");
			endtime = URLEncoder.encode(record.endtime, "UTF-8");
			platform = URLEncoder.encode(URLEncoder.encode(platform, "UTF-8"),
					"UTF-8");


		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// uid, LessonId, EndFlg, wordcount and categoryid are appended as they are, with no
		// encoding.
		String url = "http://study.example/ecollege/updateNewsStudyRecord.jsp?format=xml"
				+ "&uid=" + record.uid + "&BeginTime=" + begintime + "&EndTime=" + endtime + "&appName=" + appName 
				+ "&Lesson=" + lesson + "&LessonId=" + record.lesson_id + "&appId=" + Constant.APPID + "&Device=" + device
				+ "&DeviceId=" + macAddress + "&EndFlg=" + record.endFlag + "&wordcount=" + record.wordcount + "&categoryid=" + record.categoryid
				+ "&platform=" + platform;
		
		Log.e(TAG, url);
		this.setAbsoluteURI(url);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new UpdateNewsStudyRecordResponse();
	}

}
