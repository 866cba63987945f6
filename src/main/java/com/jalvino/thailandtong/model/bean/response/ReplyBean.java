/*
 * Read-only entry of a comment thread: its position, the option_value text, the reply text and
 * cdate, which is kept as a string.
 */
package com.jalvino.thailandtong.model.bean.response;

/**
 * One entry of a comment thread: position 0 is the user's own comment (option_value), the
 * others are replies.
 */
public class ReplyBean {
    private int position;
    private String option_value;
    private String reply;
    private String cdate;

    public int getPosition() {
        return position;
    }

    public String getOption_value() {
        return option_value;
    }

    public String getReply() {
        return reply;
    }

    public String getCdate() {
        return cdate;
    }
}
