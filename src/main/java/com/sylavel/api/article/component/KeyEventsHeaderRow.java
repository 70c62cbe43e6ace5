/*
 * Renders a non-selectable section header row with a bold Roboto title and a live icon that
 * appears only for one specific title. The row keeps the title. createViewHolder builds a holder
 * that looks up both views and sets the typeface once. Each call to onBindViewHolder then fills in
 * the text and sets the icon's visibility.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;
import com.sylavel.api.article.renderer.TypefaceCache;

public class KeyEventsHeaderRow extends Row {
  String title;

  public KeyEventsHeaderRow(Context context, String title) {
    super(context, RowType.ROLLING_COV_KEYEVENTS_HEADER, R.layout.row_rolcov_keyevents_header, null);
    this.title = title;
  }

  @Override protected RecyclerView.ViewHolder createViewHolder(View parent) {
    return new KeyEventsHeaderRow.HeaderViewHolder(parent);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder) {
    KeyEventsHeaderRow.HeaderViewHolder headerViewHolder = (KeyEventsHeaderRow.HeaderViewHolder)holder;
    headerViewHolder.titleView.setText(title);
    // The icon is VISIBLE only when the title equals the key_livefeed string exactly. Every other
    // title gets GONE, so the icon takes no space.
    headerViewHolder.liveIcon.setVisibility(title.equals(context.getString(R.string.key_livefeed)) ? View.VISIBLE : View.GONE) ;
  }

  @Override public boolean isSelectable() {
    return false;
  }

  public static class HeaderViewHolder extends RecyclerView.ViewHolder {

    TextView titleView;
    ImageView liveIcon;

    public HeaderViewHolder(View itemView) {
      super(itemView);
      titleView = (TextView)itemView.findViewById(R.id.title);
      liveIcon = (ImageView)itemView.findViewById(R.id.liveFeedImage);
      final Typeface typefaceBold = TypefaceCache.getTypefaceForAsset(itemView.getContext(), itemView.getContext().getString(R.string.font_roboto_bold));
      titleView.setTypeface(typefaceBold);
    }
  }
}
