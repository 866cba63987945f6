/*
 * Base of the request parameter models: every subclass adds its own fields next to access_token,
 * which all of them carry.
 */
package com.jalvino.thailandtong.model.bean.request;

import com.litesuits.http.request.param.HttpParamModel;

/**
 * Parameters of a call made for the signed-in user.
 */
public class TokenRequest implements HttpParamModel {
    private String access_token;

    public TokenRequest(String access_token) {
        this.access_token = access_token;
    }
}
