/*
 * Starts a screen by passing the caller's intent unchanged to the given activity's startActivity,
 * with no flags added and no checks made.
 */
package com.velterix.gtr.car.wallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void launch(final Activity activity, final Intent intent) {
        activity.startActivity(intent);
    }
}
