package com.mivorio.dev745235.app826061;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView
{
    public DetachingRecyclerView(Context paramContext)
    {
        super(paramContext);
    }

    public DetachingRecyclerView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
    }

    public DetachingRecyclerView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
    }

    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Drops the adapter whenever the view leaves the window. Passing true asks RecyclerView to
        // remove and recycle the current item views.
        swapAdapter(null, true);
    }
}
