package com.sylavel.handset.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds spacing around grid cells so that every cell ends up the same width. Each gap between
 * neighbours is shared between the two cells beside it. The includeEdge flag is stored but not
 * read here.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;
    private boolean includeTopEdge;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, boolean includeTopEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.includeTopEdge = includeTopEdge;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanIndex = 0;
        int spanSize = 0;
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof GridLayoutManager.LayoutParams) {
            final GridLayoutManager.LayoutParams gridParams = (GridLayoutManager.LayoutParams) params;
            spanIndex = gridParams.getSpanIndex();
            spanSize = gridParams.getSpanSize();
        }

        int position = parent.getChildAdapterPosition(view); // item position
        if (position > -1) {
            // Item 0 gets no side spacing unless includeTopEdge is set. A position of -1 gets no
            // offsets at all.
            if (position != 0 || includeTopEdge) {
                // our left edge is the span index modulo number of columns
                int current = spanIndex % spanCount;
                // With 3 spans and spacing 12, columns 0, 1 and 2 get left 12, 8, 4 and right 4,
                // 8, 12. Each inner gap therefore adds up to 12 (4+8, 8+4).
                if (current == 0) {
                    // first column, simply set the left spacing
                    outRect.left = spacing;
                } else {
                    // calculate the amount to subtract from the left
                    // which is based off how many spacers there are left of it
                    outRect.left = spacing - (current * spacing / spanCount);
                }

                if (spanIndex + spanSize == spanCount) {
                    // last column so set the right spacing
                    outRect.right = spacing;
                } else {
                    // calculate the amount to add to the right of the view.
                    outRect.right = (current + 1) * spacing / spanCount;
                }
            }
            // bottom edge
            outRect.bottom = spacing;
        }

    }
}
