/*
 * Binds one ImageView to one asset path, so an image that arrives late lands only where it is
 * still wanted.
 */
package com.velterix.gtr.car.wallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a drawable that ImageLoader decoded in the view that asked for it. A view recycled for
 * another asset carries that asset's path as its tag, and is left alone.
 */
public final class ThumbnailCallback {

    private final ImageView view;
    private final String assetPath;

    public ThumbnailCallback(final ImageView view, final String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    public void onLoaded(final BitmapDrawable drawable) {
        // The tag is the only link to the view's current request. The caller must set it to the
        // path before loading.
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag makes a second delivery for the same path do nothing.
            view.setTag(null);
        }
    }
}
