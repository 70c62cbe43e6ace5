/*
 * Shows a plain time-posted string in a non-selectable row by reusing TextRow's holder. The
 * row_timeposted layout must hold a ScaledTextSizeTextView with id rowText, and the style gets an
 * adjustment of 2.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;

public class TimePostedRow extends Row {
  String timeText;

  public TimePostedRow(Context context, String timeText, RowStyle dataItem) {
    super(context, RowType.TIME_POSTED, R.layout.row_timeposted, dataItem);
    this.timeText = timeText;
  }

  @Override protected RecyclerView.ViewHolder createViewHolder(View parent) {
    return new TextRow.TextViewHolder(parent, dataItem);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder) {
     ((TextRow.TextViewHolder) holder).textView.setText(timeText);
  }

  @Override public boolean isSelectable() {
    return false;
  }
}
