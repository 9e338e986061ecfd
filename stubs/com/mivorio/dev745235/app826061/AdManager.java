/*
 * Stand-in for the ad service, which is not rebuilt here: every ad is a plain placeholder in the
 * layout that the screen hands in. Nothing is fetched or tracked.
 */
package com.mivorio.dev745235.app826061;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdManager {

    public static void showAd(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
        showPlaceholder(activity, layout, "Ad placeholder: " + placement.name().toLowerCase());
    }

    public static void showBanner(Activity activity, LinearLayout layout) {
        showPlaceholder(activity, layout, "Ad placeholder: banner");
    }

    /**
     * The service's per-screen bookkeeping; the stand-in keeps none.
     */
    public static void onActivityCreated() {
    }

    /**
     * Replaces what the layout shows with one placeholder, so a repeated call shows one ad.
     */
    private static void showPlaceholder(Activity activity, LinearLayout layout, String text) {
        TextView placeholder = new TextView(activity);
        placeholder.setText(text);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(0xFFFFE082);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                activity.getResources().getDisplayMetrics());
        layout.removeAllViews();
        layout.addView(placeholder, ViewGroup.LayoutParams.MATCH_PARENT, height);
    }
}
