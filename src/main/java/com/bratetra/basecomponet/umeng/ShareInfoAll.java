/*
 * Read-only holder of a share's title and URL; ShareDialog shows both.
 */
package com.bratetra.basecomponet.umeng;

/**
 * What a share sends: a title and the page's address.
 */
public class ShareInfoAll {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
