/*
 * Renders one live-coverage key event as a list row whose text is a bold time-ago prefix followed
 * by the headline, with an optional expandable body. The constructor builds both the collapsed and
 * the expanded text once through buildText, and onBindViewHolder later picks one of them by the
 * expanded flag. The More/Less control appears only when the content has key-event text; tapping
 * it flips the flag and reports the row and its new state to the expand listener set by the owner.
 * The vertical line's visibility comes from a separate flag that is read at each bind.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;
import com.sylavel.api.article.renderer.TypefaceCache;
import com.sylavel.api.article.time.TimeAgoFormatter;
import com.sylavel.api.article.views.CustomTypefaceSpan;
import com.sylavel.api.content.model.livecoverage.LiveCoverage;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class KeyEventComponent extends Row {

    public static final Companion Companion = new Companion(null);
    /**
     * Source of the time, headline and optional key-event body; read in buildText and again at
     * each bind to decide whether the More/Less control shows.
     */
    private final LiveCoverage.Content content;
    /**
     * Chooses which of the two prebuilt texts a bind shows; it starts false, so rows begin
     * collapsed.
     */
    private boolean expanded;
    private SpannableStringBuilder collapsedText;
    /**
     * Stays null when the content has no key-event body, because buildText builds it only in that
     * case.
     */
    private SpannableStringBuilder expandedText;
    /**
     * Called after each tap on More/Less with this row and the new expanded state; when null, a
     * tap only flips the flag.
     */
    private Function2<? super Row, ? super Boolean, Unit> expandListener;
    private boolean verticalLineHidden;

    public KeyEventComponent(Context context, LiveCoverage.Content content, RowStyle style) {
        super(context, RowType.ROLLING_COV_KEYEVENTS, R.layout.row_rolcov_keyevents, style);
        this.content = content;
        // Texts are built once here, so later changes to the content do not show unless buildText
        // runs again.
        buildText();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return newKeyEventViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        View itemView = viewHolder != null ? viewHolder.itemView : null;
        TextView textView;
        if (itemView != null) {
            textView = (TextView) itemView.findViewById(R.id.keyeventText);
            if (textView != null) {
                textView.setText(this.expanded ? this.expandedText : this.collapsedText);
            }
        }

        if (itemView != null) {
            View findViewById = itemView.findViewById(R.id.verticalLine);
            if (findViewById != null) {
                findViewById.setVisibility(this.verticalLineHidden ? View.GONE : View.VISIBLE);
            }
        }

        // The control is shown and wired only when there is a body to expand; otherwise it is set
        // to GONE, so a recycled view does not keep a control from an earlier row.
        if (this.content.getKeyEventContent() != null) {
            if (itemView != null) {
                textView = (TextView) itemView.findViewById(R.id.readMoreTextView);
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                }
            }

            if (itemView != null) {
                textView = (TextView) itemView.findViewById(R.id.readMoreTextView);
                if (textView != null) {
                    textView.setText(this.expanded ? "Less" : "More");
                }
            }
            if (itemView != null) {
                textView = (TextView) itemView.findViewById(R.id.readMoreTextView);
                if (textView != null) {
                    // The tap only flips the flag and notifies the listener; the shown text and
                    // the label change on the next bind of this row.
                    textView.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View view) {
                            KeyEventComponent.this.setExpanded(KeyEventComponent.this.isExpanded() ^ true);
                            Function2<Row, Boolean, Unit> expandListener = KeyEventComponent.this.getExpandListener();
                            if (expandListener != null) {
                                KeyEventComponent keyEventComponent = KeyEventComponent.this;
                                Unit invoke = expandListener.invoke(keyEventComponent, Boolean.valueOf(keyEventComponent.isExpanded()));
                            }
                        }
                    });
                    return;
                }
                return;
            }
            return;
        } else if (itemView != null) {
            textView = (TextView) itemView.findViewById(R.id.readMoreTextView);
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Read only at bind time, so a change shows once the row is bound again.
     */
    public final void setVerticalLineHidden(boolean hidden) {
        this.verticalLineHidden = hidden;
    }

    protected KeyEventViewHolder newKeyEventViewHolder(View view) {
        return new KeyEventViewHolder(view);
    }

    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public final boolean isExpanded() {
        return this.expanded;
    }

    public final Function2<Row, Boolean, Unit> getExpandListener() {
        return (Function2<Row, Boolean, Unit>) this.expandListener;
    }

    public final void setExpandListener(Function2<? super Row, ? super Boolean, Unit> listener) {
        this.expandListener = listener;
    }

    public void buildText() {
        String formatTimeAgo = TimeAgoFormatter.formatTimeAgo(String.valueOf(this.content.getEntryTime()), false);
        // String concatenation turns the parsed headline into plain text, so its markup is dropped
        // and only the characters remain, after the time-ago prefix and a space.
        String headlineText = formatTimeAgo + " " + Html.fromHtml(this.content.getHeadlineInCap());
        this.collapsedText = new SpannableStringBuilder(headlineText);
        Typeface typefaceForResource = TypefaceCache.getTypefaceForResource(this.context, R.string.font_roboto_condensed_bold);
        SpannableStringBuilder spannableStringBuilder = this.collapsedText;
        if (spannableStringBuilder != null) {
            // The bold condensed typeface covers only the prefix: for a three-character prefix the
            // span runs from 0 to 3, leaving the space and the headline in the view's regular
            // typeface.
            spannableStringBuilder.setSpan(new CustomTypefaceSpan("", typefaceForResource), 0, formatTimeAgo.length(), 17);
        }
        if (this.content.getKeyEventContent() != null) {
            // The expanded text repeats the collapsed line, then adds a blank line and the
            // key-event body, with the same prefix span applied.
            this.expandedText = new SpannableStringBuilder(headlineText + "\n\n" + Html.fromHtml(this.content.getKeyEventContent()));
            SpannableStringBuilder spannableStringBuilder2 = this.expandedText;
            if (spannableStringBuilder2 != null) {
                spannableStringBuilder2.setSpan(new CustomTypefaceSpan("", typefaceForResource), 0, formatTimeAgo.length(), 17);
            }
        }
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    /**
     * Has no members; its public constructor takes a marker argument and delegates to the private
     * one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Not static, so it can reach the outer row's context for the typeface lookup.
     */
    public final class KeyEventViewHolder extends RecyclerView.ViewHolder {
        public KeyEventViewHolder(View view) {
            super(view);
            TextView textView = (TextView) view.findViewById(R.id.keyeventText);
            if (textView != null) {
                // No line cap, so the expanded text is never cut off.
                textView.setMaxLines(Integer.MAX_VALUE);
            }
            TextView textView2 = (TextView) view.findViewById(R.id.keyeventText);
            if (textView2 != null) {
                // The regular typeface is the base for the whole text; the bold span set in
                // buildText overrides it for the prefix.
                textView2.setTypeface(TypefaceCache.getTypefaceForResource(KeyEventComponent.this.context, R.string.font_roboto_regular));
            }
        }
    }
}
