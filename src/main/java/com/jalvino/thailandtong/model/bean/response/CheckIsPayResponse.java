/*
 * Response wrapper whose Result holds pay_status and the price, the price kept as a string.
 */
package com.jalvino.thailandtong.model.bean.response;

import com.bratetra.basecomponet.common.bean.response.BaseResponse;

/**
 * Whether the user has paid for a scenic or an order (pay_status 1), and its price.
 */
public class CheckIsPayResponse extends BaseResponse {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        /**
         * If the field is never set it stays 0, which is not the paid value 1.
         */
        private int pay_status;
        private String price;

        public int getPay_status() {
            return pay_status;
        }

        public String getPrice() {
            return price;
        }
    }
}
