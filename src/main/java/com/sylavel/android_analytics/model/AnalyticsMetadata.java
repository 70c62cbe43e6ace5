/*
 * Stores a category, action and label for analytics, each lower-cased in the default locale, with
 * null stored as an empty string; the public fields can later be reassigned without this
 * normalisation.
 */
package com.sylavel.android_analytics.model;

@SuppressWarnings({"WeakerAccess", "unused"})
public class AnalyticsMetadata {
	public String category;
	public String action;
	public String label;

	public AnalyticsMetadata(String category, String action, String label) {
		this.category = category == null ? "" : category.toLowerCase();
		this.action = action == null ? "" : action.toLowerCase();
		this.label = label == null ? "" : label.toLowerCase();
	}
}
