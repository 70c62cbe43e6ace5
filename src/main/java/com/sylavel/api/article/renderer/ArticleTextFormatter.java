package com.sylavel.api.article.renderer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sylavel.api.article.R;
import com.sylavel.api.article.views.CustomTypefaceSpan;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.PaidStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArticleTextFormatter {

    /**
     * Builds the title in order: an optional red "LIVE" prefix with an animated icon, an optional
     * premium icon, then the title text in the given font.
     */
    public static SpannableStringBuilder buildTitleSpannable(Context context, TextView view, String font,
                                                             String title, final boolean live, boolean premium, int lineHeight) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        if (live) {
            stringBuilder.append(context.getString(R.string.half_space)
                    + context.getString(R.string.half_space));

            stringBuilder.append("LIVE ");
            AnimationDrawable drawable = (AnimationDrawable)context.getResources().getDrawable(R.drawable.live_icon_animation);
            int verticalAlignment = ImageSpan.ALIGN_BASELINE;

            double proportion = 0.6;
            // The icon is 60% of the line height, for example a lineHeight of 50 gives 30 px.
            int desiredTextHeight = (int) (proportion * lineHeight);
            // Each 50 ms tick posts an invalidate so the TextView redraws with the next frame. The
            // span holds the listener strongly, so the loop runs as long as the span is reachable.
            AnimatedDrawableSpan animatedDrawableSpan = new AnimatedDrawableSpan(drawable, verticalAlignment, desiredTextHeight, 50, new AnimatedDrawableSpan.FrameListener() {
                @Override
                public void update() {
                    invalidateView(view);
                }
            });

            // The animated icon replaces the first half space. The red colour only covers the live
            // prefix, because the length is read before the title is appended.
            stringBuilder.setSpan(animatedDrawableSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0, stringBuilder.length(), 0);

            Typeface typeface = TypefaceCache.getTypefaceForAsset(context, font);
            // The typeface starts at index 1 so the icon character at index 0 is left out.
            stringBuilder.setSpan(new CustomTypefaceSpan("", typeface), 1, stringBuilder.length(), 0);

            view.setContentDescription("live");
        }

        if (premium) {
            Drawable plusImageDrawable = ContextCompat.getDrawable(context, R.drawable.ic_plus_rewards);
            double proportion = 0.7;
            // Premium icon is 70% of line height, for example 50 gives 35 px.
            int desiredTextHeight = (int) (proportion * lineHeight);
            plusImageDrawable.setBounds(0, 0, desiredTextHeight, desiredTextHeight);

            stringBuilder.append("  ");
            // The image covers the first of the two spaces. The second space separates it from the
            // title.
            stringBuilder.setSpan(new ImageSpan(plusImageDrawable, ImageSpan.ALIGN_BASELINE), stringBuilder.length() - 2, stringBuilder.length() - 1, 0);
            view.setContentDescription("premium");
        }

        // Overrides the earlier descriptions when both flags are set.
        if (premium && live) {
            view.setContentDescription("premium_live");
        }

        stringBuilder.append(buildLabelSpannable(context, font, null, title));
        return stringBuilder;
    }

    /**
     * A null or empty text becomes "". Only the first character of townGlyph gets the icon font,
     * so a multi-character glyph would show its remaining characters in fontFile.
     */
    public static SpannableStringBuilder buildLabelSpannable(Context context, String fontFile, String townGlyph, String text) {
        Typeface typeface = TypefaceCache.getTypefaceForAsset(context, fontFile);
        if (TextUtils.isEmpty(text)) {
            text = "";
        }

        SpannableStringBuilder stringBuilder;
        if (TextUtils.isEmpty(townGlyph)) {
            stringBuilder = new SpannableStringBuilder(text);
            stringBuilder.setSpan(new CustomTypefaceSpan("", typeface), 0, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            stringBuilder = new SpannableStringBuilder(townGlyph + " " + text);
            Typeface iconologyTypeface = TypefaceCache.getTypefaceForAsset(context, "icomoon.ttf");
            stringBuilder.setSpan(new CustomTypefaceSpan("", iconologyTypeface), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new CustomTypefaceSpan("", typeface), 1, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return stringBuilder;
    }


    public static String stripNewlines(String text) {
        String strippedText = "";
        if (!TextUtils.isEmpty(text)) {
            strippedText = text.replaceAll("\\n","");
        }
        return strippedText;
    }

    /**
     * Collapses blank-line pairs to a single newline, optionally tab-indents each following line,
     * then trims. For example, "a\n\nb" with indentFirst gives "a\n\tb". Null input returns null.
     */
    public static String reindent(String input, boolean indentFirst) {
        if (input != null && input instanceof String) {
            input = input.replaceAll("\\n\\n", "\n");
            input = input.replaceAll("\n", "\n" + (indentFirst ? "\t" : ""));
            input = input.trim();
        } else {
            input = null;
        }
        return input;
    }

    /**
     * Sets the title of the provided NewsStory. The title is displayed as provided in the
     * NewsStory object. To display the title in all caps use setStoryTitleCase().
     *
     * @param context Context used to load resources
     * @param textView Reference to the TextView object on which the title should be displayed
     * @param fontFileName Font asset file name used for the title
     * @param newsStory NewsStory object containing the text to display
     */
    public static void setStoryTitle(Context context, TextView textView, String fontFileName, NewsStory newsStory) {
        setStoryTitleCase(context, textView, fontFileName, newsStory, false);
    }

    /**
     * Sets the title of the provided NewsStory. The title is displayed as provided in the
     * NewsStory object, or in all caps if capsEnabled is true.
     *
     * @param context Context used to load resources
     * @param textView Reference to the TextView object on which the title should be displayed
     * @param fontFileName Font asset file name used for the title
     * @param newsStory NewsStory object containing the text to display
     * @param capsEnabled Boolean value indicating if the title should be shown in all caps
     */
    public static void setStoryTitleCase(Context context, TextView textView, String fontFileName, NewsStory newsStory, boolean capsEnabled) {
        // The title must be non-null when capsEnabled is true.
        textView.setText(buildTitleSpannable(context, textView, fontFileName, (capsEnabled ? newsStory.getTitle().toUpperCase() : newsStory.getTitle()),
                newsStory.isLiveArticle(),
                newsStory.getPaidStatus() == PaidStatus.PREMIUM,
                textView.getLineHeight()));
    }

    /**
     * The match is reluctant, so each span is captured separately. Without DOTALL, inner text
     * containing a line break does not match.
     */
    private static final Pattern BLOCKQUOTE_PATTERN = Pattern.compile("<span[^>]*?class=\"blockquote\"[^>]*?>(.+?)</span>");

    private static void invalidateView(TextView view) {
        view.postInvalidate();
    }

    /**
     * Returns the remaining body at index 0, followed by each blockquote's inner text in order.
     * The matcher keeps scanning the original string. Each match removes only that quote's inner
     * text from the body but keeps the span tags.
     */
    public static List<String> extractBlockquotes(String body) {
        Matcher m = BLOCKQUOTE_PATTERN.matcher(body);
        List<String> blockquotes = new ArrayList<>();
        int removed = 0;

        while (m.find()) {
            blockquotes.add(m.group(1));
            body = body.substring(0, m.start(1) - removed) + body.substring(m.end(1) - removed);
            removed += m.end(1) - m.start(1);
        }

        blockquotes.add(0, body);
        return blockquotes;
    }
}
