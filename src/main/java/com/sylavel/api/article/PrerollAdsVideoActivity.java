package com.sylavel.api.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.brightcove.ima.GoogleIMAComponent;
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent;
import com.brightcove.player.display.VideoDisplayComponent;
import com.brightcove.player.edge.Catalog;
import com.brightcove.player.edge.VideoListener;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.mediacontroller.BrightcoveMediaController;
import com.brightcove.player.model.Video;
import com.brightcove.player.view.BrightcoveExoPlayerVideoView;
import com.brightcove.player.view.BrightcovePlayer;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * an Activity that plays a video from Brightcove with pre-roll ads from Google.
 *
 * Brightcove's plugin for IMA video ads publishes events so we must ensure we are subscribed to
 * these events so we can pass the video ad requests to the IMA sdk and render the results.
 */
public class PrerollAdsVideoActivity extends BrightcovePlayer {

	private static String SAMPLE_AD_URL = "https://pubads.g.doubleclick.net/gampad/ads?" +
			"sz=640x480&iu=/124319096/external/single_ad_samples&ciu_szs=300x250&impl=s&gdfp_req=1" +
			"&env=vp&output=vast&unviewed_position_start=1" +
			"&cust_params=deployment%3Ddevsite%26sample_ct%3Dskippablelinear&correlator=";

	private final String logTag = getClass().getSimpleName();
	/**
	 * the URL for the IMA ad tags
	 */
	private static final String INTENT_EXTRA_AD_URL = "INTENT_EXTRA_AD_URL";
	/**
	 * the VID for Brightcove
	 */
	private static final String INTENT_EXTRA_VID = "INTENT_EXTRA_VID";
	/**
	 * the mode for Brightcove, an index into the Brightcove key and account arrays
	 */
	private static final String INTENT_EXTRA_MODE = "INTENT_EXTRA_MODE";

	/**
	 * the main communication channel to BrightCove. we must subscribe to its events
	 * so we can pass the ads requests to the ima sdk
	 */
	private EventEmitter eventEmitter;
	/**
	 * the Ads plugin from brightcove
	 */
	private GoogleIMAComponent adsPlugin;
	private Gson gson = new GsonBuilder().setLenient().create();

	public static Intent createIntent(Context context, String vid, String accountId, int mode) {
		Intent intent = new Intent(context, PrerollAdsVideoActivity.class);
		intent.putExtra(INTENT_EXTRA_AD_URL, buildAdUrl(vid, accountId));
		intent.putExtra(INTENT_EXTRA_VID, vid);
		intent.putExtra(INTENT_EXTRA_MODE, mode);

		return intent;
	}

	/**
	 * Keeps the part before the first slash, so "123/news" becomes "123". Without a slash the
	 * value is returned unchanged. accountId must be non-null.
	 */
	private static String extractAccountId(String accountId) {
		String sectionAccountId = accountId;
		if (accountId.contains("/")) {
			sectionAccountId = sectionAccountId.substring(0, sectionAccountId.indexOf("/"));
		}
		return sectionAccountId;
	}

	/**
	 * Returns null when accountId is null, which makes setupAds skip ad setup. Otherwise the vid
	 * and the trimmed account id fill the two placeholders.
	 */
	private static String buildAdUrl(String vid, String accountId) {
		String adTagUrl = null;
		if (accountId != null) {
			String in = extractAccountId(accountId);
			adTagUrl = "http://pubads.g.doubleclick.net" +
					"/gampad/ads?gdfp_req=1&impl=s&output=xml_vast3&unviewed_position_start=1" +
					"&correlator=[timestamp]" +
					"&hl=en" +
					"&cmsid=3791" +
					"&vid=REPLACETHISWITHOOYALAID" +
					"&iu=/5129/ndm.dtm.mobile.ipad/video" +
					"&sz=427x240" +
					"&description_url=[referrer_url]" +
					"&cust_params=vsite%3Dthedailytelegraph%26prod%3Dvideo%26pltype%3Dother%26REPLACETHISWITHVSECONE%26pos%3D1%26pagetype%3Dsection%26sec1%3Dvideo" +
					"&ad_rule=1" +
					"&env=vp";

			adTagUrl = adTagUrl.replace("REPLACETHISWITHOOYALAID", vid);
			// %3D is an encoded "=", so the pair sits inside the already-encoded cust_params
			// value.
			adTagUrl = adTagUrl.replace("REPLACETHISWITHVSECONE", "vsec1%3D" + in);
		}
		return adTagUrl;

	}

	/**
	 * applies media audio attributes to the player once a video is set
	 */
	private void setupAudioAttributes() {
		// Only works after onCreate has assigned eventEmitter.
		if (eventEmitter == null) {
			return;
		}
		// usage media (1), content type movie (3)
		final AudioAttributes attributes =
				new AudioAttributes.Builder()
						.b(1)
						.a(3)
						.build();

		try {
			// Listening on "didSetVideo" applies the attributes each time a video is set, once a
			// player exists.
			eventEmitter.on(
					"didSetVideo", event -> applyAudioAttributes(attributes, event));
		} catch (Exception e) {
			Log.e(logTag, "Unable to set audio attributes for BrightCovePlayer", e);
		}
	}

	private void applyAudioAttributes(
			AudioAttributes audioAttributes,
			final Event event) {
		SimpleExoPlayer adPlayer = getAdPlayer();
		if (adPlayer == null) {
			return;
		}

		// The second argument lets the player handle audio focus itself.
		adPlayer.setAudioAttributes(audioAttributes, true);
	}

	/**
	 * Returns the video display's ExoPlayer, or null when the view, display type or player type
	 * does not match.
	 */
	private SimpleExoPlayer getAdPlayer() {
		SimpleExoPlayer adPlayer = null;
		if (brightcoveVideoView == null) {
			return null;
		}
		VideoDisplayComponent videoDisplay = brightcoveVideoView.getVideoDisplay();
		if (videoDisplay instanceof ExoPlayerVideoDisplayComponent) {
			ExoPlayer exoPlayer = ((ExoPlayerVideoDisplayComponent) videoDisplay).getExoPlayer();
			if (exoPlayer instanceof SimpleExoPlayer) {
				adPlayer = (SimpleExoPlayer) exoPlayer;
			}
		}
		return adPlayer;
	}

	/**
	 * a vid in the format <13 digits>-<13 digits> holds an account ID and a video ID.
	 * anything else is treated as a reference ID.
	 */
	private boolean isNotTimestampPair(String vid) {
		// Null gives false. "1234567890123-1234567890123" gives false, while "promo-1" gives true.
		return (vid != null && !vid.matches("\\d{13}-\\d{13}"));
	}

	/**
	 * subscribes to the ad events and creates the IMA plugin that requests the ads
	 * from the given ad tag URL.
	 */
	private void setupAds(final String adTagUrl) {
		// eventEmitter must already be set. All listeners are registered before the plugin is
		// created, so its first ad request gets an answer.
		if (adTagUrl == null) {
			return;
		}

		final ImaSdkFactory sdkFactory = ImaSdkFactory.getInstance();

		eventEmitter.on("adStarted", new EventListener() {
			@Override
			public void processEvent(Event event) {
				Log.v(logTag, event.getType());
			}
		});
		eventEmitter.on("didFailToPlayAd", new EventListener() {
			@Override
			public void processEvent(Event event) {
				Log.v(logTag, event.getType());
			}
		});
		eventEmitter.on("adCompleted", new EventListener() {
			@Override
			public void processEvent(Event event) {
				Log.v(logTag, event.getType());
			}
		});
		/*
		 * close the activity once playback is completed.
		 */
		eventEmitter.on("completed", new EventListener() {
			@Override
			public void processEvent(Event event) {
				// Finishing here closes the player as soon as the video completes.
				finish();
			}
		});
		/*
		 * received when the IMA sdk is going to make an ad request
		 */
		eventEmitter.on("adsRequestForVideo", new EventListener() {
			@Override
			public void processEvent(Event event) {
				AdDisplayContainer adDisplayContainer =
						sdkFactory
								.createAdDisplayContainer();
				// adsPlugin is read when the event fires, after the constructor at the end of
				// setupAds has assigned it.
				adDisplayContainer.setPlayer(adsPlugin.getVideoAdPlayer());
				adDisplayContainer.setAdContainer(brightcoveVideoView);
				AdsRequest adsRequest = sdkFactory.createAdsRequest();
				// Set the ad tag URL on the IMA SDK request object.
				adsRequest.setAdTagUrl(adTagUrl);
				// Assign our ad display container to the ad request.
				adsRequest.setAdDisplayContainer(adDisplayContainer);
				// Respond with the ad request object
				ArrayList<AdsRequest> adsRequests = new ArrayList<>(1);
				adsRequests.add(adsRequest);
				event.properties.put("adsRequests", adsRequests);

				eventEmitter.respond(event);
			}
		});

		// now we're ready to receive the ads / video request
		adsPlugin = new GoogleIMAComponent(brightcoveVideoView, eventEmitter, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_preroll_ad_video);

		// find the video view
		brightcoveVideoView = (BrightcoveExoPlayerVideoView) findViewById(R.id.brightcove_video_view);
		BrightcoveMediaController mediaController = new BrightcoveMediaController(brightcoveVideoView);
		// get the ad url and mode
		String adTagUrl = getIntent().getStringExtra(INTENT_EXTRA_AD_URL);
		final int mode = getIntent().getIntExtra(INTENT_EXTRA_MODE, 0);

		// This listener will get an AdsManager object which contains cue points for the AdsManager.
		mediaController.addListener("adsManagerLoaded", new EventListener() {
			@Override
			public void processEvent(Event event) {
				// Cue points are in seconds and seek bar markers in milliseconds, so 12.5 becomes
				// 12500.
				AdsManager mAdsManager = (AdsManager) event.properties.get("adsManager");
				List<Float> adCuePoints = mAdsManager.getAdCuePoints();
				for (int i = 0; i < adCuePoints.size(); i++) {
					Float adCuePoint = adCuePoints.get(i);
					mediaController.getBrightcoveSeekBar().addMarker((int) (adCuePoint * 1000F));
				}
			}
		});

		// The view and its media controller must be set before super.onCreate, which the
		// BrightcovePlayer base needs.
		brightcoveVideoView.setMediaController(mediaController);
		super.onCreate(savedInstanceState);
		// Get a handle to the EventEmitter.
		eventEmitter = brightcoveVideoView.getEventEmitter();

		// create the ad request object, adapt, and listen for ads and further events
		setupAds(adTagUrl);

		// Runs after eventEmitter is assigned; called earlier it would return without listening.
		setupAudioAttributes();

		// the vid is either an <account id>-<video id> pair or a reference ID
		final String vid = getIntent().getStringExtra(INTENT_EXTRA_VID);
		// A missing or empty vid leaves ads set up but loads no video.
		if (TextUtils.isEmpty(vid)) {
			return;
		}
		// if its not such a pair we treat it as a reference id
		if (isNotTimestampPair(vid)) {
			// mode indexes both resource arrays and must be within their length; it defaults to 0.
			final String pk = getResources().getStringArray(R.array.brightcove_pk)[mode];
			final String account = getResources().getStringArray(R.array.brightcove_account)[mode];
			new Catalog(eventEmitter, account, pk)
					.findVideoByReferenceID(vid, new com.brightcove.player.edge.VideoListener() {
						@Override
						public void onVideo(Video video) {
							brightcoveVideoView.add(video);
							brightcoveVideoView.start();
						}
					});
		} else {
			// else its an <account id>-<video id> pair
			String[] split = vid.split("-");
			final String pk = getResources().getStringArray(R.array.brightcove_pk)[mode];
			// For "1111111111111-2222222222222", split[0] is the account and split[1] the video
			// id.
			new Catalog(eventEmitter, split[0], pk).findVideoByID(split[1], new com.brightcove.player.edge.VideoListener() {
				@Override
				public void onError(String s) {
					super.onError(s);
					Log.d(logTag, "onError: "+s);
				}

				@Override
				public void onVideo(Video video) {
					// Playback starts as soon as the video is found.
					brightcoveVideoView.add(video);
					brightcoveVideoView.start();
				}
			});
		}
	}
}
