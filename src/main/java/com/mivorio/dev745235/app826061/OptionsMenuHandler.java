/*
 * Static helpers for the menu and the photo source: home-up finishes the activity, and the source
 * mode is always assets.
 */
package com.mivorio.dev745235.app826061;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

/**
 * The options shared by the app's screens.
 */
public final class OptionsMenuHandler {

    /**
     * The photos ship as the app's assets, the only source it has.
     */
    public static final int SOURCE_ASSETS = 0;

    /**
     * Home-up closes the screen, back to the one that opened it. dashboard_options_menu holds no
     * item of its own; any other item is left to the caller (false).
     */
    public static boolean handleItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        // False tells the caller the item was not consumed here.
        return false;
    }

    public static int getSourceMode(Context context) {
        // The context is ignored; every call returns SOURCE_ASSETS.
        return SOURCE_ASSETS;
    }
}
