/*
 * Starts GalleryActivity and YoutubeActivity under Robolectric from the intents their createIntent
 * factories build. The gallery test uses three images whose middle one is a GIF, and shows that
 * animations are left out of the pager and that an index pointing at one yields no intent. The
 * YouTube test passes no key and checks the toast and the empty player view.
 */
package com.sylavel.api.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.sylavel.api.content.model.Image;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticleActivitiesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static Image image(String name, String format) {
        // Builds an Image the way a JSON response would, through Gson, so only the title, format
        // and link fields are set.
        return new Gson().fromJson("{\"title\":\"" + name + "\",\"format\":\"" + format + "\",\"link\":\"http://127.0.0.1/images/" + name + "\"}", Image.class);
    }

    @Test
    public void theGalleryLeavesOutAnimationsAndCannotStartOnOne() {
        List<Image> images = Arrays.asList(image("a.jpg", "jpeg"), image("b.gif", "GIF"), image("c.jpg", "jpeg"));
        // Index 1 is the GIF, so no intent is returned.
        assertNull(GalleryActivity.createIntent(app, images, 1));

        // Index 2 in the full list becomes index 1 once the GIF is left out: the pager has two
        // pages with the second one current.
        Intent intent = GalleryActivity.createIntent(app, images, 2);
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class, intent).setup();
        ViewPager pager = controller.get().findViewById(R.id.galleryPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // Turning the device keeps the pictures.
        controller.recreate();
        // recreate() builds a new activity instance, so the pager is looked up again.
        pager = controller.get().findViewById(R.id.galleryPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The controller is taken through pause, stop and destroy to end the activity before the
        // next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void aYoutubeVideoWithoutAKeyTellsThePlayerCannotStart() {
        YoutubeActivity player = Robolectric.buildActivity(YoutubeActivity.class,
                YoutubeActivity.createIntent(app, "yt-harbour01", null)).setup().get();
        // With a null key the player cannot initialise, and the activity shows the failure reason
        // in a toast.
        assertEquals("The player could not start (DEVELOPER_KEY_INVALID)", ShadowToast.getTextOfLatestToast());
        // The fragment's view is a TextView that stays empty when the player never starts.
        assertEquals("", ((TextView) player.getSupportFragmentManager().findFragmentById(R.id.youtube_fragment).getView()).getText().toString());
    }
}
