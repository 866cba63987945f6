/*
 * Response wrapper whose Result holds one page of orders as untyped objects, together with
 * not_pay_num.
 */
package com.jalvino.thailandtong.model.bean.response;

import com.bratetra.basecomponet.common.bean.response.BaseResponse;

import java.util.List;

/**
 * A page of the user's orders, with the number of all unpaid ones.
 */
public class OrderListBean extends BaseResponse {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        /**
         * The count arrives as a string, so it must be parsed before it is compared or added.
         */
        private String not_pay_num;
        private List<Object> order;

        public String getNot_pay_num() {
            return not_pay_num;
        }

        public List<Object> getOrder() {
            return order;
        }
    }
}
