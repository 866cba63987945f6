/*
 * Response wrapper whose Result describes the recharge state. It holds has_rechare, the amounts
 * recharged and given, and an Offer with the excharge and give amounts of the largest recharge.
 */
package com.jalvino.thailandtong.model.bean.response;

import com.bratetra.basecomponet.common.bean.response.BaseResponse;

/**
 * The user's recharge: what was recharged and given ("1" in has_rechare), else the largest
 * recharge offer.
 */
public class PurseBeanResponse extends BaseResponse {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        /**
         * This is a string flag, so it is compared with "1" as text, not as a number.
         */
        private String has_rechare;
        /**
         * The amounts are floats, so a value such as 0.1 is held only approximately; round money
         * before showing it.
         */
        private float recharge_money;
        private float give_money;
        private Offer max_purse_recharge;

        public String getHas_rechare() {
            return has_rechare;
        }

        public float getRecharge_money() {
            return recharge_money;
        }

        public float getGive_money() {
            return give_money;
        }

        public Offer getMax_purse_recharge() {
            return max_purse_recharge;
        }
    }

    public static class Offer {
        private float excharge;
        private float give;

        public float getExcharge() {
            return excharge;
        }

        public float getGive() {
            return give;
        }
    }
}
