/*
 * A base activity that applies a theme before the window exists, then through setUpActivity sets
 * content and title, closes screens without access, and calls the ad hook. Subclasses answer the
 * content, title, access and ad questions through abstract methods. AccessChecker answers access
 * by product id.
 */
package com.mivorio.dev745235.app826061;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. Subclasses call setUpActivity() once onCreate has run.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract boolean isAccessGranted();

    protected abstract boolean showsAds();

    protected abstract void applyContentView();

    /**
     * The default theme; a subclass overrides it to change what onCreate applies.
     */
    protected int getActivityTheme() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be in place before the window is created.
        setTheme(getActivityTheme());
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the content view and title. A screen without access closes at once; otherwise its
     * content ad is loaded when it shows ads.
     */
    protected void setUpActivity() {
        // The view and title are set even for a screen that is about to finish.
        applyContentView();
        setTitle(getActivityTitle());
        if (!isAccessGranted()) {
            // finish() only schedules the close. The return keeps a closing screen from loading
            // its ad.
            finish();
            return;
        }
        if (showsAds()) {
            loadContentAd();
        }
    }

    /**
     * Hook for the screen's content ad; screens that show one override it and place the ad.
     */
    public void loadContentAd() {
    }

    /**
     * Decides whether a product unlocks a screen. "none" means there is nothing to buy; nothing
     * can be bought in this app, so any other product is refused.
     */
    public static class AccessChecker {
        public boolean check(Context context, String productId) {
            // Comparing from the constant means a null productId gives false rather than an
            // exception.
            return "none".equals(productId);
        }
    }
}
