/*
 * Shows one full-size photo. It reads the position extra, builds the asset path from the
 * photo_files array and asks ImageLoader for the image. A cached drawable is shown at once.
 * Otherwise ImageLoader later calls the ThumbnailCallback on the main thread, and the callback
 * checks the view's tag before showing the image.
 */
package com.velterix.gtr.car.wallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/**
 * Shows one photo of Gallery215838_photo_files, the one at the "index_position" extra, across the
 * screen's width.
 */
public class Gallery215838_Content extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.Gallery215838_activity_title);
        final ImageView photo = new ImageView(this);
        photo.setAdjustViewBounds(true);
        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(photo);

        // A missing extra gives 0, the first photo. A position past the array's end throws
        // ArrayIndexOutOfBoundsException when the path is built.
        final int position = getIntent().getIntExtra("index_position", 0);
        final String assetPath = "Gallery215838" + "/gallery_1026412_880500_215838/"
                + getResources().getStringArray(R.array.Gallery215838_photo_files)[position];
        // The tag must equal the path given to the callback, or ThumbnailCallback ignores the
        // decoded image.
        photo.setTag(assetPath);
        final ThumbnailCallback callback = new ThumbnailCallback(photo, assetPath);
        final BitmapDrawable cached = ImageLoader.get(this).load(assetPath, callback);
        // load returns a cached drawable without calling the callback, so it is passed on here by
        // hand.
        if (cached != null) {
            callback.onLoaded(cached);
        }
    }
}
