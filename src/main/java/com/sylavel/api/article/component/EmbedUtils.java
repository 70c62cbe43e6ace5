/*
 * Static helpers for embedded content. They wrap embed markup in a full HTML page, pull tweet ids
 * and YouTube video ids out of markup or URLs, switch autoplay off in embed URLs, and request a
 * tweet through the Twitter kit. The YouTube path goes from youtubeIdFromHtml or extractYoutubeId
 * through findYoutubeUrl to parseVideoId, which strips the host and tries VIDEO_ID_PATTERNS in
 * order.
 */
package com.sylavel.api.article.component;

import android.text.TextUtils;

import com.sylavel.api.content.model.IFrame;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.models.l;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Callback;

public class EmbedUtils {
	public static String TWEET_TAG = "twitter-tweet";
	public static String VIDEO_TAG = "twitter-video";
	private static String BOOTSTRAP_URL = "http://media.publisher.example/bootstrap2/boot.js";

	private static String HTML_HEAD = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.00, user-scalable=yes\" /></head><body>";
	private static String HTML_FOOTER = "</body></html>";
	private static String NDM_SCRIPT = "<script>window.ndm = window.ndm ? window.ndm: {}</script>";
	private static String JQUERY_SCRIPT = "<script src=\"https://ajax.googleapis.com/ajax/libs/jquery/1.12.4/jquery.min.js\"></script>";

	private static final Pattern SRC_PATTERN = Pattern.compile("(?<=src=\")[^\"]*(?<!\")");

	/**
	 * Tried in order, and the first match wins; the last pattern matches any leading run of id
	 * characters, even an empty one.
	 */
	private static final String[] VIDEO_ID_PATTERNS = {
			"\\?vi?=([^?#&]*)",
			"watch\\?.*v=([^?#&]*)",
			"(?:embed|vi?)/([^/#&?]*)",
			"^([A-Za-z0-9_\\-]*)"
	};

	public static String iframeToHtml(IFrame i) {
		if (i == null) return null;

		String url = i.getIframeUrl();
		// An iframe URL wins over the body, and the caller gets the URL itself, not HTML.
		if (url != null) return url;

		StringBuilder html = new StringBuilder();
		html.append(HTML_HEAD);

		String body = i.getBody();
		if (body != null) {
			html.append(wrapBody(body));
		}

		return html.toString();
	}

	public static String wrapBody(String body) {
		if (body == null) return null;

		StringBuilder builder = new StringBuilder();
		builder.append(HTML_HEAD);

		body = body.replaceAll("src=\"//", "src=\"https://");
		builder.append(NDM_SCRIPT);

		// The jQuery tag goes before the body only when the body references the bootstrap script
		// over http or https, so jQuery loads ahead of any script in the body.
		if (body.contains(BOOTSTRAP_URL) || body.contains(BOOTSTRAP_URL.replace("http://", "https://"))) {
			builder.append(JQUERY_SCRIPT);
			builder.append(body);
		} else {
			builder.append(body);
		}

		builder.append(HTML_FOOTER);

		return builder.toString();
	}

	/**
	 * enqueue sends the request asynchronously; the result or failure reaches callback, not the
	 * caller.
	 */
	public static void loadTweet(long tweetId, Callback<l> callback) {
		TwitterCore.a().h()
				.c()
				.show(tweetId, null, null, null)
				.enqueue(callback);
	}

	//extracts the tweetId from the string Markup
	public static long extractTweetId(String body) {
		Pattern tagContentPattern = Pattern.compile("(?i)<a[^>]*href=\"([^\"]+)\">(.+?)</a>");
		Matcher matcher = tagContentPattern.matcher(body);
		Pattern idPattern = Pattern.compile("https://twitter.com/.+?/status/(\\d*)");
		// Only anchors whose href is directly followed by the closing '>' are seen. The first href
		// with a twitter.com status path wins, so a path ending /status/123 gives 123, and with no
		// match the result is 0. A status path with no digits leaves an empty group, and
		// Long.parseLong then throws NumberFormatException.
		while(matcher.find()){
			Matcher match = idPattern.matcher(matcher.group(1));
			if(match.find()){
				return Long.parseLong(match.group(1));
			}
		}
		return 0;
	}

	/**
	 * Extract the youtube video Id from string markup
	 * @return videoId
	 */
	public static String youtubeIdFromHtml(String body){
		String url = findYoutubeUrl(body);
		if (!TextUtils.isEmpty(url)) {
			String videoId = parseVideoId(url);
			return videoId;
		}
		return "";
	}

	/**
	 * Extrat the video Id from urls in the following format:
	 * 		http://www.youtube.com/watch?v=TSyyAUYEP-g
	 * 		http://www.youtube.com/embed/TSyyAUYEP-g
	 * 		http://www.youtube.com/v/TSyyAUYEP-g
	 * 		http://www.youtube.com/vi/TSyyAUYEP-g
	 * @return youtubeVideoId
	 */
	public static String extractYoutubeId(String url) {
		// Input starting with http is taken as a URL, anything else as markup.
		if (url.startsWith("http")) {
			return parseVideoId(url);
		} else {
			return youtubeIdFromHtml(url);
		}
	}

	/**
	 * Extrat the video Id from urls in the following format:
	 * 		http://www.youtube.com/watch?v=TSyyAUYEP-g
	 * 		http://www.youtube.com/embed/TSyyAUYEP-g
	 * 		http://www.youtube.com/v/TSyyAUYEP-g
	 * 		http://www.youtube.com/vi/TSyyAUYEP-g
	 */
	public static String parseVideoId(String url) {
		url = stripYoutubeHost(url);
		for (String pattern: VIDEO_ID_PATTERNS) {
			Matcher m = Pattern.compile(pattern).matcher(url);
			// For example, watch?v=ABC&t=1 stops at '&' on the first pattern and gives ABC, and
			// embed/ABC falls through to the third. A bare ABC left after stripping youtu.be/
			// matches the last pattern. A leftover with no id characters yields "".
			if (m.find()) {
				return m.group(1);
			}
		}
		return null;
	}

	/**
	 * Disable the autoplay flag in an embed url
	 */
	public static String disableAutoplay(String url) {
		// Only the first matching case applies; a URL with none of these parts comes back
		// unchanged.
		if (url.contains("?autoplay=1")) {
			url = url.replace("?autoplay=1", "?autoplay=0");
		} else if (url.contains("/embed/postcard")) {
			url = url.replace("/embed/postcard", "/embed/postcard?autoplay=0");
		} else if (url.contains("/embed/simple")) {
			url = url.replace("/embed/simple", "/embed/simple?autoplay=0");
		}

		return url;
	}

	private static String findYoutubeUrl(String body) {
		// Find the youtube embed url from html
		if (body == null) return null;

		Matcher m = SRC_PATTERN.matcher(body);
		while (m.find()) {
			// Returns the first src value that contains youtube anywhere, not only one on a
			// YouTube host.
			if (m.group() != null && m.group().contains("youtube")) {
				return m.group();
			}
		}
		return null;
	}

	private static String stripYoutubeHost(String url) {
		Pattern p = Pattern.compile("^(https?)?(://)?(www.)?(m.)?((youtube.com)|(youtu.be))/");
		Matcher m = p.matcher(url);
		if (m.find()) {
			return url.replace(m.group(), "");
		}
		return url;
	}

}
