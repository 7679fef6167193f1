// Stand-in for the analytics service, which is not part of this project: it writes each event to
// the Android log.
package com.velterix.gtr.car.wallpaper;

import android.util.Log;

public final class Analytics {

    private Analytics() {
    }

    public static void logEvent(final String category, final String action, final String label) {
        Log.i("Analytics", category + " / " + action + " / " + label);
    }
}
