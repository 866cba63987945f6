/*
 * Response wrapper in which getResult().getPurse().getMoney() gives the balance as a double; each
 * level is reached only through a getter.
 */
package com.jalvino.thailandtong.model.bean.response;

import com.bratetra.basecomponet.common.bean.response.BaseResponse;

/**
 * The user's wallet balance.
 */
public class RechargeDataBean extends BaseResponse {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private Purse purse;

        public Purse getPurse() {
            return purse;
        }
    }

    public static class Purse {
        private double money;

        public double getMoney() {
            return money;
        }
    }
}
