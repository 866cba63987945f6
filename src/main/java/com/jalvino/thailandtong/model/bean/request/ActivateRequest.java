/*
 * Scenic request that adds an activation code to the token and scenic id.
 */
package com.jalvino.thailandtong.model.bean.request;

public class ActivateRequest extends ScenicRequest {
    private String code;

    public ActivateRequest(String access_token, String code, String scenic_id) {
        super(access_token, scenic_id);
        this.code = code;
    }
}
