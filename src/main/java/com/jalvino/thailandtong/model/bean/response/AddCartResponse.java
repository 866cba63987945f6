/*
 * Response whose result is the cart count as a string, so check it for null before use.
 */
package com.jalvino.thailandtong.model.bean.response;

import com.bratetra.basecomponet.common.bean.response.BaseResponse;

/**
 * The cart's new count; no result when nothing was added.
 */
public class AddCartResponse extends BaseResponse {
    private String result;

    public String getResult() {
        return result;
    }
}
