package com.sylavel.api.article.component;

import android.content.Context;

/**
 * The games card of a section feed: the crossword promo row, carrying the title of the games page
 * it opens.
 */
public class GamesSection extends CrosswordPuzzleItem {

    public GamesSection(Context context, RowStyle rowStyle, String title) {
        super(context, rowStyle, title);
    }

    public String getTitle() {
        return getSubtitle();
    }
}
