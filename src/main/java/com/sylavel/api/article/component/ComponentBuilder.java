/*
 * Fluent builder that gathers text, font, colour and size settings and hands them all to one
 * SectionCards through build(). Each setter stores its value and returns the builder, so calls
 * chain in any order. The article setters have no fields of their own: each writes into one of the
 * general fields, so two setters that share a field overwrite each other and the later call wins.
 * build() passes every field by position, and any field never set goes through as null, 0 or 0.0f.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ComponentBuilder {

	private String title;
	private String subtitle;
	private String kicker;
	private String description;
	private String timePosted;
	private String category;
	private String imageUrl;
	private String titleFont;
	private String subtitleFont;
	private String timeFont;
	private String descriptionFont;
	private String actionFont;
	private String bylineFont;

	/**
	 * Plain ints with no range checks; zero or negative values are stored as given.
	 */
	private int maxLines;
	private int gridSpacing;
	private int columnCount;
	private int marginStart;
	private int marginEnd;
	private int marginTop;
	private int marginBottom;
	private int spacing;
	private int iconSize;
	private int iconPadding;
	private int cornerRadius;
	private int elevation;
	private int rowHeight;
	private int minLines;
	private int sidePadding;
	private int textGravity;
	private int dividerHeight;
	private int paddingTop;
	private int paddingBottom;
	private int kickerSize;
	private int descriptionSize;

	private int titleColor;
	private int subtitleColor;
	private int kickerColor;
	private int timeColor;
	private int descriptionColor;
	private int bylineColor;
	private int actionColor;

	private float textScale;
	private Drawable background;

	/**
	 * Handed to SectionCards by build() unchanged; nothing in this builder checks that it was set.
	 */
	private Context context;

	public ComponentBuilder setContext(Context context) {
		this.context = context;
		return this;
	}


	public ComponentBuilder setDescriptionFont(String font) {
		this.descriptionFont = font;
		return this;
	}

	public ComponentBuilder setDescriptionSize(int textSize) {
		this.descriptionSize = textSize;
		return this;
	}

	public ComponentBuilder setSubtitleFont(String font) {
		this.subtitleFont = font;
		return this;
	}

	public ComponentBuilder setKickerSize(int textSize) {
		this.kickerSize = textSize;
		return this;
	}

	public ComponentBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public ComponentBuilder setSubtitle(String subtitle) {
		this.subtitle = subtitle;
		return this;
	}

	public ComponentBuilder setKicker(String kicker) {
		this.kicker = kicker;
		return this;
	}

	public ComponentBuilder setDescription(String description) {
		this.description = description;
		return this;
	}

	public ComponentBuilder setTimePosted(String timePosted) {
		this.timePosted = timePosted;
		return this;
	}

	public ComponentBuilder setTextScale(float scale) {
		this.textScale = scale;
		return this;
	}

	public ComponentBuilder setTitleFont(String titleFont) {
		this.titleFont = titleFont;
		return this;
	}

	public ComponentBuilder setTimeFont(String timeFont) {
		this.timeFont = timeFont;
		return this;
	}

	public ComponentBuilder setTitleColor(int color) {
		this.titleColor = color;
		return this;
	}

	public ComponentBuilder setSubtitleColor(int color) {
		this.subtitleColor = color;
		return this;
	}

	public ComponentBuilder setKickerColor(int color) {
		this.kickerColor = color;
		return this;
	}

	public ComponentBuilder setBylineColor(int color) {
		this.bylineColor = color;
		return this;
	}

	public ComponentBuilder setTimeColor(int color) {
		this.timeColor = color;
		return this;
	}

	public ComponentBuilder setDescriptionColor(int color) {
		this.descriptionColor = color;
		return this;
	}

	public ComponentBuilder setGridSpacing(int spacing) {
		this.gridSpacing = spacing;
		return this;
	}

	public ComponentBuilder setColumnCount(int columnCount) {
		this.columnCount = columnCount;
		return this;
	}

	public ComponentBuilder setMarginEnd(int marginEnd) {
		this.marginEnd = marginEnd;
		return this;
	}

	public ComponentBuilder setMarginBottom(int marginBottom) {
		this.marginBottom = marginBottom;
		return this;
	}

	public ComponentBuilder setSpacing(int spacing) {
		this.spacing = spacing;
		return this;
	}

	public ComponentBuilder setElevation(int elevation) {
		this.elevation = elevation;
		return this;
	}

	public ComponentBuilder setMaxLines(int maxLines) {
		this.maxLines = maxLines;
		return this;
	}

	public ComponentBuilder setTextGravity(int gravity) {
		this.textGravity = gravity;
		return this;
	}


	public ComponentBuilder setPaddingTop(int paddingTop) {
		this.paddingTop = paddingTop;
		return this;
	}
	public ComponentBuilder setActionFont(String actionFont) {
		this.actionFont = actionFont;
		return this;
	}

	public ComponentBuilder setPaddingBottom(int paddingBottom) {
		this.paddingBottom = paddingBottom;
		return this;
	}

	public ComponentBuilder setBylineFont(String bylineFont) {
		this.bylineFont = bylineFont;
		return this;
	}


	/*
	 * Article styles: each setter below fills the field that build() hands to the card the article
	 * screen styles that element with (body: extra card, title: hero card, kicker: the hero's centre
	 * slot, hero caption: its right slot, captions: sub card, standfirst: footer card, video
	 * duration: next card, comment count and button: shared left and right cards).
	 */
	public ComponentBuilder setBodyFont(String value) {
		// Shares kicker with setKicker, so setKicker("A") followed by setBodyFont("B") leaves "B"
		// for build().
		this.kicker = value;
		return this;
	}

	public ComponentBuilder setBodyColor(int value) {
		// A colour int lands in columnCount, the same field setColumnCount writes.
		this.columnCount = value;
		return this;
	}

	public ComponentBuilder setBodyTextSize(int value) {
		// Shares marginBottom with setMarginBottom.
		this.marginBottom = value;
		return this;
	}

	public ComponentBuilder setTitleTextSize(int value) {
		// Only setter for iconSize, so that argument to build() stays 0 unless this is called.
		this.iconSize = value;
		return this;
	}

	public ComponentBuilder setKickerFont(String value) {
		// Shares subtitle with setSubtitle, so a kicker font and a subtitle text cannot both be
		// kept.
		this.subtitle = value;
		return this;
	}

	public ComponentBuilder setKickerBackgroundColor(int value) {
		// Shares textGravity with setTextGravity.
		this.textGravity = value;
		return this;
	}

	public ComponentBuilder setCaptionFont(String value) {
		// Shares description with setDescription.
		this.description = value;
		return this;
	}

	public ComponentBuilder setCaptionColor(int value) {
		// Shares gridSpacing with setGridSpacing.
		this.gridSpacing = value;
		return this;
	}

	public ComponentBuilder setCaptionTextSize(int value) {
		// Shares spacing with setSpacing.
		this.spacing = value;
		return this;
	}

	public ComponentBuilder setHeroCaptionFont(String value) {
		// Shares titleFont with setTitleFont.
		this.titleFont = value;
		return this;
	}

	public ComponentBuilder setHeroCaptionColor(int value) {
		// Shares subtitleColor with setSubtitleColor.
		this.subtitleColor = value;
		return this;
	}

	public ComponentBuilder setHeroCaptionTextSize(int value) {
		// A text size lands in titleColor, shared with setTitleColor; whichever of the two runs
		// last decides the value.
		this.titleColor = value;
		return this;
	}

	public ComponentBuilder setStandfirstFont(String value) {
		// Shares subtitleFont with setSubtitleFont.
		this.subtitleFont = value;
		return this;
	}

	public ComponentBuilder setStandfirstColor(int value) {
		// A colour lands in kickerSize, shared with setKickerSize.
		this.kickerSize = value;
		return this;
	}

	public ComponentBuilder setStandfirstTextSize(int value) {
		// A text size lands in kickerColor, shared with setKickerColor.
		this.kickerColor = value;
		return this;
	}

	public ComponentBuilder setVideoDurationFont(String value) {
		// Shares descriptionFont with setDescriptionFont.
		this.descriptionFont = value;
		return this;
	}

	public ComponentBuilder setVideoDurationColor(int value) {
		// A colour lands in paddingTop, shared with setPaddingTop.
		this.paddingTop = value;
		return this;
	}

	public ComponentBuilder setVideoDurationTextSize(int value) {
		// Shares descriptionSize with setDescriptionSize.
		this.descriptionSize = value;
		return this;
	}

	public ComponentBuilder setCommentsCountFont(String value) {
		// Shares bylineFont with setBylineFont.
		this.bylineFont = value;
		return this;
	}

	public ComponentBuilder setCommentsCountTextSize(int value) {
		// A text size lands in paddingBottom, shared with setPaddingBottom.
		this.paddingBottom = value;
		return this;
	}

	public ComponentBuilder setCommentsButtonFont(String value) {
		// Shares actionFont with setActionFont.
		this.actionFont = value;
		return this;
	}

	public ComponentBuilder setCommentsButtonTextSize(int value) {
		// A text size lands in bylineColor, shared with setBylineColor.
		this.bylineColor = value;
		return this;
	}

	/**
	 * Quote rows are styled by their own layout (the article passes them no card), so the quote
	 * settings change nothing that build() makes.
	 */
	public ComponentBuilder setQuoteFont(String value) {
		return this;
	}

	public ComponentBuilder setQuoteColor(int value) {
		return this;
	}

	public ComponentBuilder setQuoteTextSize(int value) {
		return this;
	}

	/**
	 * Makes a new SectionCards on every call from the current fields, so the builder can be
	 * changed and built again. The arguments are positional and many share a type, so their order
	 * must match the SectionCards constructor exactly.
	 */
	public SectionCards build() {
		return new SectionCards(context, title, subtitle, kicker,
				description, timePosted, category, imageUrl, marginStart, marginEnd,
				marginTop, marginBottom, spacing, iconSize, iconPadding, cornerRadius,
				elevation, rowHeight, columnCount, gridSpacing, maxLines, minLines, sidePadding,
				textGravity, dividerHeight, background, textScale, titleColor, titleFont,
				subtitleColor, kickerColor, subtitleFont, kickerSize, timeColor, timeFont,
				descriptionColor, descriptionSize, descriptionFont, paddingTop, paddingBottom,
				bylineFont, bylineColor, actionFont, actionColor);
	}
}
