/*
 * Carries the tapped row's position, the list mode index and its MuseumBean. The handler can read
 * index and bean, while position is set but has no getter.
 */
package com.jalvino.thailandtong.config.event;

import com.bratetra.basecomponet.common.bean.response.MuseumBean;

/**
 * A tap on a museum row that chooses the museum. index is the list's mode.
 */
public class MuseamItemClickEvent {
    private int position;
    private int index;
    private MuseumBean bean;

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIndex() {
        return index;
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
