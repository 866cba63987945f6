/*
 * EventBus message carrying only the museum id, set with setId and read with getId.
 */
package com.jalvino.thailandtong.config.event;

/**
 * Asks the museum row of this id to start downloading its offline AR package.
 */
public class AutoDownExhibitEvent {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
