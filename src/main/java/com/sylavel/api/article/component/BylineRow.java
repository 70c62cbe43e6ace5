/*
 * List row that shows one line of byline text. It reuses TextRow's view holder with this row's
 * style, sets the stored text on every bind and is never selectable.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;

public class BylineRow extends Row {

	String text;

	public BylineRow(Context context, String text, RowStyle dataItem){
		super(context, RowType.BYLINE, R.layout.row_byline, dataItem);

		this.text = text;
	}

	@Override
	protected RecyclerView.ViewHolder createViewHolder(View rootView) {
		return new TextRow.TextViewHolder(rootView, dataItem);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder) {
		TextRow.TextViewHolder viewHolder = (TextRow.TextViewHolder) holder;
		viewHolder.textView.setText(this.text);
	}

	@Override
	public boolean isSelectable() {
		return false;
	}
}
