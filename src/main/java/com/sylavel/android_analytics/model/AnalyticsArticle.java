/*
 * Plain holder of an article's details for analytics: name, id, byline, source, a date string and
 * a premium flag, all public and set by the constructor.
 */
package com.sylavel.android_analytics.model;

@SuppressWarnings({"WeakerAccess", "unused"})
public class AnalyticsArticle {
	public String name;
	public String id;
	public String byline;
	public String source;
	public String date;
	public boolean premium;

	public AnalyticsArticle(String name, String id, String byline, String source, String date, boolean premium) {
		this.name = name;
		this.id = id;
		this.byline = byline;
		this.source = source;
		this.date = date;
		this.premium = premium;
	}
}
