/*
 * Shows one ad inside a list row. The view holder builds the ad view and a small label below it in
 * code, and binding loads an ad request that was built empty at construction. The row loads only
 * once, guarded by adLoaded. If loading fails, it tells whichever of the two adapter callbacks has
 * been set to remove the ad. A size given to the first constructor replaces the holder's default
 * size at each bind.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.sylavel.api.article.R;
import com.sylavel.api.article.renderer.TypefaceCache;

public class AdvertisementRow extends Row {

	private String adUnitId;
	/**
	 * Belongs to the row, not to a holder: once it is set on the first bind, later binds skip both
	 * the listener and loadAd, even when the row is bound to a new holder.
	 */
	private boolean adLoaded = false;

	private AdSize adSize;

	/**
	 * Either, both or neither of these may be set; on a failed load each one that is non-null is
	 * told to remove ads.
	 */
	private com.sylavel.api.article.fragment.ArticleAdapter fragmentListener;
	private com.sylavel.api.article.fragment.GalleryAdapter fragmentCallback;

	private PublisherAdRequest publisherRequest;


	public AdvertisementRow(Context context, AdSize adSize, String adUnitId) {
		super(context, RowType.ADVERTISEMENT, R.layout.row_advertisement, null);

		this.context = context;
		this.adUnitId = adUnitId;
		this.adSize = adSize;

		buildRequest();
	}

	/**
	 * Leaves adSize null, so the ad keeps the size the view holder sets, and lets the caller pick
	 * the row type.
	 */
	public AdvertisementRow(Context context, RowType rowType, String adUnitId) {
		super(context, rowType, R.layout.row_advertisement, null);

		this.context = context;
		this.adUnitId = adUnitId;

		buildRequest();
	}

	@Override
	protected RecyclerView.ViewHolder createViewHolder(View rootView) {
		return new AdViewHolder(rootView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder) {
		AdViewHolder viewHolder = (AdViewHolder) holder;

		if (adSize != null) {
			viewHolder.adView.setAdSizes(adSize);
		}

		if (!adLoaded) {
			viewHolder.adView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					// Runs onAdFailed as a later message on the calling thread's looper instead of
					// inside the listener call, so the adapter changes only after this callback
					// returns.
					new Handler().post(this::onAdFailed);
				}

				private void onAdFailed() {
					if (fragmentListener != null){

						fragmentListener.removeAds();

					}

					if (fragmentCallback != null){

						fragmentCallback.removeAd();

					}

				}
			});

			viewHolder.adView.loadAd(publisherRequest);

			// Set straight after loadAd, before any result arrives, so a failed load still counts
			// and is not retried by rebinding.
			adLoaded = true;
		}
	}

	public void setFragmentCallback(com.sylavel.api.article.fragment.GalleryAdapter fragmentCallback) {
		this.fragmentCallback = fragmentCallback;
	}

	public void setFragmentListener(com.sylavel.api.article.fragment.ArticleAdapter fragmentListener) {
		this.fragmentListener = fragmentListener;
	}

	@Override
	public boolean isSelectable() {
		return false;
	}

	public void buildRequest(){

		PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();

		publisherRequest = builder.build();

	}


	public class AdViewHolder extends RecyclerView.ViewHolder {

		private PublisherAdView adView;
		private final RelativeLayout container;
		private TextView adLabel;

		public AdViewHolder(View itemView) {
			super(itemView);

			container = (RelativeLayout)itemView.findViewById(R.id.ad_container);

			// The ad view is made here in code and given a fixed id, so the label added below can
			// place itself relative to it.
			adView = new PublisherAdView(context);

			adView.setId(R.id.advertisement);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			params.setMargins(0, (int) context.getResources().getDimension(R.dimen.adview_top_margin),
					0, (int) context.getResources().getDimension(R.dimen.adview_bottom_margin));

			adView.setLayoutParams(params);
			adView.setAdUnitId(adUnitId);
			// Initial size, replaced in onBindViewHolder when the row was built with an AdSize.
			adView.setAdSizes(AdSize.e);

			container.addView(adView);

			adLabel = new TextView(context);
			adLabel.setText(context.getString(R.string.advertisement));
			adLabel.setTextColor(Color.parseColor(context.getString(R.string.advertisement_text_color)));
			adLabel.setTextSize(11.0f);

			adLabel.setTypeface(TypefaceCache.getTypefaceForAsset(context, context.getString(R.string.font_roboto_regular)));


			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params1.setMargins(0, (int) context.getResources().getDimension(R.dimen.adview_text_top_margin),
					0, (int) context.getResources().getDimension(R.dimen.adview_text_bottom_margin));
			// Puts the label under the ad with its right edge lined up to the ad's right edge;
			// both rules depend on the id set on the ad view above.
			params1.addRule(RelativeLayout.BELOW, R.id.advertisement);
			params1.addRule(RelativeLayout.ALIGN_RIGHT, R.id.advertisement);

			adLabel.setLayoutParams(params1);

			container.addView(adLabel);



		}
	}
}
