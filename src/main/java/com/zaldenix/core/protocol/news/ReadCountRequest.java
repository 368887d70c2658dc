/*
 * An XML request to a fixed query that appends the given id as the voaids parameter;
 * ReadCountResponse parses the reply.
 */
package com.zaldenix.core.protocol.news;

import com.zaldenix.http.BaseHttpResponse;
import com.zaldenix.http.toolbox.BaseXMLRequest;

//获取浏览数量请求
public class ReadCountRequest extends BaseXMLRequest {
    public ReadCountRequest(String id) {
        this.setAbsoluteURI("http://daxue.service.example/appApi/UnicomApi?protocol=70002&format=xml&appName=music&voaids=" + id);
    }

    @Override
    public BaseHttpResponse createResponse() {
        return new ReadCountResponse();
    }
}
