/*
 * Stand-in for LiteHttp's JSON request (see com.litesuits.http.LiteHttp). Callers subclass it
 * anonymously, which keeps the type argument readable as the reply's type.
 */
package com.litesuits.http.request;

import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.param.HttpParamModel;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;

public abstract class JsonAbsRequest<T> {
    private final String url;
    private final HttpParamModel paramModel;
    private HttpListener<T> httpListener;

    protected JsonAbsRequest(String url, HttpParamModel paramModel) {
        this.url = url;
        this.paramModel = paramModel;
    }

    public void setHttpListener(HttpListener<T> httpListener) {
        this.httpListener = httpListener;
    }

    public HttpListener<T> getHttpListener() {
        return httpListener;
    }

    public String getUrl() {
        return url;
    }

    public Type getResultType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /**
     * The parameter model's fields, form-encoded; null fields are left out.
     */
    public String getParamString() throws IllegalAccessException, UnsupportedEncodingException {
        StringBuilder params = new StringBuilder();
        for (Class<?> c = paramModel == null ? Object.class : paramModel.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(paramModel);
                if (value != null) {
                    params.append(params.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getName(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
                }
            }
        }
        return params.toString();
    }
}
