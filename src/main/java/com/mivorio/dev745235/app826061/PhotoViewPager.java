/*
 * A ViewPager subclass inflated from a layout, carrying a package-private pageState field
 * alongside the pager's own state.
 */
package com.mivorio.dev745235.app826061;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager (R.id.pager in photo_main).
 */
public class PhotoViewPager extends ViewPager {

    /**
     * The pager's page state; the viewer clears it whenever a page is selected.
     */
    Parcelable pageState;

    /**
     * The two-argument constructor is the one that layout inflation calls.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
