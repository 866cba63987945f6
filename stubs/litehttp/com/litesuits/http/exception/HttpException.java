/*
 * Stand-in for LiteHttp's exception (see com.litesuits.http.LiteHttp).
 */
package com.litesuits.http.exception;

public class HttpException extends Exception {
    public HttpException(Throwable cause) {
        super(cause);
    }
}
