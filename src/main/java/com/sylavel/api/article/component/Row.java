/*
 * Base for the items of a RecyclerView list. Each row inflates its own layout, builds its holder
 * through createViewHolder and binds itself in onBindViewHolder. The row keeps the holder it last
 * created, so notifyRowChanged can tell the change listener where the row now sits. Lifecycle,
 * click and overflow hooks do nothing unless a subclass overrides them.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Row {

	public Context context;

	private final RowType type;

	protected int layoutResId;

	/**
	 * Defaults to 1 until setSpanSize changes it.
	 */
	private int spanSize = 1;

	/**
	 * Set from outside and only read back by getAdapterPosition; notifyRowChanged uses the
	 * holder's own position instead.
	 */
	private int adapterPosition;

	private RecyclerView.ViewHolder viewHolder;

	private RowItemChangeListener rowChangeListener;

	public RowStyle dataItem;

	public Row(Context context, RowType type, int layoutResId, RowStyle dataItem) {
		this.type = type;
		this.context = context;
		this.layoutResId = layoutResId;
		this.dataItem = dataItem;
	}

	protected abstract RecyclerView.ViewHolder createViewHolder(View rootView);

	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View rootView = LayoutInflater.from(context)
				.inflate(layoutResId, parent, false);
		viewHolder = createViewHolder(rootView);
		return viewHolder;
	}

	public abstract void onBindViewHolder(RecyclerView.ViewHolder holder);

	public void onRowClick(Row row, View v) {
	}

	public RowType getType() {
		return type;
	}

	public abstract boolean isSelectable();

	public void setAdapterPosition(int pos) {
		adapterPosition = pos;
	}

	public int getAdapterPosition() {
		return adapterPosition;
	}

	public void onAttach() {

	}

	public void onDetach() {

	}

	public boolean isExpandable() {
		return false;
	}

	public void setRowChangeListener(RowItemChangeListener rowChangeListener) {
		this.rowChangeListener = rowChangeListener;
	}

	public void notifyRowChanged() {
		if (rowChangeListener != null && viewHolder != null) {
			// Does nothing before onCreateViewHolder has run or when no listener is set. The
			// position comes from the holder, which may report RecyclerView.NO_POSITION (-1) when
			// it is no longer in the adapter.
			rowChangeListener.onRowItemChanged(viewHolder.getAdapterPosition());
		}
	}

	public int getSpanSize() {
		return spanSize;
	}

	public void setSpanSize(int spanSize) {
		this.spanSize = spanSize;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public boolean hasOverflow() {
		return false;
	}

	public enum RowType {
		TITLE, SUBTITLE, KICKER, IMAGE, DESCRIPTION,
		TIME_POSTED, RELATED_CONTENT, CATEGORY,
		COMMENT, COMMENTS_BUTTON, MEDIA_BUCKET, BYLINE,
		SEPARATOR, EMPTY, EMPTY_TOOLBAR, PROMO, FOOTER,
		WEBVIEW, VIDEO, IFRAME, ROLCOVBANNER, ROLCOVROW,
		HERO, LOGO_BYLINE_TIME_POSTED, STANDFIRST, ADVERTISEMENT,
		BULLET_LIST, SECTION_HERO, SECTION_DEFCON, SECTION_STANDFIRST, SECTION_CROSSWORD,
		SECTION_WEATHER, SECTION_THUMBNAIL, ROLLING_COV_EXPAND, ROLLING_COV_KEYEVENTS_HEADER,
		ROLLING_COV_KEYEVENTS, EXPAND_BUTTON, QUOTES, ROLLING_COV_LIVEFEED, ROW_NATIVE_TWITTER,
		YOUTUBE_NATIVE, SECTION_MYNEWS, SECTION_CONTAINER, SECTION_DEEPLINK, SECTION_SCORECARD,
		SECTION_THUMBNAIL_STANDFIRST, SECTION_DEFCON_V2,
		SECTION_FULLWIDTH_STANDFIRST, SECTION_DEEPLINK_SC, IMAGE_GALLERY_IMAGES_LIST, NEXT_ARTICLE, SECTION_SC_LOCKOUT,
		SECTION_SOO_WIDGET,
		SECTION_FIFA_WIDGET,
		SECTION_CRICKET_WIDGET,
		SECTION_TEST_MATCH_WIDGET,
		SECTION_T20I_WIDGET,
		SECTION_ODI_WIDGET,
		SECTION_CRICKET_LIVE_WIDGET,
		SECTION_IMAGE_BANNER
	}

}
