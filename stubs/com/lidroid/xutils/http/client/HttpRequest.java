/* Stand-in for xUtils (com.lidroid.xutils.http.client.HttpRequest): only its method names. */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
