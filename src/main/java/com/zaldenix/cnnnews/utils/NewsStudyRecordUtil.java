/*
 * Sends a news study record through ExeProtocol only when NetWorkState reports an internet
 * connection; otherwise the record is not sent and nothing retries. The callback checks for result
 * "1" but does nothing either way, and errors are ignored.
 */
package com.zaldenix.cnnnews.utils;

import com.zaldenix.cnnnews.model.NewsStudyRecord;
import com.zaldenix.cnnnews.protocol.UpdateNewsStudyRecordRequest;
import com.zaldenix.cnnnews.protocol.UpdateNewsStudyRecordResponse;
import com.zaldenix.core.util.NetWorkState;
import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.ExeProtocol;
import com.zaldenix.http.toolbox.ProtocolResponse;

public class NewsStudyRecordUtil {
	public static void sendToNet(NewsStudyRecord studyRecord) {
		if (NetWorkState.isConnectingToInternet()) {
			ExeProtocol.exe(new UpdateNewsStudyRecordRequest(studyRecord),
					new ProtocolResponse() {
						@Override
						public void finish(BaseHttpResponse bhr) {
							// The cast assumes the request yields an
							// UpdateNewsStudyRecordResponse; any other type would throw
							// ClassCastException.
							UpdateNewsStudyRecordResponse response = (UpdateNewsStudyRecordResponse) bhr;
							if (response.result.equals("1")) {
								
							}
						}

						@Override
						public void error() {
							
						}
					});
		}
	}
}
