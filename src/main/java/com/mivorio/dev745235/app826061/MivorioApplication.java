/*
 * Stores itself in a static field during onCreate; getInstance returns null before that has run.
 */
package com.mivorio.dev745235.app826061;

import android.app.Application;

/**
 * The app's Application; it keeps itself where code without a Context of its own can reach it.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set after super.onCreate, and nothing in the class ever clears it.
        instance = this;
    }
}
