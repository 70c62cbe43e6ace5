/*
 * Displays an HTML quote as styled text by reusing TextRow's holder. The row_quote layout must
 * therefore provide a ScaledTextSizeTextView with id rowText, and the RowStyle is applied with an
 * adjustment of 2. The HTML is parsed again on every bind rather than once.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;

public class QuoteRow extends Row {

  private String quoteText;

  public QuoteRow(Context context, String quotesHtml, RowStyle dataItem) {
    super(context, RowType.QUOTES, R.layout.row_quote, dataItem);
    this.quoteText = quotesHtml;
  }

  @Override
  protected RecyclerView.ViewHolder createViewHolder(View view) {
    return new TextRow.TextViewHolder(view, dataItem);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
    TextRow.TextViewHolder textViewHolder = ((TextRow.TextViewHolder) viewHolder);
    // The flag-taking Html.fromHtml exists only from API 24 (N), so older devices use the
    // one-argument form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      textViewHolder.textView.setText(Html.fromHtml(quoteText, Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_MODE_COMPACT));
    } else {
      textViewHolder.textView.setText(Html.fromHtml(quoteText));
    }
  }

  @Override public boolean isSelectable() {
    return false;
  }
}
