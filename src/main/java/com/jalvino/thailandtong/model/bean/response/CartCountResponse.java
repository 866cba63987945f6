/*
 * Response with the cart count as a numeric string, which must be parsed, as "3" gives 3, before
 * any arithmetic.
 */
package com.jalvino.thailandtong.model.bean.response;

import com.bratetra.basecomponet.common.bean.response.BaseResponse;

/**
 * The number of scenics in the user's cart, as a numeric string.
 */
public class CartCountResponse extends BaseResponse {
    private String result;

    public String getResult() {
        return result;
    }
}
