/*
 * Immutable event carrying one pay flag, set at construction and read with getPay.
 */
package com.bratetra.basecomponet.common.eventbean;

public class OrderEvent {
    private boolean pay;

    public OrderEvent(boolean pay) {
        this.pay = pay;
    }

    public boolean getPay() {
        return pay;
    }
}
