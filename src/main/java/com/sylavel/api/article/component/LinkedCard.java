/*
 * Holds two further row styles, a linked card and a next card, on top of its own RowStyle values.
 * Both are null until their setters run, and SectionCards sets them right after construction.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.drawable.Drawable;

/* Linked card style extends RowStyle.
       LinkedCard contains additional RowStyles - linkedCard and nextCard. */
public class LinkedCard extends RowStyle {

    /**
     * Stored by plain assignment, so a style set here is the same object as any other reference to
     * it.
     */
    private RowStyle linkedCard;
    private RowStyle nextCard;

    public LinkedCard(Context context, int defaultTextSize, String fontFamily,
                      int textSizeDelta, int titleLineSpacing, int lineSpacing,
                      Drawable premiumIcon, Drawable slideshowIcon) {
        super(context, defaultTextSize, fontFamily, textSizeDelta, titleLineSpacing, lineSpacing, premiumIcon, slideshowIcon);
    }

    public RowStyle getLinkedCard() {
        return linkedCard;
    }

    public void setLinkedCard(RowStyle linkedCard) {
        this.linkedCard = linkedCard;
    }

    public RowStyle getNextCard() {
        return nextCard;
    }

    public void setNextCard(RowStyle nextCard) {
        this.nextCard = nextCard;
    }
}
