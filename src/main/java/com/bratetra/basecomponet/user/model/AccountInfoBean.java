/*
 * The account's profile as plain fields. Only uid goes through a getter and setter; the rest are
 * public and are read or written directly.
 */
package com.bratetra.basecomponet.user.model;

public class AccountInfoBean {
    private String uid;
    public String overageMoney;
    public String account;
    public String mark;
    public String registerTime;
    public String nickName;
    public String thirdImg;
    public String gender;
    public String telephone;
    public String login_token;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
