/*
 * Read-only model of a scenic area or spot: id, name, intro picture id, intro audios, map and
 * navigation ints, and lat and lng. The spots on the map are nested, as getMarkers().getSpots(),
 * and so is the country id, as getCountry().getId(). An instance built without markers or country
 * has null there, so chaining through them needs a check.
 */
package com.jalvino.thailandtong.model.bean.response;

import java.util.List;

/**
 * Details of a scenic area or spot: its intro audios and the spots on its map.
 */
public class ScenicDetailBean {
    private int id;
    private String name;
    private String intro_pic_id;
    private List<AudioBean> audios;
    private Markers markers;
    private Country country;
    private int map_type;
    private int is_auto_nav;
    /**
     * When unset, lat and lng are both 0.0.
     */
    private double lat;
    private double lng;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntro_pic_id() {
        return intro_pic_id;
    }

    public List<AudioBean> getAudios() {
        return audios;
    }

    public Markers getMarkers() {
        return markers;
    }

    public Country getCountry() {
        return country;
    }

    public int getMap_type() {
        return map_type;
    }

    public int getIs_auto_nav() {
        return is_auto_nav;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public static class Markers {
        private List<ScenicSpotsBean> spots;

        public List<ScenicSpotsBean> getSpots() {
            return spots;
        }
    }

    public static class Country {
        private int id;

        public int getId() {
            return id;
        }
    }
}
