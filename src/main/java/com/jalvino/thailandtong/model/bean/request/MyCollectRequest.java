/*
 * Token request for one type of favourites. The two-argument constructor delegates with null page
 * and page_size.
 */
package com.jalvino.thailandtong.model.bean.request;

/**
 * The user's favourites of one type (1 scenic, 5 strategy, 13 FM); page and page_size are left
 * out to ask for all of them.
 */
public class MyCollectRequest extends TokenRequest {
    private String type;
    private String page;
    private String page_size;

    public MyCollectRequest(String access_token, String type, String page, String page_size) {
        super(access_token);
        this.type = type;
        this.page = page;
        this.page_size = page_size;
    }

    /**
     * Example: MyCollectRequest(token, "1") asks for every scenic favourite in one call.
     */
    public MyCollectRequest(String access_token, String type) {
        this(access_token, type, null, null);
    }
}
