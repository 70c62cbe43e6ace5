package com.sylavel.handset.utils;

import android.graphics.Paint;
import android.text.Editable;
import android.text.Html;
import android.text.style.LeadingMarginSpan;

import java.util.Vector;

import org.xml.sax.XMLReader;

/**
 * Handles custom list tags: "ol" numbers items, "ql" prefixes them with "Q. " and "al" indents
 * them. Items are marked with "qi" or "ai".
 */
public class ListTagHandler implements Html.TagHandler {

    // used to track which list item is being processed
    private int itemNumber = 0;

    //To keep track the start point of the list.
    private int itemStart;

    // list of tags we are currently nested inside
    private Vector<String> tagStack = new Vector<String>();

    // item counts of the enclosing numbered lists
    private Vector<Integer> numberStack = new Vector<Integer>();

    private boolean hasQuoteMargin = false;

    // base scale factor for text
    private float scale;

    // screen density
    private float density;

    private int quoteIndent;

    private int numberIndent;

    // Computes the indents for quote and numbered lists
    public ListTagHandler(float density, float scale){

        this.scale = scale;
        this.density = density;

        Paint quotePaint = new Paint();
        float quoteSpaceWidth = quotePaint.measureText("Q. ");

        // The indent is the default-paint width of "Q. " times scale and density, padded by 1.5x.
        // The number indent uses "1." padded by 1.7x.
        quoteIndent = (int)(quoteSpaceWidth * scale * density * 1.5f);

        Paint numberPaint = new Paint();
        float spaceWidth = numberPaint.measureText("1.");

        numberIndent = (int)(spaceWidth * scale * density*1.7f);
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

        if ( tag.equals("ol") ) {
            // track end for nested lists
            if ( opening) {
                tagStack.add(tag);
                numberStack.add(itemNumber);
            } else {
                removeInnermost(tag);
            }

            output.append("\n");

            // Numbering restarts at zero when an "ol" opens and resumes the outer count when it closes.
            itemNumber = 0;
            if (!opening && !numberStack.isEmpty()) itemNumber = numberStack.remove(numberStack.size() - 1);
        } else if (tag.equals("ql") || tag.equals("al")) {
            if( opening ) {
                tagStack.add( tag);
                // While this is set, numbered items start at the quote indent instead of 0.
                hasQuoteMargin = true;
            } else {
                removeInnermost(tag);
                hasQuoteMargin = tagStack.contains("ql") || tagStack.contains("al");
            }
        } else if (tag.equals("qi")) {
            if ( opening ) {
                // The start is recorded here, and the prefix and span are applied on close, so
                // they cover all text in between.
                itemStart = output.length();
            } else {
                appendItem(output);
            }
        } else if (tag.equals("ai")) {
            if ( opening ) {
                itemStart = output.length();
            } else {
                appendItem(output);
            }
        }
    }

    private void removeInnermost(String tag) {
        int i = tagStack.lastIndexOf(tag);
        if (i >= 0) tagStack.remove(i);
    }

    private void appendItem(Editable output) {
        // Nothing if the stack is empty
        if (tagStack.isEmpty()) return;

        // Only the innermost list decides the format. Items outside any list are left unchanged.
        if ( tagStack.lastElement().equals("ol")) {
            output.append("\n");

            // The number is inserted at the item start, so the span below covers prefix and text,
            // as in "1. First".
            output.insert(itemStart, ++itemNumber + ". ");

            int spanStart = hasQuoteMargin?quoteIndent:0;
            // The first line starts at spanStart, and wrapped lines indent past the number.
            output.setSpan(new LeadingMarginSpan.Standard( spanStart, spanStart + numberIndent), itemStart, output.length(), 0 );
        }else if ( tagStack.lastElement().equals("ql")) {
            output.insert(itemStart, "Q. ");

            // Wrapped lines of a quote line up after the "Q. " prefix.
            output.setSpan(new LeadingMarginSpan.Standard( 0, quoteIndent), itemStart, output.length(), 0 );
        }else if ( tagStack.lastElement().equals("al")) {
            output.append("\n");
            output.setSpan(new LeadingMarginSpan.Standard( quoteIndent), itemStart, output.length(), 0 );
        }
    }
}
