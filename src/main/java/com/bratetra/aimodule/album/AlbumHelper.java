/*
 * Lazily created singleton that holds the app's content resolver; the resolver stays null until
 * init runs with a Context, so init must come first.
 */
package com.bratetra.aimodule.album;

import android.content.ContentResolver;
import android.content.Context;

/**
 * Access to the phone's photo album, through the app's content resolver.
 */
public class AlbumHelper {
    private static AlbumHelper instance;
    private ContentResolver contentResolver;

    public static AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        contentResolver = context.getContentResolver();
    }
}
