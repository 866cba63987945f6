/*
 * Builds each endpoint by appending a fixed path to HOST(). The methods read HOST() again on every
 * call, so a changed api.host property reaches later calls. The host must end with a slash, since
 * paths are appended directly. API_IMAGE_HOST differs: it is computed once when the class is first
 * loaded, so it keeps that host and needs the application set by then.
 */
package com.bratetra.basecomponet.common.config;

import com.bratetra.basecomponet.BaseComponetContext;
import com.bratetra.basecomponet.R;

/**
 * The API server's URLs, all built on one setting: the "api.host" system property when set,
 * else the api_host string resource.
 */
public class APIURL {

    public static String HOST() {
        String host = System.getProperty("api.host");
        // Without the property, the application must already be set, or getApplication returns
        // null.
        return host != null ? host : BaseComponetContext.getApplication().getString(R.string.api_host);
    }

    /**
     * The placeholder audio that plays when a page has no audio of its own.
     */
    public static String DEFAULT_AUDIO_URL() {
        return HOST() + "files/default.mp3";
    }

    public static String URL_CHECK_IS_PAY() {
        return HOST() + "api/order/check_is_pay";
    }

    public static String URL_GOODS() {
        return HOST() + "api/scenic/goods";
    }

    public static String URL_CREATE_ORDER() {
        return HOST() + "api/order/create";
    }

    public static String URL_CHECK_ORDER() {
        return HOST() + "api/order/check";
    }

    public static String URL_ACTIVATE() {
        return HOST() + "api/activate";
    }

    public static String URL_PURSE() {
        return HOST() + "api/purse";
    }

    public static String URL_PURSE_RECHARGE_DATA() {
        return HOST() + "api/purse/recharge_data";
    }

    /**
     * Where the server keeps user images; stored image paths are relative to it.
     */
    public static String API_IMAGE_HOST = HOST() + "files/";

    public static String URL_COLLECT_LIST() {
        return HOST() + "api/user/collect_list";
    }

    public static String URL_MYORDER() {
        return HOST() + "api/order/list";
    }

    /**
     * The customer service page.
     */
    public static String URL_SERVICE() {
        return HOST() + "files/service.html";
    }

    public static String URL_CART_COUNT() {
        return HOST() + "api/cart/count";
    }

    public static String URL_ADD_CART() {
        return HOST() + "api/cart/add";
    }

    public static String URL_COUPON_LIST() {
        return HOST() + "api/coupon/list";
    }

    public static String URL_SCENIC_ZIP() {
        return HOST() + "api/scenic/zip";
    }

    public static String URL_MUSEUM_LIST() {
        // The AI screen's three endpoints follow: museum lists, exhibit by code, and exhibit by AR
        // marker name; AiManager sends its parameter models to them.
        return HOST() + "api/ai/museum_list";
    }

    public static String URL_RECOGNIZE_CODE() {
        return HOST() + "api/ai/recognize_code";
    }

    public static String URL_EXHIBIT_DETAIL() {
        return HOST() + "api/ai/exhibit";
    }
}
