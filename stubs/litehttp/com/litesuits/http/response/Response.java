/*
 * Stand-in for LiteHttp's response (see com.litesuits.http.LiteHttp).
 */
package com.litesuits.http.response;

public class Response<T> {
    private final String url;

    public Response(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "Response " + url;
    }
}
