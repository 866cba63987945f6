/*
 * Serializable area name, so it can travel inside a serialized ActivateScenicBean.
 */
package com.jalvino.thailandtong.model.bean.response;

import java.io.Serializable;

/**
 * An area (country, city) a scenic lies in.
 */
public class AreaBean implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
