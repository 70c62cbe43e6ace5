/*
 * Shows one article in a dialog: the title as headline, the subject as byline, the author as
 * sub-headline, and a body made of the article path and the issue date from PdfActivity.
 * onCreateView saves the article to ArticleInfoStore, fills the views, broadcasts a refresh notice
 * with the headline and SmediaReaderActivity.articleDate as JSON, and wires buttons for font size,
 * mail sharing and closing. Font size lives in static AppConfig fields that other code also sees;
 * it is read from SettingsManager when the view is built and written back on close and in k.
 * populateViews must run after the view fields are bound, because it writes into them.
 */
package com.dorvinor.smediapdf.article;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dorvinor.smediapdf.R;
import com.dorvinor.smediapdf.activities.PdfActivity;
import com.dorvinor.smediapdf.activities.SmediaReaderActivity;
import com.dorvinor.smediapdf.config.AppConfig;
import com.dorvinor.smediapdf.config.FontSize;
import com.dorvinor.smediapdf.customviews.GeorgiaTextView;
import com.dorvinor.smediapdf.customviews.RobotoCondensedTextView;
import com.dorvinor.smediapdf.model.ArticleInfo;
import com.dorvinor.smediapdf.model.ArticleInfoStore;
import com.dorvinor.smediapdf.preferences.SettingsManager;
import com.dorvinor.smediapdf.util.ScreenUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleFragment extends DialogFragment {

    protected TextToSpeech textToSpeech;

    protected ArticleInfo article;
    protected RobotoCondensedTextView headline;
    protected GeorgiaTextView content;
    protected RobotoCondensedTextView byline;
    protected RobotoCondensedTextView subHeadline;

    /**
     * Falls back to whatever ArticleInfoStore.load() returns when no article was set; if that is
     * also null the views keep their layout contents.
     */
    protected void populateViews() {
        if (article == null) {
            article = ArticleInfoStore.getInstance(v()).load();
            if (article == null)
                return;
        }

        String xsmediadate = PdfActivity.getInstance().issueDate;
        String bodydate = "";
        // The body is the path, then a blank line, then the issue date; with no path it starts
        // with the blank line.
        if (article.getPath() == null) {
            bodydate = "\n\n" + xsmediadate;
        } else {
            bodydate = article.getPath() + "\n\n" + xsmediadate;
        }
        // Html.fromHtml treats raw newlines as spaces, so they become <br /> tags. For example,
        // "News/Sports\n\nMon" becomes "News/Sports<br /><br />Mon".
        bodydate = bodydate.replace("\n", "<br />");
        headline.setText(Html.fromHtml(article.getTitle()));
        content.setText(Html.fromHtml(bodydate));
        if (article.getSubject() != null) {
            byline.setText(Html.fromHtml(article.getSubject()));
        } else {
            byline.setVisibility(View.GONE);
        }

        // Linkify runs after setText so it scans the rendered body text for web, email, phone and
        // map links.
        Linkify.addLinks(content, Linkify.ALL);
        // The sub-headline is only ever made visible here, and only for a non-empty author;
        // otherwise it keeps the visibility from the layout.
        if (article.getAuthor() != null && (article.getAuthor().length() > 0) && (!article.getAuthor().equals(""))) {
            subHeadline.setVisibility(View.VISIBLE);
            subHeadline.setText(article.getAuthor());
        }

    }

    public void setArticle(ArticleInfo art) {
        article = art;
    }


    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);

        int screeSize = ScreenUtils.getScreenLayout(t());
        // Only small and normal screen layouts take this branch; larger screens keep the default
        // style.
        if ((screeSize == Configuration.SCREENLAYOUT_SIZE_NORMAL)
                || (screeSize == Configuration.SCREENLAYOUT_SIZE_SMALL)
                ) {
            // style 2: dialog without frame
            a(2, android.R.style.Theme_Holo_Light);
        }
    }

    /**
     * Headline, byline and sub-headline all use AppConfig.titleSize in sp, and the body uses 70%
     * of it. For example, a title size of 20 gives a body size of 14.
     */
    private void applyTextSize() {
        float headlineSize = AppConfig.titleSize;
        float contentSize = AppConfig.titleSize * 0.7f;
        headline.setTextSize(TypedValue.COMPLEX_UNIT_SP, headlineSize);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);
        byline.setTextSize(TypedValue.COMPLEX_UNIT_SP, headlineSize);
        // A hidden sub-headline keeps its size, since it is not drawn.
        if (subHeadline.getVisibility() == View.VISIBLE) {
            subHeadline.setTextSize(TypedValue.COMPLEX_UNIT_SP, headlineSize);
        }
    }


    private void saveTextSize() {
        SettingsManager.getInstance(t()).setTitleFontSize(AppConfig.titleSize);
    }

    /**
     * Maps the stored title size to a FontSize step so that the increase and decrease buttons step
     * from the saved value.
     */
    private void loadTextSize() {
        AppConfig.titleSize = SettingsManager.getInstance(t()).getTitleFontSize();
        AppConfig.defaultFontSize = FontSize.getSmediaSize(AppConfig.titleSize);
        Log.i("ContentDialog", "readSmediaPDFCONFIGSize: article title :" + AppConfig.titleSize);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        e().requestWindowFeature(Window.FEATURE_NO_TITLE);
        FragmentActivity context = v();
        ArticleInfoStore store = ArticleInfoStore.getInstance(context);
        // The article is saved before populateViews, which may read it back from the same store
        // when the field is null.
        store.save(article);
        View v = inflater.inflate(R.layout.smedia_fragment_article_new_2, container);
        headline = (RobotoCondensedTextView) v.findViewById(R.id.headline1);
        subHeadline = (RobotoCondensedTextView) v.findViewById(R.id.headline2);
        content = (GeorgiaTextView) v.findViewById(R.id.content);

        byline = (RobotoCondensedTextView) v.findViewById(R.id.byline);
        View actionIncrease = v.findViewById(R.id.fontincrease);
        View actionDecrease = v.findViewById(R.id.fontdecrease);
        ImageView actionMail = (ImageView) v.findViewById(R.id.toemail);
        ImageView actionClose = (ImageView) v.findViewById(R.id.closecontent);

        populateViews();

        // A failed put is only logged; the broadcast still goes out with whatever keys were added.
        JSONObject alinkobject = new JSONObject();
        try {
            alinkobject.put("articlename", headline.getText().toString());
            alinkobject.put("articledate", SmediaReaderActivity.articleDate);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }


        Intent iM = new Intent(y().getString(R.string.smedia_broadcast_notification_2));
        iM.putExtra("REFRESH", true);
        iM.putExtra("JSON", alinkobject.toString());
        context.sendBroadcast(iM);


        actionDecrease.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // At the smallest step nothing changes; the step and titleSize are updated
                // together so that applyTextSize and saveTextSize agree.
                if (!AppConfig.defaultFontSize.isMin()) {
                    AppConfig.defaultFontSize = AppConfig.defaultFontSize.decrease();
                    AppConfig.titleSize = AppConfig.defaultFontSize.getSize();
                    applyTextSize();
                }
                headline.invalidate();
                subHeadline.invalidate();
                content.invalidate();
                byline.invalidate();

            }
        });
        actionIncrease.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors the decrease button and stops at the largest step.
                if (!AppConfig.defaultFontSize.isMax()) {
                    AppConfig.defaultFontSize = AppConfig.defaultFontSize.increase();
                    AppConfig.titleSize = AppConfig.defaultFontSize.getSize();
                    applyTextSize();

                }
                headline.invalidate();
                subHeadline.invalidate();
                content.invalidate();
                byline.invalidate();


            }
        });


        actionMail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent i = new Intent(android.content.Intent.ACTION_SEND);

                PdfActivity activity = PdfActivity.getInstance();

                // The share text is built from a string resource filled with publication name,
                // edition name, article title, path and issue date.
                String shareContent = getString(R.string.smedia_share_article_2, activity.getPublicationName(),
                        activity.getEditionName(),
                        article.getTitle(), article.getPath(), activity.issueDate);


                // Send HTML in E-mail
                i.setType("text/html");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{""});

                i.putExtra(Intent.EXTRA_SUBJECT, article.getTitle());
                i.putExtra(Intent.EXTRA_TEXT, shareContent);
                // A chooser lets the user pick which app sends the HTML text.
                v().startActivity(Intent.createChooser(i, "Send mail..."));

            }
        });
        actionClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a();
                // The current font size is persisted when the close button is tapped.
                saveTextSize();
            }
        });

        // Loading must come before applyTextSize, or the views would use whatever size was last
        // left in AppConfig.
        loadTextSize();
        applyTextSize();
        return v;
    }

    @Override
    public void k() {
        // Persists the font size before the superclass call, covering exits that bypass the close
        // button.
        saveTextSize();
        super.k();
    }

    @Override
    public void l() {
        // Stops and releases the speech engine only if one was assigned.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }

        super.l();
    }

}
