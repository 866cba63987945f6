/*
 * Creates one LiteHttp lazily on the first getInstance call; the method is synchronized so
 * concurrent first calls still share a single instance.
 */
package com.bratetra.basecomponet.common.utils;

import com.litesuits.http.LiteHttp;

public class LiteHttpUtils {
    private static LiteHttp liteHttp;

    public static synchronized LiteHttp getInstance() {
        if (liteHttp == null) {
            liteHttp = new LiteHttp();
        }
        return liteHttp;
    }
}
