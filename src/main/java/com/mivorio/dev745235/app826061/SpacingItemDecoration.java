/*
 * Converts a dp spacing to pixels once, then adds half of it on every side of every item.
 */
package com.mivorio.dev745235.app826061;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Keeps the given spacing, in dp, between neighbouring items: half of it on each side of each.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public SpacingItemDecoration(Context context, float spacingDp) {
        // Halved and truncated. For example, 8dp at density 1.5 is 12 px, so 6 px go on each side
        // and neighbours sit 12 px apart. An odd 9 px gives 4 per side and 8 apart.
        halfSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Outer edges get half the spacing too, so the list's border sits half a gap from its
        // items.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
