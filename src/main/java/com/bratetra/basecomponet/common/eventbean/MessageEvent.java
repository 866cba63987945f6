/*
 * Event object for either a push message's title, content and link, or a red-dot flag for one
 * badge location. Only badge_loc and show_red_dot have setters. badge_loc starts at 0 and
 * show_red_dot at false until they are set.
 */
package com.bratetra.basecomponet.common.eventbean;

/**
 * A push message (title, content, URL and the badge location it belongs to), or a red-dot event
 * for that location.
 */
public class MessageEvent {
    private String title;
    private String content;
    private String url;
    private int badge_loc;
    private boolean show_red_dot;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public int getBadge_loc() {
        return badge_loc;
    }

    public void setBadge_loc(int badge_loc) {
        this.badge_loc = badge_loc;
    }

    public boolean isShow_red_dot() {
        return show_red_dot;
    }

    public void setShow_red_dot(boolean show_red_dot) {
        this.show_red_dot = show_red_dot;
    }
}
