/*
 * Plain holder of a media item's id, name and source for analytics, set by the constructor.
 */
package com.sylavel.android_analytics.model;

@SuppressWarnings({"WeakerAccess", "unused"})
public class AnalyticsMedia {
	public String id;
	public String name;
	public String source;

	public AnalyticsMedia(String id, String name, String source) {
		this.id = id;
		this.name = name;
		this.source = source;
	}
}
