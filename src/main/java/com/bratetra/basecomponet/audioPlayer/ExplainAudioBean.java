/*
 * Serializable audio record for intents and JSON storage. The constructor sets identity and
 * content. parentId, buildingId, scenicName and countryId are set afterwards, and AudioService
 * overwrites position and duration each time it posts an event.
 */
package com.bratetra.basecomponet.audioPlayer;

import java.io.Serializable;

/**
 * One playable audio: a broadcast point, a scenic intro or an FM item. It travels to AudioService
 * in intents and is kept as JSON for the resume point and the last played audio.
 */
public class ExplainAudioBean implements Serializable {
    /**
     * Values of type: SCENIC_TYPE for a scenic audio, FM_TYPE for an FM item.
     */
    public static final int SCENIC_TYPE = 1;
    public static final int FM_TYPE = 2;

    private String name;
    private String intro;
    private String iconUrl;
    private String audioUrl;
    /**
     * Together with audioUrl, what AudioService compares to tell whether two beans are the same
     * audio.
     */
    private int broadcastId;
    private int spotId;
    private int scenicId;
    private int type;
    private int parentId;
    private int buildingId;
    private String scenicName;
    private int countryId;
    /**
     * Playback position and total length as the player last reported them, both in milliseconds
     * from MediaPlayer; both are 0 until an event is posted.
     */
    private int position;
    private int duration;

    /**
     * type takes SCENIC_TYPE or FM_TYPE; the fields not passed here keep their defaults, 0 or
     * null, until their setters run.
     */
    public ExplainAudioBean(String name, String intro, String iconUrl, String audioUrl, int broadcastId, int spotId, int scenicId, int type) {
        this.name = name;
        this.intro = intro;
        this.iconUrl = iconUrl;
        this.audioUrl = audioUrl;
        this.broadcastId = broadcastId;
        this.spotId = spotId;
        this.scenicId = scenicId;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getBroadcastId() {
        return broadcastId;
    }

    public int getSpotId() {
        return spotId;
    }

    public int getScenicId() {
        return scenicId;
    }

    public int getType() {
        return type;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(int buildingId) {
        this.buildingId = buildingId;
    }

    public void setScenicName(String scenicName) {
        this.scenicName = scenicName;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
