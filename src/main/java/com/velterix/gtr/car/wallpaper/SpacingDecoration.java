/*
 * Gives every RecyclerView item the same inset on all four sides, which makes one even gap between
 * neighbours and half a gap at the outer edges.
 */
package com.velterix.gtr.car.wallpaper;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces the items of a list or grid: half the spacing on each side, so that neighbours stand the
 * whole spacing apart.
 */
public final class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public SpacingDecoration(final Context context, final float spacingDp) {
        final float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
                context.getResources().getDisplayMetrics());
        // Converts dp to pixels once. 8 dp at density 2.0 is 16 px, so 8 px per side. A gap of 5
        // px rounds to 3 per side, which leaves 6 px between items.
        halfSpacing = Math.round(spacing / 2);
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
                               final RecyclerView.State state) {
        // The outer edges get the same half spacing, so the border is half the gap between items.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
