/*
 * Row showing one floating button that expands or collapses a list of rows supplied by the caller.
 * Each tap tells the ExpandListener, passing the list to expand or its size to collapse. It then
 * swaps the button icon at once and flips the expanded flag. The row itself adds or removes
 * nothing from any list.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sylavel.api.article.R;

import java.util.List;

public final class ExpandButtonRow extends Row {
    private ExpandListener listener;

    /**
     * Held by reference. Expanding passes this same list, and collapsing passes its current size.
     */
    private final List<Row> rows;

    public interface ExpandListener {

        void onExpanded(Row expandButton, List<? extends Row> items);

        void onCollapsed(Row expandButton, int itemsIndex);
    }

    public ExpandButtonRow(
            Context context,
            RowStyle rowStyle,
            List<Row> rows,
            ExpandListener expandListener
    ) {
        super(context, RowType.EXPAND_BUTTON, R.layout.row_expand_button, rowStyle);

        this.rows = rows;
        this.listener = expandListener;
    }


    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new ExpandButtonViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        View view;
        // A null holder or a null item view leaves expandButton null, and the bind then does
        // nothing.
        final FloatingActionButton expandButton = (holder == null || (view = holder.itemView) == null) ? null : (FloatingActionButton) view.findViewById(R.id.actionButtonExpand);

        if (expandButton != null) {
            // Sets the icon from the flag, since a recycled view may still show the other state.
            int buttonIcon = expanded ? R.drawable.ic_expand_less : R.drawable.ic_expand_more;
            expandButton.setImageResource(buttonIcon);
        }

        if (expandButton != null) {
            expandButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    if (ExpandButtonRow.this.isExpanded()) {
                        ExpandButtonRow.ExpandListener expandListener = ExpandButtonRow.this.getListener();
                        if (expandListener != null) {
                            // Passes the size of the rows list as itemsIndex; for example, three
                            // rows pass 3.
                            expandListener.onCollapsed(ExpandButtonRow.this, ExpandButtonRow.this.getRows().size());
                        }

                        // The icon is set here as well as on bind, so the button updates without a
                        // rebind.
                        expandButton.setImageResource(R.drawable.ic_expand_more);
                    } else {
                        ExpandButtonRow.ExpandListener expandListener = ExpandButtonRow.this.getListener();
                        if (expandListener != null) {
                            expandListener.onExpanded(ExpandButtonRow.this, ExpandButtonRow.this.getRows());
                        }

                        expandButton.setImageResource(R.drawable.ic_expand_less);
                    }

                    // The flag flips after the listener call, so the listener runs while
                    // isExpanded still reports the old state.
                    ExpandButtonRow.this.setExpanded(!ExpandButtonRow.this.isExpanded());
                }
            });
         }

    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    public final List<Row> getRows() {
        return this.rows;
    }

    public final ExpandButtonRow.ExpandListener getListener() {
        return this.listener;
    }

    /**
     * Starts false, so the first bind shows the expand-more icon and the first tap expands.
     */
    private boolean expanded;

    private final boolean isExpanded() {
        return this.expanded;
    }

    private final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public final class ExpandButtonViewHolder extends RecyclerView.ViewHolder {

        public ExpandButtonViewHolder(View itemView) {
            super(itemView);
        }

    }
}
