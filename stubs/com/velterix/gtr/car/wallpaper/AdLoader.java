// Stand-in for the ad service, which is not part of this project: it shows no ad.
package com.velterix.gtr.car.wallpaper;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {

    private AdLoader() {
    }

    public static void loadBanner(final Activity activity, final LinearLayout adLayout) {
    }
}
