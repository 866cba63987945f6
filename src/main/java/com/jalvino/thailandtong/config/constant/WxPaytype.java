/*
 * String constants naming the two kinds of WeChat payment: a wallet recharge or an order.
 */
package com.jalvino.thailandtong.config.constant;

/**
 * What a WeChat payment pays for, kept in MyApplication.wx_paytype until WeChat answers.
 */
public class WxPaytype {
    public static final String RECHARGE = "recharge";
    public static final String ORDER = "order";
}
