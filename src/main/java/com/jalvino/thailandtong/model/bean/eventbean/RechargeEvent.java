/*
 * Event flag saying whether a recharge happened; it can be set but has no getter.
 */
package com.jalvino.thailandtong.model.bean.eventbean;

public class RechargeEvent {
    private boolean isRecharge;

    public void setIsRecharge(boolean isRecharge) {
        this.isRecharge = isRecharge;
    }
}
