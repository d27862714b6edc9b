/*
 * Adds the same spacing around every cell of a RecyclerView grid, using half of
 * R.dimen.grid_spacing on each side.
 */
package com.mivorio.dev700274.app770305;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Keeps an even gap of R.dimen.grid_spacing between the grid's cells: half of it on each side of
 * every cell.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context) {
        // Integer division: a spacing of 9 px gives 4 px per side, so neighbouring cells end up 8
        // px apart.
        halfSpacing = context.getResources().getDimensionPixelSize(R.dimen.grid_spacing) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Two adjacent halves add up to the full gap, while cells on the grid's outer edge keep
        // only half a gap to the border.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
