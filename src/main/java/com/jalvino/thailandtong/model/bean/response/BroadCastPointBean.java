/*
 * Model of one broadcast point: its own id, the scenic and spot it belongs to, name, intro, icon,
 * a lock flag and its audios. It has setters for the ids, name, icon and audios, but none for
 * intro or lock. A point built in code therefore has a null intro and is unlocked.
 */
package com.jalvino.thailandtong.model.bean.response;

import java.util.List;

/**
 * A broadcast point of a scenic spot, with its audios.
 */
public class BroadCastPointBean {
    private int id;
    private int scenic_id;
    private int scenic_spot_id;
    private String name;
    private String intro;
    private String icon_url;
    /**
     * The field is false by default, so a point counts as unlocked unless its data sets lock.
     */
    private boolean lock;
    private List<AudioBean> audios;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getScenic_id() {
        return scenic_id;
    }

    public void setScenic_id(int scenic_id) {
        this.scenic_id = scenic_id;
    }

    public int getScenic_spot_id() {
        return scenic_spot_id;
    }

    public void setScenic_spot_id(int scenic_spot_id) {
        this.scenic_spot_id = scenic_spot_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public boolean isLock() {
        return lock;
    }

    public List<AudioBean> getAudios() {
        return audios;
    }

    public void setAudios(List<AudioBean> audios) {
        this.audios = audios;
    }
}
