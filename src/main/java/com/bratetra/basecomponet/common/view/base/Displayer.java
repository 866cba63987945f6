/*
 * Subclass that only forwards the radius to RoundedBitmapDisplayer and adds no behaviour of its
 * own.
 */
package com.bratetra.basecomponet.common.view.base;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Shows loaded images with corners rounded by the given radius in pixels (0: square).
 */
public class Displayer extends RoundedBitmapDisplayer {
    public Displayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
