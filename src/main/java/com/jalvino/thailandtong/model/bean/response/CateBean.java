/*
 * Serializable category name, so it can sit in a serialized ActivateScenicBean.
 */
package com.jalvino.thailandtong.model.bean.response;

import java.io.Serializable;

/**
 * A category of a scenic, shown as a tag.
 */
public class CateBean implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
