/*
 * Wraps WallpaperManager.getWallpaperId, which exists only from Nougat, behind a version check.
 * Older platforms get -1 instead of a call to a missing method.
 */
package com.velterix.gtr.car.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.os.Build;

/**
 * Reads the id of the current system wallpaper.
 */
public final class WallpaperIdHelper {

    private WallpaperIdHelper() {
    }

    /**
     * Returns the system wallpaper's id, or -1 on platforms older than Nougat, which have none.
     */
    public static int resolve(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FLAG_SYSTEM asks for the home-screen wallpaper, not the lock-screen one.
            return WallpaperManager.getInstance(context).getWallpaperId(WallpaperManager.FLAG_SYSTEM);
        }
        return -1;
    }
}
