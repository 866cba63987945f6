/*
 * Carries a museum row's position, the list mode index and its MuseumBean to the handler of the
 * delete request. Only the bean can be read back; position and index have setters but no getters.
 */
package com.jalvino.thailandtong.config.event;

import com.bratetra.basecomponet.common.bean.response.MuseumBean;

/**
 * A long press on a museum row whose offline AR package is downloaded: delete it? index is
 * the list's mode.
 */
public class DeleteExhibitEvent {
    private int position;
    private int index;
    private MuseumBean bean;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public MuseumBean getBean() {
        return bean;
    }

    public void setBean(MuseumBean bean) {
        this.bean = bean;
    }
}
