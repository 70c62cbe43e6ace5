/*
 * Plays one YouTube video whose ID and API key arrive as intent extras. onCreate initialises the
 * player fragment from the layout with the key and registers this activity as the callback. On
 * success the player is handed the video ID unless it was restored. On a recoverable failure an
 * error dialog is shown, and its result re-runs initialisation through onActivityResult.
 */
package com.sylavel.api.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

public class YoutubeActivity extends AppCompatActivity implements YouTubePlayer.OnInitializedListener {
	private String videoId_;
	private String apiKey_;

	/**
	 * The extra names must match those read in onCreate.
	 */
	public static Intent createIntent(Context context, String videoId, String apiKey) {
		Intent intent = new Intent(context, YoutubeActivity.class);
		intent.putExtra("youtube_video", videoId);
		intent.putExtra("youtube_api_key", apiKey);
		return intent;
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
		if (errorReason.isUserRecoverableError()) {
			// Request code 1 ties this dialog to the check in onActivityResult, which
			// re-initialises with the same key whatever the result code.
			final int REQ_CODE = 1;
			errorReason.getErrorDialog(this, REQ_CODE).show();
		} else {
			// The error_player string is used as a format that receives the reason's text; a
			// non-recoverable failure only shows a toast and leaves the activity open.
			String errorMessage = String.format(
					getString(R.string.error_player), errorReason.toString());
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		// Load the video only if this is a fresh activity instance.
		if (!wasRestored) {
			player.a(videoId_);
		}
	}

	protected YouTubePlayer.Provider getYoutubeFragment() {
		return (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.youtube_fragment);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			getYoutubeFragment().initialize(apiKey_, this);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this order
		// cannot change.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setContentView(R.layout.youtube_activity);

		videoId_ = getIntent().getStringExtra("youtube_video");
		apiKey_ = getIntent().getStringExtra("youtube_api_key");
		final YouTubePlayerSupportFragment youtubeFragment =
				(YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.youtube_fragment);
		youtubeFragment.initialize(apiKey_, this);

	}
}
