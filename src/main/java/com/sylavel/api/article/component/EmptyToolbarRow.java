/*
 * Blank row of the empty-toolbar type, drawn with its own layout resource.
 */
package com.sylavel.api.article.component;

import android.content.Context;

import com.sylavel.api.article.R;

public final class EmptyToolbarRow extends EmptyRow {
    public EmptyToolbarRow(Context context) {
        super(context, RowType.EMPTY_TOOLBAR, R.layout.row_empty_toolbar);
    }
}
