/*
 * Gives the app's screens one setup order. A subclass builds its views in setupLayout.
 * initializeLayout then sets the title from getActivityTitle and runs setupAds only when
 * isAdEnabled returns true. The nested LaunchGate says no for every promo name, so no promo screen
 * ever comes first.
 */
package com.velterix.gtr.car.wallpaper;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. A screen supplies its layout, title and ad settings through the hooks
 * below and builds itself with initializeLayout().
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract boolean isAdEnabled();

    public abstract String[] getActivityClassNames();

    protected abstract String getScreenName();

    protected abstract String getActivityTitle();

    protected abstract boolean shouldShowPromo();

    protected abstract void setupLayout();

    /**
     * Loads the screen's ads; the base has none of its own.
     */
    public void setupAds() {
    }

    /**
     * Sets the content view and the title, then loads the ads when the screen has them.
     */
    protected void initializeLayout() {
        // The layout is built before the ads step, so a subclass's setupAds runs after the views
        // from its setupLayout exist.
        setupLayout();
        setTitle(getActivityTitle());
        if (isAdEnabled()) {
            setupAds();
        }
    }

    /**
     * Decides whether a promo screen is shown before a screen.
     */
    public static class LaunchGate {

        /**
         * Returns false whatever the context and promo name are, so callers never show a promo
         * screen.
         */
        public boolean shouldShow(final Context context, final String promo) {
            // "none" names no promo screen, and the app has no other.
            return false;
        }
    }
}
