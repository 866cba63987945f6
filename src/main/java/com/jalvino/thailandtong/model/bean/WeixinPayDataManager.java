/*
 * Read-only holder of what the server returns for a new order. out_code names the order, and
 * appid, partnerid, prepayid, noncestr, timestamp, packageValue and sign are the fields a WeChat
 * pay request is built from. The name packageValue is used because package is a Java keyword.
 */
package com.jalvino.thailandtong.model.bean;

/**
 * A new order and the data of its WeChat pay request.
 */
public class WeixinPayDataManager {
    private String out_code;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String packageValue;
    private String sign;

    public String getOut_code() {
        return out_code;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }
}
