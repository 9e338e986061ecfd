/*
 * Reads the screen configuration and display metrics to tell a tablet from a phone and to give the
 * width in pixels.
 */
package com.mivorio.dev745235.app826061;

import android.content.Context;

public final class DisplayUtils {

    /**
     * A tablet's smallest side is at least 600dp.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int getScreenWidth(Context context) {
        // Returns raw pixels, not dp, from the current display metrics.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
