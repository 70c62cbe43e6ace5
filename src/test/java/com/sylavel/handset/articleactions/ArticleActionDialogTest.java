/*
 * Tests ArticleActionDialog on a story as the "news" section returns it from TcogService. setUp
 * builds a bare activity, loads the section, waits for the callback and keeps story news-1002.
 * Each press() opens a new dialog on that story, so the save label reflects the saved state at the
 * moment it opens. The test saves and unsaves through the dialog, checking SavedArticles.helper
 * after each, and then checks the intent the share button starts.
 */
package com.sylavel.handset.articleactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.tcog.TcogResponse;
import com.sylavel.api.content.service.tcog.TcogService;
import com.sylavel.handset.AppStart;
import com.sylavel.handset.R;
import com.sylavel.handset.utils.SavedArticles;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import testsupport.Wait;

/** The long-press dialog of a section's article. */
@RunWith(RobolectricTestRunner.class)
public class ArticleActionDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;
    private NewsStory story;

    @Before
    public void setUp() {
        AppStart.articleScreens(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The story as the section's list holds it.
        AtomicReference<TcogResponse> section = new AtomicReference<>();
        TcogService.loadSection(app, "news", app.getString(R.string.key_t_product), false, false, new Callback<TcogResponse>() {
            @Override
            public void onResponse(Call<TcogResponse> call, Response<TcogResponse> response) {
                section.set(response.body());
            }

            @Override
            public void onFailure(Call<TcogResponse> call, Throwable t) {
                // A failed load is thrown from the callback rather than left as a null response.
                throw new AssertionError(t);
            }
        });
        Wait.until(() -> section.get() != null);
        // If several results had this id the last would be kept; if none did, story would stay
        // null.
        for (Content content : section.get().results) {
            if (content instanceof NewsStory && content.getId() != null && "news-1002".equals(content.getId().getValue())) {
                story = (NewsStory) content;
            }
        }
    }

    /** Long-press on the story: the dialog as the section's list opens it. */
    private ArticleActionDialog press() {
        ArticleActionDialog dialog = new ArticleActionDialog(activity, story, "news");
        dialog.show();
        return dialog;
    }

    private static String saveLabel(ArticleActionDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.articleActionSave).findViewById(R.id.actionButtonText)).getText().toString();
    }

    @Test
    public void savesUnsavesAndSharesTheArticle() {
        ArticleActionDialog dialog = press();
        assertEquals(story.getTitle(), ((TextView) dialog.findViewById(R.id.articleActionDialogTitle)).getText().toString());
        assertEquals(app.getString(R.string.action_save), saveLabel(dialog));
        // One click both saves the article and dismisses the dialog.
        dialog.findViewById(R.id.articleActionSave).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SavedArticles.helper.isArticleSaved("news-1002"));

        dialog = press();
        assertEquals(app.getString(R.string.action_remove), saveLabel(dialog));
        dialog.findViewById(R.id.articleActionSave).performClick();
        assertFalse(SavedArticles.helper.isArticleSaved("news-1002"));

        // A mail app on the phone takes shared text.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        // This registers an activity in Robolectric's package manager that answers ACTION_SEND for
        // text/plain.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        press().findViewById(R.id.articleActionShare).performClick();
        // The started intent is a chooser, and the share intent itself is wrapped in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must contain the article's web address, which ends in its id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.ncmercury.example/news/news-1002"));
    }
}
