/*
 * Scroll listener that calls onLoadMore once the last visible item comes within threshold items of
 * the end. For example, with 20 items and threshold 5, it fires at last visible position 15, since
 * 20 <= 15 + 5. It then stays quiet until reset(), so the owner must call reset after each load
 * finishes.
 */
package com.sylavel.api.article.component;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

	private int threshold = 5;

	private LinearLayoutManager layoutManager;

	private boolean loading;

	public EndlessScrollListener(LinearLayoutManager layoutManager, int threshold) {
		this.layoutManager = layoutManager;
		this.threshold = threshold;
	}

	public void reset() {
		loading = false;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);

		int lastVisible = layoutManager.findLastVisibleItemPosition();
		int total = layoutManager.getItemCount();

		if (!loading && total <= lastVisible + threshold) {
			onLoadMore();

			loading = true;
		}
	}

	public abstract void onLoadMore();
}
