package com.sylavel.api.content.service.tcog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.sylavel.api.content.model.Advertisement;
import com.sylavel.api.content.model.CollectionType;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.ContentType;
import com.sylavel.api.content.model.Empty;
import com.sylavel.api.content.model.HTMLText;
import com.sylavel.api.content.model.IFrame;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.ImageType;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.PaidStatus;
import com.sylavel.api.content.model.Promo;
import com.sylavel.api.content.model.Video;
import com.sylavel.api.content.model.tcog.RuntimeTypeAdapterFactory;
import com.sylavel.api.content.model.tcog.TcogResponse;
import com.sylavel.handset.model.SectionGroups;
import com.dorvinor.newspaper.ncmercury.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import standin.StandInServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class TcogServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The product key is read from resources, the same one the app passes on every content and
     * section call.
     */
    private final String product = context.getString(R.string.key_t_product);

    @Before
    public void setUp() {
        StandInServer.start();
        // MainActivity points the service at the environment's tcog URL.
        TcogService.setBaseUrl(context.getResources().getStringArray(R.array.tcog_urls)[0]);
    }

    @Test
    public void sectionConfigLoadsAsSectionGroups() {
        // The URL SplashScreenActivity builds, for config version 1.
        String url = String.format(context.getString(R.string.url_section_config),
                context.getResources().getStringArray(R.array.tcog_config_url_prefix)[0], 1,
                context.getString(R.string.section_config_file_name));
        Result<String> result = new Result<>();
        // loadStringContent hands back the raw body as a String, and it is parsed here with a
        // plain Gson.
        TcogService.loadStringContent(context, url, result);
        Wait.until(result::done);

        SectionGroups groups = new Gson().fromJson(result.response.body(), SectionGroups.class);
        assertEquals("news", groups.main.get(0).slug);
        assertEquals("origin/origin", groups.main.get(1).items.get(0).slug);
        // mynews is a separate list from main, with three entries on the server.
        assertEquals(3, groups.mynews.size());
    }

    @Test
    public void sectionItemsComeAsTheirTypesAndTheDefConDuplicateIsDropped() {
        Result<TcogResponse> result = new Result<>();
        TcogService.loadSection(context, "news", product, false, true, result);
        Wait.until(result::done);

        List<Content> items = result.response.body().results;
        // Ten classes, one per position, describe the list after the duplicate of the DefCon story
        // has been dropped.
        Class<?>[] types = {NewsStory.class, ImageGallery.class, Advertisement.class, NewsStory.class, Empty.class,
                Video.class, Promo.class, CollectionType.class, NewsStory.class, NewsStory.class};
        // The size is compared first, so an extra or missing item fails here and not as an index
        // error in the loop.
        assertEquals(types.length, items.size());
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], items.get(i).getClass());
        }
        // Item 0 is the DefCon story, and its enum fields are checked to show they map from the
        // JSON strings.
        NewsStory defCon = (NewsStory) items.get(0);
        assertTrue(defCon.isDefCon());
        assertEquals(PaidStatus.PREMIUM, defCon.getPaidStatus());
        assertEquals(ContentType.NEWS_STORY, defCon.getContentType());
        assertEquals(ImageType.PRIMARY, defCon.getPrimaryImage().getImageType());
        assertTrue(((NewsStory) items.get(3)).isLiveCoverageEnabled());
        // Item 8 has to be news-1003, which pins down where the later stories sit after the drop.
        assertEquals("news-1003", items.get(8).getId().getValue());
    }

    @Test
    public void articleAndGalleryLoadWithTheirRelatedContent() {
        Result<Content> article = new Result<>();
        TcogService.loadContent(context, product, "news-1001", false, article);
        Result<Content> gallery = new Result<>();
        // The gallery is requested with the flag set to true, and both requests run at the same
        // time.
        TcogService.loadContent(context, product, "gallery-2001", true, gallery);
        Wait.until(() -> article.done() && gallery.done());

        NewsStory story = (NewsStory) article.response.body();
        assertEquals("Harbour bridge reopens after storm repairs", story.getTitle());
        assertTrue(story.isCommentsAllowed());
        // Paragraphs are mixed Content subtypes, chosen by each paragraph's type: HTML text at 0,
        // an image at 1, a video at 3.
        List<Content> paragraphs = story.getParagraphs();
        assertTrue(paragraphs.get(0) instanceof HTMLText);
        assertEquals("<p>The bridge reopened at dawn.</p>", ((HTMLText) paragraphs.get(0)).getHtml());
        assertTrue(paragraphs.get(1) instanceof Image);
        assertTrue(paragraphs.get(3) instanceof Video);
        List<Content> related = story.getRelatedContent();
        assertEquals(ContentType.IMAGE, related.get(0).getContentType());
        assertEquals("img-1001-a", related.get(0).getId().getValue());
        assertEquals(ContentType.VIDEO, related.get(1).getContentType());
        // Related item 2 is an IFrame that keeps both its kind and its embed URL.
        assertEquals("map", ((IFrame) related.get(2)).getIframeType());
        assertEquals("https://maps.ncmercury.example/embed/harbour-bridge", ((IFrame) related.get(2)).getIframeUrl());

        ImageGallery images = (ImageGallery) gallery.response.body();
        // A gallery's images come as its related content, three here.
        assertEquals(3, images.getRelated().size());
        assertEquals("The marina the morning after", ((Image) images.getRelated().get(2)).getCaption());
    }

    @Test
    public void aMissingSectionIsAnsweredWithItsErrorAfterTheCachedRetry() {
        Result<TcogResponse> result = new Result<>();
        // weather-desk does not exist on the server, so even after the cached retry the caller
        // gets the 404 response.
        TcogService.loadSection(context, "weather-desk", product, false, false, result);
        Wait.until(result::done);

        // A 404 is an HTTP response, so it comes through onResponse and failure stays null.
        assertNull(result.failure);
        assertFalse(result.response.isSuccessful());
        assertEquals(404, result.response.code());
    }

    @Test
    public void theQuizSectionLoadsItsStories() {
        Result<TcogResponse> result = new Result<>();
        TcogService.loadSection(context, "quiz", product, true, false, result);
        Wait.until(result::done);

        assertNull(result.failure);
        List<Content> items = result.response.body().results;
        assertEquals(2, items.size());
        // The quiz section's items are read as news stories, so subtitles come through.
        assertEquals("Weekly news quiz: how closely did you follow the week?", ((NewsStory) items.get(1)).getSubtitle());
    }

    @Test
    public void anUnknownContentTypeFailsTheWholeList() {
        // The section lists' type adapter, as TcogService registers it, without the types a list of these lacks.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(RuntimeTypeAdapterFactory.of(Content.class, "contentType")
                .registerSubtype(NewsStory.class, "NEWS_STORY")).create();
        try {
            // Only NEWS_STORY is registered, so the QUIZ item has no subtype, and the whole
            // TcogResponse fails instead of just that item being skipped.
            gson.fromJson("{\"results\":[{\"contentType\":\"NEWS_STORY\"},{\"contentType\":\"QUIZ\"}]}", TcogResponse.class);
            fail("QUIZ is no type the app reads");
        } catch (JsonParseException e) {
            // The error message names the unknown label, here QUIZ.
            assertTrue(e.getMessage().contains("QUIZ"));
        }
    }

    /** Records what a call answers. */
    static class Result<T> implements Callback<T> {
        Response<T> response;
        /**
         * Set on transport or conversion errors; HTTP error codes arrive as a response instead.
         */
        Throwable failure;

        /**
         * True once either callback has run, which is what Wait polls for.
         */
        boolean done() {
            return response != null || failure != null;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            this.response = response;
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            failure = t;
        }
    }
}
