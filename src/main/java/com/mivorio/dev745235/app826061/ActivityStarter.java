/*
 * Starts the given intent from the given activity, adding nothing to the intent.
 */
package com.mivorio.dev745235.app826061;

import android.app.Activity;
import android.content.Intent;

public final class ActivityStarter {

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
