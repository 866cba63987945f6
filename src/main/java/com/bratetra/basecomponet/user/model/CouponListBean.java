/*
 * Response wrapper whose result holds the coupons as a list of untyped objects, so whoever reads
 * an element decides its shape.
 */
package com.bratetra.basecomponet.user.model;

import com.bratetra.basecomponet.common.bean.response.BaseResponse;

import java.util.List;

/**
 * The user's coupons.
 */
public class CouponListBean extends BaseResponse {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<Object> coupon;

        public List<Object> getCoupon() {
            return coupon;
        }
    }
}
