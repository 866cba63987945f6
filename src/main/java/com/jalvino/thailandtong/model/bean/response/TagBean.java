/*
 * Read-only search hit whose ids are strings; country_id, also a string, links an area hit to the
 * country it lies in.
 */
package com.jalvino.thailandtong.model.bean.response;

/**
 * A search hit: a country, area, scenic, FM audio or video; country_id is the area's country.
 */
public class TagBean {
    private String id;
    private String country_id;
    private String name;

    public String getId() {
        return id;
    }

    public String getCountry_id() {
        return country_id;
    }

    public String getName() {
        return name;
    }
}
