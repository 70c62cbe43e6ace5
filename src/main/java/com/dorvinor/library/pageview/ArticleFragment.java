/*
 * Shows one article in a dialog with headline, optional second headline, byline and body, plus
 * buttons that resize text, share by email and close. The article is held in a static field shared
 * by all instances: setArticle stores it, onCreateView mirrors it into ArticleInfoStore, and
 * populateArticle reloads it from the store when the field is null. Text size is global state in
 * AppConfig; it is loaded from AppPrefs when the view is created and written back on close and on
 * pause. getInstance hands out one shared instance, which broadcasts the headline each time its
 * view is built.
 */
package com.dorvinor.library.pageview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanrinex.makunatlib.BroadcastKeys;
import com.lanrinex.makunatlib.util.GeorgiaTextView;
import com.lanrinex.makunatlib.util.RobotoCondensedTextView;
import com.dorvinor.smediapdf.config.FontSize;
import com.melviza.zhao.prefs.AppPrefs;
import com.melviza.zhao.util.ScreenUtils;
import com.dorvinor.library.AppConfig;
import com.dorvinor.library.R;
import com.dorvinor.library.SmediaReader;
import com.dorvinor.library.activity.MainPDFActivity;
import com.dorvinor.library.model.ArticleInfo;
import com.dorvinor.library.model.ArticleInfoStore;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleFragment extends androidx.fragment.app.DialogFragment {
    protected RobotoCondensedTextView headline1View;
    protected RobotoCondensedTextView headline2View;
    protected RobotoCondensedTextView bylineView;
    protected GeorgiaTextView contentView;
    /**
     * Static, so it outlives a single fragment object and is seen by every instance;
     * populateArticle only falls back to the store when this is null.
     */
    protected static ArticleInfo currentArticle;
    /**
     * Stopped and shut down in onDestroy when it has been set.
     */
    protected TextToSpeech textToSpeech;
    protected int fontSizeIndex = 0;
    private static volatile ArticleFragment instance;
    Activity activity = null;

    /**
     * Creates the shared instance lazily under the class lock, then calls onInit on every call
     * rather than only the first, so an override of onInit runs each time the instance is fetched.
     */
    public static ArticleFragment getInstance() {
        synchronized (ArticleFragment.class) {
            if (instance == null) {
                synchronized (ArticleFragment.class) {
                    if (instance == null)
                        instance = new ArticleFragment();
                }
            }
            instance.onInit();
            return instance;
        }
    }

    /**
     * Body text is drawn at 70% of the title size: a title size of 20 gives body text of 14. Unit
     * 2 is TypedValue.COMPLEX_UNIT_SP. The second headline is resized only while visible (0 is
     * View.VISIBLE), so populateArticle must run first for it to get the new size.
     */
    private void applyTextSizes() {
        float contentSize = AppConfig.titleFontSize * 0.7f;
        this.headline1View.setTextSize(2, AppConfig.titleFontSize);
        this.contentView.setTextSize(2, contentSize);
        this.bylineView.setTextSize(2, AppConfig.titleFontSize);
        if (this.headline2View.getVisibility() == 0) {
            this.headline2View.setTextSize(2, AppConfig.titleFontSize);
        }
    }

    private void saveFontSize() {
        // Stores the global size, so the value chosen in this dialog applies the next time any
        // article opens.
        AppPrefs.getInstance(getContext()).setTitleFontSize(AppConfig.titleFontSize);
    }

    private void loadFontSize() {
        // Reads the saved number and also rebuilds the size step from it, so the plus and minus
        // buttons start at the saved size rather than an old one.
        AppConfig.titleFontSize = AppPrefs.getInstance(getContext()).getTitleFontSize();
        AppConfig.titleTextSize = FontSize.getSmediaSize(AppConfig.titleFontSize);
        Log.i("ContentDialog", "readConfigSize: article title :" + AppConfig.titleFontSize);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before any content is added
        // to the dialog window.
        getDialog().requestWindowFeature(1);
        this.activity = getActivity();
        // Saves the article to the store, so populateArticle can recover it if the static field is
        // later null.
        if (currentArticle != null)
            ArticleInfoStore.getInstance(getActivity()).setArticleInfo(currentArticle);
        View view = inflater.inflate(R.layout.smedia_fragment_article, container);
        this.headline1View = (RobotoCondensedTextView) view.findViewById(R.id.headline1);
        this.headline2View = (RobotoCondensedTextView) view.findViewById(R.id.headline2);
        this.contentView = (GeorgiaTextView) view.findViewById(R.id.content);
        this.bylineView = (RobotoCondensedTextView) view.findViewById(R.id.byline);
        View fontDecrease = view.findViewById(R.id.fontdecrease);
        View fontIncrease = view.findViewById(R.id.fontincrease);
        ImageView toEmail = (ImageView) view.findViewById(R.id.toemail);
        ImageView closeContent = (ImageView) view.findViewById(R.id.closecontent);
        // Has to run before the notification is built, because the broadcast reads the headline
        // text that this call sets.
        this.populateArticle();
        JSONObject notification = new JSONObject();

        try {
            // A JSONException only skips the remaining fields; the broadcast is still sent with
            // what was added.
            notification.put(SmediaReader.titleKey, headline1View.getText().toString());
            notification.put(SmediaReader.typeKey, SmediaReader.articleType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // announce the opened article's headline
        Intent intent = new Intent(this.getResources().getString(R.string.smedia_broadcast_notification));
        intent.putExtra(BroadcastKeys.refreshKey, true);
        intent.putExtra(BroadcastKeys.jsonKey, notification.toString());
        this.activity.sendBroadcast(intent);
        fontDecrease.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The size only changes within the step's bounds: at the minimum nothing changes,
                // but the views are still invalidated.
                if (!AppConfig.titleTextSize.isMin()) {
                    AppConfig.titleTextSize = AppConfig.titleTextSize.decrease();
                    AppConfig.titleFontSize = AppConfig.titleTextSize.getSize();
                    ArticleFragment.this.applyTextSizes();
                }

                ArticleFragment.this.headline1View.invalidate();
                ArticleFragment.this.headline2View.invalidate();
                ArticleFragment.this.contentView.invalidate();
                ArticleFragment.this.bylineView.invalidate();
            }
        });
        fontIncrease.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Mirrors the decrease handler; at the maximum the size stays as it is.
                if (!AppConfig.titleTextSize.isMax()) {
                    AppConfig.titleTextSize = AppConfig.titleTextSize.increase();
                    AppConfig.titleFontSize = AppConfig.titleTextSize.getSize();
                    ArticleFragment.this.applyTextSizes();
                }

                ArticleFragment.this.headline1View.invalidate();
                ArticleFragment.this.headline2View.invalidate();
                ArticleFragment.this.contentView.invalidate();
                ArticleFragment.this.bylineView.invalidate();
            }
        });
        toEmail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // There is nothing to share when no article is set.
                if (currentArticle == null)
                    return;
                Intent shareIntent = new Intent("android.intent.action.SEND");
                // The share text combines the date info from the main PDF activity's instance with
                // the article's title and category, through a string template.
                String text = AppConfig.formatString(
                        ArticleFragment.this.activity.getApplicationContext(), R.string.smedia_text_share_article_head,
                        MainPDFActivity.getInstance().getDateInfo(), currentArticle.getTitle(),
                        currentArticle.getCategory());
                shareIntent.setType("text/html");
                // A single empty recipient leaves the address for the user to fill in the mail
                // app.
                shareIntent.putExtra("android.intent.extra.EMAIL", new String[]{""});
                shareIntent.putExtra("android.intent.extra.SUBJECT", currentArticle.getTitle());
                shareIntent.putExtra("android.intent.extra.TEXT", text);
                ArticleFragment.this.activity.startActivity(Intent.createChooser(shareIntent, "Send mail..."));
            }
        });
        closeContent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ArticleFragment.this.dismiss();
                // Saves the size on close as well as in onPause, so it is stored even if the
                // dialog is closed without the host pausing.
                ArticleFragment.this.saveFontSize();
            }
        });
        // Runs after populateArticle so the visibility check in applyTextSizes sees the final
        // state of the second headline.
        this.loadFontSize();
        this.applyTextSizes();
        return view;
    }

    public void setArticle(ArticleInfo article) {
        ArticleFragment.currentArticle = article;
    }

    protected void onInit() {
    }

    /**
     * The category is used as the body, followed by two line breaks and the global footer; a null
     * category leaves only the breaks and the footer. Plain newlines are turned into <br /> before
     * Html.fromHtml, because HTML parsing collapses them.
     */
    protected void populateArticle() {
        if (currentArticle == null) {
            currentArticle = ArticleInfoStore.getInstance(getActivity()).load();
            if (currentArticle == null)
                return;
        }

        // Example: category "A\nB" becomes "A<br />B<br /><br />" followed by the footer.
        String content = currentArticle.getCategory() == null ? "\n\n" + AppConfig.articleFooter : currentArticle.getCategory() + "\n\n" + AppConfig.articleFooter;
        content = content.replace("\n", "<br />");
        this.headline1View.setText(Html.fromHtml(currentArticle.getTitle()));
        this.contentView.setText(Html.fromHtml(content));
        if (currentArticle.getPublisher() != null) {
            this.bylineView.setText(Html.fromHtml(currentArticle.getPublisher()));
        } else {
            this.bylineView.setVisibility(View.GONE);
        }
        // Applied after setText, so URLs, emails and phone numbers in the parsed body become
        // clickable.
        Linkify.addLinks(this.contentView, Linkify.ALL);

        // The second headline shows the author only when it is a non-empty string; otherwise it
        // keeps the visibility set in the layout.
        if (currentArticle.getAuthor() != null && currentArticle.getAuthor().length() > 0
                && !currentArticle.getAuthor().equals("")) {
            this.headline2View.setVisibility(View.VISIBLE);
            this.headline2View.setText(currentArticle.getAuthor());
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int screenSize = ScreenUtils.getScreenLayoutSize(this.getContext());
        // Style 2 is DialogFragment.STYLE_NO_FRAME; it is applied only when ScreenUtils reports
        // size 1 or 2, and larger screens keep the default framed dialog.
        if (screenSize == 2 || screenSize == 1) {
            this.setStyle(2, android.R.style.Theme_Holo_Light);
        }


    }

    @Override
    public void onPause() {
        // Saving here keeps the chosen size when the dialog leaves the screen without the close
        // button.
        this.saveFontSize();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (this.textToSpeech != null) {
            // Speech is stopped before shutdown so no utterance keeps playing after the fragment
            // is gone.
            this.textToSpeech.stop();
            this.textToSpeech.shutdown();
        }

        super.onDestroy();
    }

    public boolean isShowing() {
        // False before the dialog is created or after it is destroyed, not only while it is
        // hidden.
        return getDialog() != null && getDialog().isShowing();
    }

    /** Closes the viewer at once, so the same instance can be shown again. */
    public void hide() {
        dismissNow();
    }
}
