/*
 * Shows an HTML body as clickable, styled text. The constructor stores the body and runs parseBody
 * at once, keeping the resulting Spanned in text, so each bind only sets it. The holder applies
 * the RowStyle with an adjustment of 2 and enables link taps.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;
import com.sylavel.api.article.htmltags.HtmlTagHandler;
import com.sylavel.api.article.views.ScaledTextSizeTextView;

public class TextRow extends Row {

  private CharSequence text;
  private String body;

  public TextRow(Context context, String body, RowStyle dataItem, Row.RowType rowType) {
    super(context, rowType, R.layout.rowtextview, dataItem);
    this.body = body;
    parseBody();
  }

  @Override
  protected RecyclerView.ViewHolder createViewHolder(View parent) {
    return new TextRow.TextViewHolder(parent, dataItem);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder) {
    ((TextViewHolder) holder).textView.setText(text);
  }

  @Override
  public boolean isSelectable() {
    return false;
  }

  public void parseBody() {
    if (body != null) {
      // Renaming span tags makes Html.fromHtml treat them as unknown, so they reach HtmlTagHandler
      // instead of the built-in span handling.
      body = body.replaceAll("<span", "<span-tag-handler").replaceAll("</span>", "</span-tag-handler>");

      // The rewrites run in order: newlines become br, opening p tags are dropped, closing p tags
      // become br, and each tab becomes four non-breaking spaces. Example: a p tag around A, then
      // a tab, then B yields A, a br, four nbsp entities and B. With a null body, text stays null.
      this.text = Html.fromHtml(
              body.replace("\n", "<br>")
                      .replaceAll("<p>", "")
                      .replaceAll("</p>", "<br>")
                      .replace("\t", "&nbsp;&nbsp;&nbsp;&nbsp;"),
              null,
              new HtmlTagHandler(context.getResources().getColor(R.color.news_blue)));
    }
  }

  public static class TextViewHolder extends RecyclerView.ViewHolder {

    public ScaledTextSizeTextView textView;

    public TextViewHolder(View view, RowStyle dataItem) {
      super(view);
      textView = (ScaledTextSizeTextView) view.findViewById(R.id.rowText);
      // Without LinkMovementMethod, link spans in the text would not respond to taps.
      textView.setMovementMethod(new LinkMovementMethod());

      if (dataItem != null) {
        dataItem.applyStyle(textView, 2);
      }
    }
  }
}
