/*
 * Token request that adds the scenic id; ActivateRequest and CreateOrderRequest extend it.
 */
package com.jalvino.thailandtong.model.bean.request;

public class ScenicRequest extends TokenRequest {
    private String scenic_id;

    public ScenicRequest(String access_token, String scenic_id) {
        super(access_token);
        this.scenic_id = scenic_id;
    }
}
