/*
 * Spreads equal gaps around items in a two-column RecyclerView grid, setting each item's offsets
 * from the column of its adapter position so that every column ends up the same width.
 */
package com.eldevio.universaltv.remotecontrol;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount = 2;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
        includeEdge = true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        if (includeEdge) {
            // With spacing 16, column 0 gets left 16 and right 8, and column 1 gets left 8 and
            // right 16, so outer edges get full spacing and the inner gap adds up to 16.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
