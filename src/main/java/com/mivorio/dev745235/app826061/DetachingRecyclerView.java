/*
 * A RecyclerView that drops its adapter whenever it leaves the window, so the adapter and item
 * views are no longer held after detach.
 */
package com.mivorio.dev745235.app826061;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView
{
    public DetachingRecyclerView(Context context)
    {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // True removes and recycles current item views; after reattaching, nothing shows until an
        // adapter is set again.
        swapAdapter(null, true);
    }
}
