/*
 * Thin wrapper over the shared ImageLoader instance. displayImageViewNosize uses the loader's
 * default options. setRoundedImage builds new options on each call, with one placeholder for
 * loading, failure and an empty URI, and a rounded displayer. The constructor keeps no state.
 */
package com.bratetra.basecomponet.common.view.widget.imageloader;

import android.app.Activity;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Loads images into the views of one screen.
 */
public class MainImageLoader {

    public MainImageLoader(Activity activity, String tag) {
    }

    public void displayImageViewNosize(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    /**
     * Shows the image with corners of cornerRadius px and a margin of marginPx, and the
     * placeholder while it loads or when it fails.
     */
    public void setRoundedImage(String uri, int cornerRadius, int marginPx, int placeholderResId, ImageView imageView) {
        // No caching is set here, so the builder's default applies, unlike the options in
        // DisplayImageOption.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderResId)
                .showImageOnFail(placeholderResId)
                .showImageForEmptyUri(placeholderResId)
                .displayer(new RoundedBitmapDisplayer(cornerRadius, marginPx))
                .build();
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }
}
