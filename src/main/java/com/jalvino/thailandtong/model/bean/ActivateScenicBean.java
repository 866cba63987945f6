/*
 * Read-only model of a scenic, with nested areas, categories and audios. Because it is
 * Serializable, every element of its lists must be Serializable too, or writing the history throws
 * NotSerializableException; AreaBean, CateBean and AudioBean all are. With no serialVersionUID
 * declared, the stream version follows the class shape, so adding or removing a field can stop
 * histories saved before from reading back.
 */
package com.jalvino.thailandtong.model.bean;

import com.jalvino.thailandtong.model.bean.response.AreaBean;
import com.jalvino.thailandtong.model.bean.response.AudioBean;
import com.jalvino.thailandtong.model.bean.response.CateBean;

import java.io.Serializable;
import java.util.List;

/**
 * A scenic as the lists show it; kept in the recent history by Java serialisation.
 */
public class ActivateScenicBean implements Serializable {
    private int id;
    private String name;
    private String en_name;
    private String intro_pic_id;
    private String intro;
    private List<AreaBean> areas;
    /**
     * has_pay, map_type, is_auto_nav and spots_count are ints, while price and is_ai_available are
     * strings and must be parsed or compared as text.
     */
    private int has_pay;
    private String price;
    private int map_type;
    private int is_auto_nav;
    private List<CateBean> cate;
    private String is_ai_available;
    private int spots_count;
    private List<AudioBean> audios;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEn_name() {
        return en_name;
    }

    public String getIntro_pic_id() {
        return intro_pic_id;
    }

    public String getIntro() {
        return intro;
    }

    public List<AreaBean> getAreas() {
        return areas;
    }

    public int getHas_pay() {
        return has_pay;
    }

    public String getPrice() {
        return price;
    }

    public int getMap_type() {
        return map_type;
    }

    public int getIs_auto_nav() {
        return is_auto_nav;
    }

    public List<CateBean> getCate() {
        return cate;
    }

    public String getIs_ai_available() {
        return is_ai_available;
    }

    public int getSpots_count() {
        return spots_count;
    }

    public List<AudioBean> getAudios() {
        return audios;
    }
}
