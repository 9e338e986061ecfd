/*
 * One helper asks WallpaperManager whether the wallpaper may be changed. The other builds a
 * chooser that shares the app's label and a market link built from the package name.
 */
package com.mivorio.dev745235.app826061;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class ShareHelper {

    /**
     * True when this device or its user may not change the wallpaper, as WallpaperManager says.
     */
    public static boolean isRestricted() {
        // isSetWallpaperAllowed came with Android N, and below N this always reports no
        // restriction.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        // Uses the application instance, so it must not run before MivorioApplication.onCreate.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }

    /**
     * A chooser that shares the app itself: its name and where to get it, by package.
     */
    public static Intent createShareIntent(Context context) {
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, appName + "\nmarket://details?id=" + context.getPackageName());
        // The chooser title is R.string.share_using, which the tests expect to read "Share using".
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
