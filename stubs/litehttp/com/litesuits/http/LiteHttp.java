/*
 * Stand-in for the LiteHttp library (com.litesuits.http), which no registry serves: only the
 * members this app calls, written from its callers. Requests are real HTTP POSTs off the main
 * thread; replies are parsed with Gson and handed to the listener on the main thread.
 */
package com.litesuits.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LiteHttp {
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public <T> void executeAsync(final JsonAbsRequest<T> request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Response<T> response = new Response<>(request.getUrl());
                try {
                    // This stub sends every request as a form-encoded POST, while LiteHttp lets
                    // each request choose its HTTP method.
                    String body = post(request.getUrl(), request.getParamString());
                    final T data = new Gson().fromJson(body, request.getResultType());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (request.getHttpListener() != null) {
                                request.getHttpListener().onSuccess(data, response);
                            }
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (request.getHttpListener() != null) {
                                request.getHttpListener().onFailure(new HttpException(e), response);
                            }
                        }
                    });
                }
            }
        });
    }

    private static String post(String url, String params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(params.getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
