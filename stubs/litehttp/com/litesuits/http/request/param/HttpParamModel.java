/*
 * Stand-in for LiteHttp's parameter model marker (see com.litesuits.http.LiteHttp): the fields
 * of an implementing bean are sent as the request's parameters.
 */
package com.litesuits.http.request.param;

public interface HttpParamModel {
}
