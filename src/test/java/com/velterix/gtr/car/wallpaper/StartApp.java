/*
 * Test helpers shared by the gallery tests, plus one test that prints what the first screen shows.
 * launch starts the app as a launcher does, from the package's launch intent. awaitImages runs the
 * main looper until ImageLoader's posted thumbnails have arrived. Callers use them in that order:
 * launch, then awaitImages before reading any drawable.
 */
package com.velterix.gtr.car.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as the launcher does, and prints what its screen shows:
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Creates the activity that the package's launch intent names.
     */
    static Activity launch() throws ClassNotFoundException {
        final Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher activity, so the tests follow
        // whatever screen the manifest names.
        final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final Class<? extends Activity> activityClass =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate and resume, then makes the window visible so the
        // views get laid out.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /**
     * Runs the main looper until the image views under the recycler all hold a drawable, for at
     * most five seconds.
     */
    static void awaitImages(final RecyclerView recycler) throws InterruptedException {
        // 250 rounds of 20 ms give the five-second limit. On timeout it returns without failing
        // and leaves the check to the caller's assertions.
        for (int i = 0; i < 250; i++) {
            // Idling delivers the callbacks that ImageLoader's worker has already posted.
            shadowOf(Looper.getMainLooper()).idle();
            boolean loaded = true;
            for (int child = 0; child < recycler.getChildCount(); child++) {
                final ImageView thumbnail = recycler.getChildAt(child).findViewById(R.id.thumbnail);
                // A single empty thumbnail keeps loaded false for this round.
                loaded &= thumbnail.getDrawable() != null;
            }
            if (loaded) {
                return;
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void start() throws Exception {
        final Activity activity = launch();
        final RecyclerView recycler = activity.findViewById(R.id.recycler);
        awaitImages(recycler);
        System.out.println("Title: " + activity.getTitle());
        final String[] photos = activity.getResources().getStringArray(R.array.Gallery215838_photo_index_files);
        for (int child = 0; child < recycler.getChildCount(); child++) {
            final ImageView thumbnail = recycler.getChildAt(child).findViewById(R.id.thumbnail);
            final Drawable image = thumbnail.getDrawable();
            // getChildAdapterPosition maps the child to its adapter index, which picks the file
            // name. The intrinsic size is the decoded image's size; the shown size is the laid-out
            // view's.
            System.out.println("Thumbnail " + (child + 1) + ": " + photos[recycler.getChildAdapterPosition(recycler.getChildAt(child))]
                    + (image == null ? ", no image" : ", image " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight())
                    + ", shown " + thumbnail.getWidth() + "x" + thumbnail.getHeight());
        }
    }
}
