package com.mivorio.dev745235.app826061;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Grid whose column count can be recomputed from the attached RecyclerView's width on tablets.
 */
public class ColumnGridLayoutManager extends GridLayoutManager
{
    protected int spanCount;
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);

    public ColumnGridLayoutManager(Context context, int spanCount)
    {
        super(context, spanCount);
    }

    /**
     * Returns spanCount unchanged when no view is attached, it has no width yet, or the device is
     * not a tablet. On tablets it tries spanCount to spanCount+8 columns; spanCount must be at
     * least 1.
     */
    protected final int computeSpanCount(int spanCount)
    {
        RecyclerView recyclerView = this.recyclerViewRef.get();
        if (recyclerView == null)
            return spanCount;
        if (recyclerView.getWidth() == 0)
        {
            // Not laid out yet; recompute once the width is known
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanUpdateListener(recyclerView));
            return spanCount;
        }
        Context context = recyclerView.getContext();
        if (DisplayUtils.isTablet(context))
        {
            // Pick the column count whose column width is closest to the screen width split into spanCount columns
            int width = recyclerView.getWidth();
            int targetColumnWidth = DisplayUtils.getScreenWidth(context) / spanCount;
            // smallestDifference holds the smallest difference so far and previousDifference the
            // previous one. Both start at the int maximum so the first candidate always wins.
            int smallestDifference = Integer.MAX_VALUE;
            int previousDifference = Integer.MAX_VALUE;
            int best = spanCount;
            // Stops once a candidate is worse than the one before it. Example: width 1200, screen
            // 600, spanCount 2 gives a target of 300. The differences are 300, 100, 0, then 60, so
            // the result is 4.
            for (int extraColumns = 0; extraColumns < 9; extraColumns++)
            {
                int candidate = spanCount + extraColumns;
                int difference = Math.abs(width / candidate - targetColumnWidth);
                if (difference < smallestDifference)
                {
                    best = candidate;
                    smallestDifference = difference;
                }
                else if (difference > previousDifference)
                {
                    return best;
                }
                previousDifference = difference;
            }
            return best;
        }
        return spanCount;
    }

    public void onAttachedToWindow(RecyclerView recyclerView)
    {
        super.onAttachedToWindow(recyclerView);
        // Set before computing so that computeSpanCount sees the view.
        this.recyclerViewRef = new WeakReference<RecyclerView>(recyclerView);
        setSpanCount(computeSpanCount(this.spanCount));
    }

    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler)
    {
        super.onDetachedFromWindow(recyclerView, recycler);
        // With the reference cleared, later computations return their input unchanged.
        this.recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    public void setSpanCount(int spanCount)
    {
        super.setSpanCount(spanCount);
        // Only the first count, the one the constructor asks for, is recorded, so every
        // recomputation starts from it and not from the last count it applied.
        if (this.spanCount == 0)
            this.spanCount = spanCount;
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
            // Removed first so the recomputation runs once per request. Versions below Jelly Bean
            // only have the older method name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            else
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            ((GridLayoutManager)this.recyclerView.getLayoutManager()).setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(ColumnGridLayoutManager.this.spanCount));
        }
    }
}
