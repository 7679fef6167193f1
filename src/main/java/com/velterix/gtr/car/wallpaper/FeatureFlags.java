/*
 * Feature switches that return constants, so changing one means editing its return value.
 */
package com.velterix.gtr.car.wallpaper;

/**
 * Switches for the app's optional actions.
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    // The set-as-wallpaper action is offered.
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
