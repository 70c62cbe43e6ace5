/*
 * RowStyle that also carries up to three further styles for its left, centre and right slots. The
 * constructor passes its eight arguments unchanged to RowStyle, and each slot stays null until its
 * setter is called.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SlotItem extends RowStyle{
    private RowStyle leftItem;
    private RowStyle centerItem;
    private RowStyle rightItem;

    public SlotItem(Context context, int style1, String sky_text, int score_blue, int white, int i, Drawable drawable, Drawable drawable2) {
        super(context, style1,sky_text,score_blue,white,i,drawable,drawable2);


    }

    public RowStyle getLeftItem() {
        return leftItem;
    }

    public void setLeftItem(RowStyle leftItem) {
        this.leftItem = leftItem;
    }

    public RowStyle getCenterItem() {
        return centerItem;
    }

    public void setCenterItem(RowStyle centerItem) {
        this.centerItem = centerItem;
    }

    public RowStyle getRightItem() {
        return rightItem;
    }

    public void setRightItem(RowStyle rightItem) {
        this.rightItem = rightItem;
    }
}
