package com.mivorio.dev745235.app826061;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Grid whose column count can be recomputed from the attached RecyclerView's width on tablets.
 */
public class ColumnGridLayoutManager extends GridLayoutManager
{
    protected int spanCount;
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);

    public ColumnGridLayoutManager(Context paramContext, int paramInt)
    {
        super(paramContext, paramInt);
    }

    /**
     * Returns paramInt unchanged when no view is attached, it has no width yet, or the device is
     * not a tablet. On tablets it tries paramInt to paramInt+8 columns; paramInt must be at least
     * 1.
     */
    protected final int computeSpanCount(int paramInt)
    {
        RecyclerView localRecyclerView = this.recyclerViewRef.get();
        if (localRecyclerView == null)
            return paramInt;
        if (localRecyclerView.getWidth() == 0)
        {
            // Not laid out yet; recompute once the width is known
            localRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanUpdateListener(localRecyclerView));
            return paramInt;
        }
        Context localContext = localRecyclerView.getContext();
        if (DisplayUtils.isTablet(localContext))
        {
            // Pick the column count whose column width is closest to the screen width split into paramInt columns
            int i = localRecyclerView.getWidth();
            int j = DisplayUtils.getScreenWidth(localContext) / paramInt;
            // k holds the smallest difference so far and m the previous one. Both start at the int
            // maximum so the first candidate always wins.
            int k = 2147483647;
            int m = 2147483647;
            int best = paramInt;
            // Stops once a candidate is worse than the one before it. Example: width 1200, screen
            // 600, paramInt 2 gives a target of 300. The differences are 300, 100, 0, then 60, so
            // the result is 4.
            for (int n = 0; n < 9; n++)
            {
                int i2 = paramInt + n;
                int i3 = Math.abs(i / i2 - j);
                if (i3 < k)
                {
                    best = i2;
                    k = i3;
                }
                else if (i3 > m)
                {
                    return best;
                }
                m = i3;
            }
            return best;
        }
        localRecyclerView.getWidth();
        return paramInt;
    }

    public void onAttachedToWindow(RecyclerView paramRecyclerView)
    {
        super.onAttachedToWindow(paramRecyclerView);
        // Set before computing so that computeSpanCount sees the view.
        this.recyclerViewRef = new WeakReference<RecyclerView>(paramRecyclerView);
        setSpanCount(computeSpanCount(this.spanCount));
    }

    public void onDetachedFromWindow(RecyclerView paramRecyclerView, RecyclerView.Recycler paramRecycler)
    {
        super.onDetachedFromWindow(paramRecyclerView, paramRecycler);
        // With the reference cleared, later computations return their input unchanged.
        this.recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    public void setSpanCount(int paramInt)
    {
        super.setSpanCount(paramInt);
        // Only the first count, the one the constructor asks for, is recorded, so every
        // recomputation starts from it and not from the last count it applied.
        if (this.spanCount == 0)
            this.spanCount = paramInt;
    }

    protected final class SpanUpdateListener
            implements ViewTreeObserver.OnGlobalLayoutListener
    {
        private RecyclerView recyclerView;

        public SpanUpdateListener(RecyclerView recyclerView)
        {
            this.recyclerView = recyclerView;
        }

        public final void onGlobalLayout()
        {
            View localView = this.recyclerView;
            // Removed first so the recomputation runs once per request. Versions below 16 only
            // have the older method name.
            if (Build.VERSION.SDK_INT < 16)
                localView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            else
                localView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            ((GridLayoutManager)this.recyclerView.getLayoutManager()).setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(ColumnGridLayoutManager.this.spanCount));
        }
    }
}
