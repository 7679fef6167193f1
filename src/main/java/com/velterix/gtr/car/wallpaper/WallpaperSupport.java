/*
 * Answers platform questions about setting a wallpaper. isStreamOnly is fixed to false.
 * canOpenSettings checks that some activity handles ACTION_SET_WALLPAPER. openSettings starts that
 * activity.
 */
package com.velterix.gtr.car.wallpaper;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;

/**
 * How this platform lets the app set a wallpaper.
 */
public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    // The wallpaper can be handed to other apps; setting the stream is not the only way.
    public static boolean isStreamOnly() {
        return false;
    }

    /**
     * Whether an activity handles the system's wallpaper settings screen.
     */
    public static boolean canOpenSettings() {
        // Uses the process's current Application, so callers pass no context. A null application
        // counts as no.
        final Application application = ActivityThread.currentApplication();
        return application != null
                && new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(application.getPackageManager()) != null;
    }

    public static void openSettings(final Activity activity) {
        // Call canOpenSettings first: if no activity handles the intent, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
