package com.bratetra.basecomponet.common.eventbean;

/**
 * Asks the user centre to fetch its numbers (cart, orders, wallet) again.
 */
public class MineNumEvent {
}
