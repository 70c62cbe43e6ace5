/*
 * Callback for a tap on a row, with its view and position.
 */
package com.sylavel.api.article.component;

import android.view.View;

public interface OnRowClickListener {
	void onRowClicked(View view, Row row, int position);
}
