/*
 * Callback for a long press on a row, with its view and position.
 */
package com.sylavel.api.article.component;

import android.view.View;

public interface OnRowLongClickListener {
    void onRowLongClicked(View view, Row row, int position);
}
