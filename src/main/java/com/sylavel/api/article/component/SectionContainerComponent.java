/*
 * Lays out a list of child cards inside a single container item, stacked vertically or side by
 * side. Each bind clears the container, creates a fresh view for every child, adds it with layout
 * parameters for the orientation and records the holders. Only then does it attach click and
 * long-click handlers and bind each child. Clicks are forwarded to the child's own handler and
 * then to the listeners set on the container.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;

import java.util.ArrayList;
import java.util.List;

public class SectionContainerComponent extends ArticleCardComponent {

    /**
     * When false, the last child keeps its bottom layout pinned to the parent's bottom. Every
     * earlier child always has that rule removed.
     */
    private boolean showLastDivider = false;

    public class SectionContainerViewHolder extends RecyclerView.ViewHolder {
        /**
         * Index-aligned with sections; the second loop in onBindViewHolder relies on this to pair
         * each row with its holder.
         */
        private List<RecyclerView.ViewHolder> childViewHolders;

        public SectionContainerViewHolder(View itemView) {
            super(itemView);
        }
    }

    private List<ArticleCardComponent> sections = new ArrayList<>();

    private OnRowClickListener rowClickListener;
    private OnRowLongClickListener rowLongClickListener;
    private int orientation;

    public SectionContainerComponent(Context context, RowStyle rowStyle) {
        this(context, rowStyle, LinearLayout.VERTICAL);
    }

    public SectionContainerComponent(Context context, RowStyle rowStyle, int orientation) {
        // Passes a null story, so the container is never in DefCon mode.
        super(context, null, RowType.SECTION_CONTAINER, R.layout.section_item_container, rowStyle);
        this.orientation = orientation;
    }

    private void handleRowClick(Row row, View rowView) {
        // The child's own click handling runs first, then the external listener, which gets the
        // child's adapter position.
        row.onRowClick(row, rowView);
        if (rowClickListener!=null) {
            rowClickListener.onRowClicked(rowView, row, row.getAdapterPosition());
        }
    }

    private boolean onRowLongClick(Row row, View rowView) {
        if (rowLongClickListener != null) {
            rowLongClickListener.onRowLongClicked(rowView, row, row.getAdapterPosition());
        }
        // Returns true whether or not a listener is set, so the long press is always consumed.
        return true;
    }

    @Override
    public boolean isSelectable() {
        // The container itself is not clickable or long-clickable; its children get their own
        // handlers in onBindViewHolder.
        return false;
    }

    @Override
    public boolean isExpandable() {
        return false;
    }

    private LinearLayout.LayoutParams createMatchWrapParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        // Horizontal mode only takes effect when the inflated root is a LinearLayout; otherwise
        // the layout's own orientation is kept.
        if (orientation == LinearLayout.HORIZONTAL && itemView instanceof LinearLayout) {
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(orientation);
            itemView.setLayoutParams(createMatchWrapParams());
        }
        return new SectionContainerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof SectionContainerViewHolder)) return;

        SectionContainerViewHolder viewHolder = (SectionContainerViewHolder) holder;
        viewHolder.childViewHolders = new ArrayList<>();
        ((ViewGroup) viewHolder.itemView).removeAllViews();

        // Counts from 1, so rowCount < size holds for every child except the last. With 3
        // sections, the first two lose ALIGN_PARENT_BOTTOM and the third keeps it unless
        // showLastDivider is set.
        int rowCount = 1;
        for (Row row : sections) {

            RecyclerView.ViewHolder childHolder = row.onCreateViewHolder((ViewGroup) viewHolder.itemView);

            if (rowCount < sections.size() || showLastDivider) {
                View bottomLayout = childHolder.itemView.findViewById(R.id.bottomLayout);
                if (bottomLayout != null) {
                    ((RelativeLayout.LayoutParams) bottomLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                }
            }

            if (orientation == LinearLayout.HORIZONTAL) {
                // Each child's width share is its span over the container's span. For example, a
                // child spanning 1 of 2 gets weight 0.5.
                float weight = (float) row.getSpanSize() / getSpanSize();

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, weight);
                //Horizontal margins:
                params.leftMargin = params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.cards_horizontal_margin) / 2;
                ((ViewGroup) viewHolder.itemView).addView(childHolder.itemView, params);
            } else {
                ((ViewGroup) viewHolder.itemView).addView(childHolder.itemView);
            }
            viewHolder.childViewHolders.add(childHolder);
            rowCount++;
        }

        // Handlers and binding run after all children are added. Nested containers get no handlers
        // here, since they wire up their own children.
        for (int i = 0; i < sections.size(); i++) {
            Row row = sections.get(i);
            RecyclerView.ViewHolder rowViewHolder = viewHolder.childViewHolders.get(i);
            if (row.isSelectable() && !(row instanceof SectionContainerComponent)) {
                rowViewHolder.itemView.setOnClickListener(v -> handleRowClick(row, v));
            }
            if (row.isExpandable() && !(row instanceof SectionContainerComponent)) {
                rowViewHolder.itemView.setOnLongClickListener(v -> onRowLongClick(row, v));
            }
            row.onBindViewHolder(rowViewHolder);
        }

    }

    public void addSection(ArticleCardComponent rowComponent) {
        this.sections.add(rowComponent);
    }

    public void setRowClickListener(OnRowClickListener rowClickListener) {
        this.rowClickListener = rowClickListener;
    }

    public void setRowLongClickListener(OnRowLongClickListener rowLongClickListener) {
        this.rowLongClickListener = rowLongClickListener;
    }

    public void setShowLastDivider(boolean showLastDivider) {
        this.showLastDivider = showLastDivider;
    }

    public int getSectionCount() {
        return sections.size();
    }

    public List<ArticleCardComponent> getSections() {
        // Returns the live list, so changes to it appear on the next bind.
        return sections;
    }
}
