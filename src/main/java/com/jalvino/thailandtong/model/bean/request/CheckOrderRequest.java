/*
 * Token request that adds the out_code of the order whose payment is checked.
 */
package com.jalvino.thailandtong.model.bean.request;

public class CheckOrderRequest extends TokenRequest {
    private String out_code;

    public CheckOrderRequest(String access_token, String out_code) {
        super(access_token);
        this.out_code = out_code;
    }
}
