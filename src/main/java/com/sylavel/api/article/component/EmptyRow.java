/*
 * Row with a blank layout that binds nothing, cannot be selected and passes no style to Row.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;

public class EmptyRow extends Row {

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public EmptyRow(Context context) {
        super(context, RowType.EMPTY, R.layout.row_empty, null);
    }

    /**
     * Lets subclasses reuse the blank behaviour with their own row type and layout.
     */
    public EmptyRow(Context context, RowType type, int layoutId) {
        super(context, type, layoutId, null);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View v) {
        return new EmptyViewHolder(v);
    }

    /**
     * Nothing to bind: the layout alone is shown.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {

    }

    @Override
    public boolean isSelectable() {
        return false;
    }
}
