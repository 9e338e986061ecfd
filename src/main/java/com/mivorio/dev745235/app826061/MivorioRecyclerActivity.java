/*
 * Runs the base setup inside onCreate, right after the theme and the super call.
 */
package com.mivorio.dev745235.app826061;

import android.os.Bundle;

/**
 * Base of the list screens: their content is set up within onCreate, so subclasses find their
 * views once super.onCreate returns.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so the theme is already applied when applyContentView
        // inflates the layout.
        setUpActivity();
    }
}
