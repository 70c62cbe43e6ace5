/*
 * Extends Android's HTML-to-text conversion with nested bulleted and numbered lists, heading-sized
 * text and keyline rules. The parser calls handleTag at each opening and closing tag it does not
 * handle itself. The handler records the text offset where a list item, heading or keyline begins
 * and, at the matching close, lays spans from that offset to the current end of the text. A stack
 * of open list tags sets the indent and the bullet or number style, and a parallel stack of saved
 * counters lets nested numbered lists count independently.
 */
package com.sylavel.api.article.htmltags;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;

import com.sylavel.api.article.keyline.KeylineSpan;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.xml.sax.XMLReader;

public class HtmlTagHandler implements Html.TagHandler {
    /**
     * Used only for bullets of items that contain links.
     */
    private int bulletColor;
    /**
     * Stack of open list tag names; its size is the nesting depth that sets indents.
     */
    private Vector<String> listTags = new Vector<>();
    /**
     * appendListPrefix increments this before using it, so the first numbered item gets 1.
     */
    private int orderedIndex = 0;
    private Vector<Integer> savedOrderedIndexes = new Vector<>();
    private int listItemStart;
    private String headingClass = null;
    /**
     * -1 means no heading span is open.
     */
    private int headingStart = -1;
    private boolean inKeyline;
    private int keylineStart;

    public HtmlTagHandler(int bulletColor) {
        this.bulletColor = bulletColor;
    }

    /**
     * h4, unknown classes and null all give 1.0; h2, for example, gives 1.5.
     */
    private float headingScale(String headingClass) {
        if (headingClass == null) {
            return 1.0f;
        }
        switch (headingClass) {
            case "h1":
                return 2.0f;
            case "h2":
                return 1.5f;
            case "h3":
                return 1.17f;
            case "h5":
                return 0.83f;
            case "h6":
                return 0.67f;
            default:
                return 1.0f;
        }
    }

    // Reads the attributes of the element being parsed from the parser's internal fields.
    private Map<String, String> readAttributes(XMLReader xmlReader) {
        Map<String, String> hashMap = new HashMap<>();
        // Any failure is printed and the attributes read so far are returned; if class was not
        // read, the span tag is ignored.
        try {
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            Field attributesField = element.getClass().getDeclaredField("theAtts");
            attributesField.setAccessible(true);
            Object attributes = attributesField.get(element);
            Field dataField = attributes.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            String[] data = (String[]) dataField.get(attributes);
            Field lengthField = attributes.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            int intValue = ((Integer) lengthField.get(attributes)).intValue();
            // Each attribute takes five consecutive slots in the data array; slot 1 is used as the
            // key and slot 4 as the value, so attribute 2 reads data[11] and data[14].
            for (int index = 0; index < intValue; index++) {
                int offset = index * 5;
                hashMap.put(data[offset + 1], data[offset + 4]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    private void appendListPrefix(Editable editable) {
        if (!this.listTags.isEmpty()) {
            // The indent and bullet gap grow by 15 per open list, so an item two lists deep gets
            // 30; the bullet uses bulletColor only when a URLSpan lies within the item, and black
            // otherwise.
            if (this.listTags.lastElement().equals("ul")) {
                editable.append("\n");
                Object[] spans = editable.getSpans(listItemStart, editable.length(), URLSpan.class);
                int color = spans.length > 0 ? bulletColor : Color.BLACK;
                editable.setSpan(new LeadingMarginSpan.Standard(listTags.size() * 15), listItemStart, editable.length(), 0);
                BulletSpan bulletSpan = new BulletSpan(listTags.size() * 15, color);
                editable.setSpan(bulletSpan, listItemStart, editable.length(), 0);
            } else if (this.listTags.lastElement().equals("ol")) {
                // The number is inserted at the item's start after the closing newline is added,
                // so the third item becomes "3. " followed by its text.
                editable.append("\n");
                StringBuilder sb = new StringBuilder();
                int number = orderedIndex + 1;
                orderedIndex = number;
                sb.append(number);
                sb.append(". ");
                editable.insert(listItemStart, sb.toString());
                editable.setSpan(new LeadingMarginSpan.Standard(listTags.size() * 15), listItemStart, editable.length(), 0);
            }
        }
    }

    private void applyHeadingSpan(Editable editable) {
        // At the closing tag the current end is the end of the heading text, so both spans cover
        // exactly the heading.
        editable.setSpan(new StyleSpan(Typeface.BOLD), headingStart, editable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editable.setSpan(new RelativeSizeSpan(headingScale(headingClass)), headingStart, editable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void applyKeylineSpan(Editable editable) {
        editable.setSpan(new KeylineSpan(), keylineStart, editable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable editable, XMLReader xmlReader) {
        if (!tag.equals("ul") && !tag.equals("ol")) {
            if (tag.equals("li")) {
                if (opening) {
                    listItemStart = editable.length();
                } else {
                    appendListPrefix(editable);
                }
            } else if (tag.equals("span-tag-handler")) {
                if (opening) {
                    String className = readAttributes(xmlReader).get("class");
                    if (className != null) {
                        if (className.matches("h[1-6]")) {
                            headingStart = editable.length();
                            headingClass = className;
                        } else if (className.equals("keyline")) {
                            inKeyline = true;
                            keylineStart = editable.length();
                        }
                    }
                } else if (headingStart != -1) {
                    applyHeadingSpan(editable);
                    headingStart = -1;
                    headingClass = null;
                } else if (inKeyline) {
                    applyKeylineSpan(editable);
                    inKeyline = false;
                }
            }
        } else {
            if (opening) {
                listTags.add(tag);
                // Numbering restarts when a list opens; the enclosing list's count is kept.
                savedOrderedIndexes.add(orderedIndex);
                orderedIndex = 0;
                editable.append("\n");
            } else {
                // The most recent matching open tag is removed; a close with no matching open
                // resets the count without touching either stack.
                int last = listTags.lastIndexOf(tag);
                if (last >= 0) {
                    listTags.remove(last);
                    // The enclosing list's count resumes when a nested list closes.
                    orderedIndex = savedOrderedIndexes.remove(savedOrderedIndexes.size() - 1);
                } else {
                    orderedIndex = 0;
                }
            }
        }
    }
}
