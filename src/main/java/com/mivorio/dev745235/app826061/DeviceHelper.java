/*
 * Asks the package manager, reached through the application object, whether any activity handles
 * the attach-data and set-wallpaper intents, and launches the system wallpaper picker.
 */
package com.mivorio.dev745235.app826061;

import android.app.Activity;
import android.content.Intent;

public final class DeviceHelper {

    /**
     * True when an app on this device takes an image through ACTION_ATTACH_DATA, so the "set as"
     * chooser can be used.
     */
    public static boolean isSpecialDevice() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setType("image/*");
        return resolves(intent);
    }

    /**
     * True when the system's own wallpaper picker is there.
     */
    public static boolean hasAlternateHandler() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * Starts the set-wallpaper intent without checking hasAlternateHandler itself.
     */
    public static void launchAlternateHandler(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean resolves(Intent intent) {
        // Goes through MivorioApplication.getInstance(), so it works only after the application's
        // onCreate has run. An empty list of matching activities gives false.
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
