/*
 * Stores a section name and subsection in lower case; unlike the metadata class, a null argument
 * throws NullPointerException.
 */
package com.sylavel.android_analytics.model;

@SuppressWarnings({"WeakerAccess", "unused"})
public class AnalyticsSection {
	public String name;
	public String subsection;

	public AnalyticsSection(String name, String subsection) {
		this.name = name.toLowerCase();
		this.subsection = subsection.toLowerCase();
	}
}
