/*
 * One picture's URL, read only through getPic_url.
 */
package com.bratetra.basecomponet.showBigPhoto;

public class PicBean {
    private String pic_url;

    public String getPic_url() {
        return pic_url;
    }
}
