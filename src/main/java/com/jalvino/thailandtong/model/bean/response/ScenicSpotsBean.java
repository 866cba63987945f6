/*
 * Holds one spot from a reply: its id, name, locked flag and broadcast points. It has only
 * getters, so its fields are filled by whatever parses the reply, and the list stays null when
 * absent.
 */
package com.jalvino.thailandtong.model.bean.response;

import java.util.List;

/**
 * A spot of a scenic area with its broadcast points.
 */
public class ScenicSpotsBean {
    private int id;
    private String name;
    private boolean locked;
    private List<BroadCastPointBean> broadcast_points;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isLocked() {
        return locked;
    }

    public List<BroadCastPointBean> getBroadcast_points() {
        return broadcast_points;
    }
}
