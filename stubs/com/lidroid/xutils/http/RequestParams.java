/* Stand-in for xUtils (com.lidroid.xutils.http.RequestParams): query-string fields and multipart body parts of a request. */
package com.lidroid.xutils.http;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    /** a body part taken from a stream */
    public static class StreamPart {
        public final String name;
        public final InputStream stream;
        public final String fileName;

        StreamPart(String name, InputStream stream, String fileName) {
            this.name = name;
            this.stream = stream;
            this.fileName = fileName;
        }
    }

    private final String charset;
    private final Map<String, String> queryStringParams = new LinkedHashMap<String, String>();
    private final List<StreamPart> bodyParts = new ArrayList<StreamPart>();

    public RequestParams(String charset) {
        this.charset = charset;
    }

    public String getCharset() {
        return charset;
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.put(name, value);
    }

    public void addBodyParameter(String key, InputStream stream, long length, String fileName) {
        bodyParts.add(new StreamPart(key, stream, fileName));
    }

    public Map<String, String> getQueryStringParams() {
        return queryStringParams;
    }

    public List<StreamPart> getBodyParts() {
        return bodyParts;
    }
}
