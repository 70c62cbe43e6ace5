/*
 * Shows an article title in a non-selectable row. Its holder applies the RowStyle once when it is
 * built, passing 10 as the size adjustment. A style with textSizeOffset 20 therefore yields a 30
 * pixel title, where TextRow text with the same offset gets 22.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;
import com.sylavel.api.article.views.ScaledTextSizeTextView;

public class TitleRow extends Row {

  private String title;

  public TitleRow(Context context, String title, RowStyle dataItem) {
    super(context, RowType.TITLE, R.layout.textview_title, dataItem);
    this.title = title;
  }

  @Override protected RecyclerView.ViewHolder createViewHolder(View parent) {
    return new TitleViewHolder(parent, dataItem);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder) {
    ((TitleViewHolder) holder).titleView.setText(title);
  }

  @Override public boolean isSelectable() {
    return false;
  }

  public static class TitleViewHolder extends RecyclerView.ViewHolder {

    /**
     * Added to a positive textSizeOffset by applyStyle; it has no effect when the offset is 0.
     */
    private final int titleAdjustment = 10;
    private ScaledTextSizeTextView titleView;

    public TitleViewHolder(View view, RowStyle dataItem) {
      super(view);
      this.titleView = (ScaledTextSizeTextView) view.findViewById(R.id.textview);
      if(dataItem != null) {
        dataItem.applyStyle(titleView, titleAdjustment);
      }
    }
  }
}
