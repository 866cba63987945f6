/*
 * Builds a fresh DisplayImageOptions on every call, and both sets cache images in memory and on
 * disk. The circle options crop each image through CircleBitmapDisplayer. The rectangle options
 * keep the image's shape and add placeholder resources for loading, empty URI and failure.
 */
package com.bratetra.basecomponet.common.view.base;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Image loader options shared by the lists.
 */
public class DisplayImageOption {

    public static DisplayImageOptions getCircleImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer())
                .build();
    }

    /**
     * Resource ids of the images shown while loading, for an empty URI and on failure; 0 for
     * none.
     */
    public static DisplayImageOptions getRectangleImageOptions(int loadingResId, int emptyResId, int failResId) {
        // No displayer is set here, so the builder's default applies and draws the bitmap
        // unchanged.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingResId)
                .showImageForEmptyUri(emptyResId)
                .showImageOnFail(failResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
