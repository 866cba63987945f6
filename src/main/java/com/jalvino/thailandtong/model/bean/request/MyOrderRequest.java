/*
 * Token request for one page of orders, filtered by a status string.
 */
package com.jalvino.thailandtong.model.bean.request;

/**
 * A page of the user's orders of one status ("0" unpaid, "1" paid, "-1" all).
 */
public class MyOrderRequest extends TokenRequest {
    private String status;
    /**
     * page and page_size are ints and must always be given; there is no unpaged form.
     */
    private int page;
    private int page_size;

    public MyOrderRequest(String access_token, String status, int page, int page_size) {
        super(access_token);
        this.status = status;
        this.page = page;
        this.page_size = page_size;
    }
}
