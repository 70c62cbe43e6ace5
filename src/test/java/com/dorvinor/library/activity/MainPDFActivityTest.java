/*
 * Drives the PDF page reader under Robolectric against StandInServer. Before each test, the issue
 * list is refreshed through NewsMagService and one issue is downloaded until it reads as
 * goodToRead. open() then calls openArticle and builds PdfActivity from the intent that call
 * starts. The helpers convert page coordinates into view pixels and dispatch hand-made touch
 * events to the pager, so taps and swipes go through the reader's own gesture handling. The tests
 * check the page counter, dialogs, popups and the intents the reader starts, and hand results back
 * with receiveResult.
 */
package com.dorvinor.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.artifex.mupdf.android.OutlineActivity;
import com.dorvinor.library.AppConfig;
import com.dorvinor.library.R;
import com.dorvinor.library.model.Article;
import com.dorvinor.library.newsstand.MagazineFragment;
import com.dorvinor.library.pageview.ArticleFragment;
import com.dorvinor.library.pageview.PageView;
import com.dorvinor.library.service.NewsMagService;
import com.dorvinor.smediapdf.activities.PdfActivity;
import com.dorvinor.util.cropimage.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;

import standin.StandInServer;
import testsupport.Wait;

/** The page reader on an issue downloaded from the stand-in server, as the newsstand opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainPDFActivityTest {
    private Application app;
    private NewsMagService service;
    /**
     * Every test reads this same issue, taken by its id from the list the service fetched.
     */
    private Article issue;

    @Before
    public void downloadIssue() {
        // The server must be up before refresh() below, which fetches the issue list from it.
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        AppConfig.baseUrl = StandInServer.BASE_URL + "edition/";
        // Both baseUrl and paperId are static, so they must be set before the service is built and
        // refreshed, or it would ask for another paper or host.
        MagazineFragment.paperId = app.getResources().getInteger(com.sylavel.handset.R.integer.smedia_masthead_reference_number);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active Wi-Fi connection, so connectivity checks in the service and reader see
        // the device as online.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Only create() runs on this service, so the test starts the refresh and the download
        // itself.
        service = Robolectric.buildService(NewsMagService.class).create().get();
        service.refresh();
        // refresh() answers on another thread, so the wait holds until the issue shows up in
        // getAllIssues; only then does the lookup below return it.
        Wait.until(() -> Article.findByArticleId(service.getAllIssues(), "1_20261215") != null);
        issue = Article.findByArticleId(service.getAllIssues(), "1_20261215");
        // The download also finishes off the test thread, and the goodToRead status is what marks
        // the file ready for the reader.
        service.download(issue);
        Wait.until(() -> issue.getStatus() == Article.DownloadStatus.goodToRead);
    }

    /** Opens the issue at a page as a hit of the library search does, and waits for the page. */
    private PdfActivity open(int page) {
        // The reader is started by openArticle, so its intent is taken from the application's
        // queue of started activities and checked before the activity is built.
        service.openArticle(issue, page, "", true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), intent.getComponent().getClassName());
        PdfActivity reader = Robolectric.buildActivity(PdfActivity.class, intent).setup().get();
        // setup() returns before the page is drawn. The wait holds until the displayed PageView
        // exists and its patch view holds a drawable.
        Wait.until(() -> shown(reader) != null && shown(reader).getPatchView() != null
                && shown(reader).getPatchView().getDrawable() != null);
        return reader;
    }

    private static PageView shown(MainPDFActivity reader) {
        // This is null until the pager has laid out a page, which is why open() checks it before
        // using it.
        return (PageView) reader.pageView.getDisplayedView();
    }

    private static String pageRange(Activity reader) {
        // The counter shows the 1-based page and the page count, for example 2 / 3.
        return ((TextView) reader.findViewById(R.id.tv_page_range)).getText().toString();
    }

    private static void touch(View view, int action, long down, float x, float y) {
        // All events of one gesture share the down time, as a real gesture does. The event time is
        // the current uptime and the meta state is 0.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps the page shown where the page point (x, y) is drawn. */
    private static void tapPage(MainPDFActivity reader, int x, int y) {
        PageView page = shown(reader);
        // Page units become view pixels by the ratio of view size to page size. For example, a
        // view 720 px wide on a page 600 units wide maps x = 300 to 360.
        float px = x * page.getSize().x / page.getPageSize().x;
        float py = y * page.getSize().y / page.getPageSize().y;
        long down = SystemClock.uptimeMillis();
        // A down and an up at the same point and down time read as a tap, not a drag. Idling the
        // main looper afterwards runs whatever the tap posted.
        touch(reader.pageView, MotionEvent.ACTION_DOWN, down, px, py);
        touch(reader.pageView, MotionEvent.ACTION_UP, down, px, py);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void swipe(View view, float fromX, float toX) {
        long down = SystemClock.uptimeMillis();
        // The drag runs across the middle of the view in four equal moves, so 250 to 30 passes
        // 195, 140, 85 and 30. The 10 ms sleeps give each move a later event time than the one
        // before.
        float y = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, down, fromX, y);
        for (int i = 1; i <= 4; i++) {
            SystemClock.sleep(10);
            touch(view, MotionEvent.ACTION_MOVE, down, fromX + (toX - fromX) * i / 4, y);
        }
        touch(view, MotionEvent.ACTION_UP, down, toX, y);
    }

    @Test
    public void opensAtThePageAndFlipsPages() {
        PdfActivity reader = open(2);
        // open(2) asks for the second page: the counter shows it 1-based as 2, while getPage is
        // 0-based and returns 1.
        assertEquals("2 / 3", pageRange(reader));
        assertEquals(1, shown(reader).getPage());

        // A leftward swipe turns forward one page. The two rightward swipes below go back from
        // page 3 to page 1.
        swipe(reader.pageView, 250, 30);
        assertEquals("3 / 3", pageRange(reader));
        assertEquals(2, shown(reader).getPage());
        swipe(reader.pageView, 30, 250);
        swipe(reader.pageView, 30, 250);
        assertEquals("1 / 3", pageRange(reader));
    }

    @Test
    public void aDocumentThatFailsToOpenSurvivesTurning() {
        service.openArticle(issue, 1, "", true);
        // Swapping file_key for a name with no downloaded file makes the reader open a document
        // that fails.
        Intent intent = shadowOf(app).getNextStartedActivity().putExtra("file_key", "missing");
        ActivityController<PdfActivity> controller = Robolectric.buildActivity(PdfActivity.class, intent).setup();
        MainPDFActivity turned = controller.get();
        // recreate() destroys this instance and builds a new one, as turning the device does. The
        // old instance's handler must then hold no pending timerTask.
        controller.recreate();
        // The screen that turning closed stops its timer.
        assertFalse(turned.handler.hasCallbacks(turned.timerTask));
    }

    @Test
    public void theThumbnailGridJumpsToAPage() {
        PdfActivity reader = open(1);
        reader.findViewById(R.id.btn_show_thumbnail).performClick();
        // The grid is the first child of the thumbnail dialog's content view.
        GridView grid = (GridView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(4, grid.getAdapter().getCount());
        // Clicking position 3 of the four cells turns the reader to page 3, and the same click
        // closes the dialog.
        grid.performItemClick(null, 3, 3);
        assertEquals("3 / 3", pageRange(reader));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tappingAnArticleShowsItsTextWithTheContinuation() {
        PdfActivity reader = open(2);
        // Page point (300, 90) on page 2 lies in an article. The viewer's text must run on into
        // the part that continues on a later page.
        tapPage(reader, 300, 90);
        ArticleFragment viewer = ArticleFragment.getInstance();
        assertTrue(viewer.isShowing());
        TextView headline = viewer.getDialog().findViewById(R.id.headline1);
        TextView text = viewer.getDialog().findViewById(R.id.content);
        assertEquals("Council backs new library", headline.getText().toString());
        assertTrue(text.getText().toString().startsWith(
                "Councillors voted for a new library beside the river park and annulled the old plan. The plans go on show"));
    }

    @Test
    public void aContinuationBoxOpensThePageTheArticleGoesOnTo() {
        PdfActivity reader = open(2);
        // Point (480, 730) on page 2 lies in a continuation box, and tapping it turns the reader
        // to page 3.
        tapPage(reader, 480, 730);
        assertEquals("3 / 3", pageRange(reader));
    }

    @Test
    public void aPhotoOpensItsGallery() {
        PdfActivity reader = open(1);
        // Point (170, 300) on page 1 lies on a photo, and tapping it starts GalleryActivity2. The
        // gallery's pager gets its adapter only once its pictures arrive, hence the wait.
        tapPage(reader, 170, 300);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GalleryActivity2.class.getName(), intent.getComponent().getClassName());
        GalleryActivity2 gallery = Robolectric.buildActivity(GalleryActivity2.class, intent).setup().get();
        ViewPager pager = gallery.findViewById(R.id.pager_gallery);
        Wait.until(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Crews at work on the deck", ((TextView) gallery.findViewById(R.id.tv_pic_caption)).getText().toString());
        // Moving the pager to item 1 switches the caption to that picture's own.
        pager.setCurrentItem(1);
        assertEquals("The first cars cross", ((TextView) gallery.findViewById(R.id.tv_pic_caption)).getText().toString());
    }

    @Test
    public void aPhotoWithoutGalleryPicturesOpensAnEmptyGallery() {
        // The reader is opened first and its return value is not used. The gallery is started
        // directly with a PIC_TITLE that has no pictures, and its adapter must still appear,
        // holding zero items.
        open(1);
        Intent intent = new Intent(app, GalleryActivity2.class).putExtra("PIC_TITLE", "gal-none");
        GalleryActivity2 gallery = Robolectric.buildActivity(GalleryActivity2.class, intent).setup().get();
        ViewPager pager = gallery.findViewById(R.id.pager_gallery);
        Wait.until(() -> pager.getAdapter() != null);
        assertEquals(0, pager.getAdapter().getCount());
    }

    /** Drawn as on a device: the reader draws the link backgrounds onto each rendered page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLinkOpensTheLinkBox() {
        PdfActivity reader = open(1);
        // Point (450, 720) on page 1 lies on a link. The link box's WebView must load that page
        // under the server's edition path.
        tapPage(reader, 450, 720);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LinkBoxActivity.class.getName(), intent.getComponent().getClassName());
        LinkBoxActivity box = Robolectric.buildActivity(LinkBoxActivity.class, intent).setup().get();
        WebView web = box.findViewById(R.id.wv_linkbox);
        assertEquals(StandInServer.BASE_URL + "edition/1/web/ferry.html", shadowOf(web).getLastLoadedUrl());
    }

    private static void search(MainPDFActivity reader, String words) {
        EditText field = reader.findViewById(R.id.et_search_field);
        // Setting the text and firing IME_ACTION_SEARCH runs the reader's search, as the
        // keyboard's search key would.
        field.setText(words);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchListsTheHitsAndOpensTheirPage() {
        PdfActivity reader = open(1);
        search(reader, "library");
        // The hits show in a popup whose content view is a ListView. Row 1 is the second hit, on
        // page 3, and clicking it turns the reader there.
        ListView hits = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(2, hits.getAdapter().getCount());
        View row = hits.getAdapter().getView(1, null, hits);
        assertEquals("Library plans go on show", ((TextView) row.findViewById(R.id.tv_search_result_title)).getText().toString());
        assertEquals("Page 3", ((TextView) row.findViewById(R.id.tv_search_result_time)).getText().toString());
        hits.performItemClick(row, 1, 1);
        assertEquals("3 / 3", pageRange(reader));
    }

    @Test
    public void aSearchWithoutHitsSaysSo() {
        PdfActivity reader = open(1);
        search(reader, "zebra");
        // When there are no hits, the popup's content is a TextView holding the message instead of
        // a list.
        TextView message = (TextView) shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("No result found for \"zebra\"", message.getText().toString());
        // A phrase whose closing quote is left out.
        shadowOf(app).getLatestPopupWindow().dismiss();
        // The popup before is dismissed so that the latest popup is this search's. The message
        // puts the words in quotes as typed, so the unclosed quote shows up doubled.
        search(reader, "\"harbour bridge");
        message = (TextView) shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("No result found for \"\"harbour bridge\"", message.getText().toString());
    }

    @Test
    public void theOutlineOpensASection() {
        PdfActivity reader = open(1);
        reader.findViewById(R.id.btn_show_outline).performClick();
        // The outline is started for a result. The test builds OutlineActivity from the recorded
        // request and passes its result code back to the reader, as the system would.
        Intent request = shadowOf(reader).getNextStartedActivityForResult().intent;
        OutlineActivity outline = Robolectric.buildActivity(OutlineActivity.class, request).setup().get();
        ListView sections = outline.getListView();
        assertEquals(3, sections.getAdapter().getCount());
        assertEquals("3 Weather", sections.getAdapter().getItem(2).toString());
        // The result data passed back is null, so the page the reader turns to, page 3, travels in
        // the result code alone.
        sections.performItemClick(null, 2, 2);
        shadowOf(reader).receiveResult(request, shadowOf(outline).getResultCode(), null);
        assertEquals("3 / 3", pageRange(reader));
    }

    @Test
    public void aClippingIsCroppedStoredListedAndShared() throws Exception {
        PdfActivity reader = open(2);
        reader.findViewById(R.id.btn_to_clippings).performClick();
        // The clip button in the clippings dialog starts CropImage for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_clip_page).performClick();
        Intent request = shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(CropImage.class.getName(), request.getComponent().getClassName());

        // The user frames the headline of the page and saves.
        CropImage crop = Robolectric.buildActivity(CropImage.class, request).setup().get();
        PageView page = shown(reader);
        // Page rows 50 to 130 map to view pixels the same way tapPage does, framing the headline
        // band of page 2.
        float top = 50f * page.getSize().y / page.getPageSize().y;
        float bottom = 130f * page.getSize().y / page.getPageSize().y;
        // In the crop layout's root, child 0 is the save button and child 1 is the picture.
        ViewGroup screen = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        View picture = screen.getChildAt(1);
        long down = SystemClock.uptimeMillis();
        touch(picture, MotionEvent.ACTION_DOWN, down, 40, top);
        touch(picture, MotionEvent.ACTION_MOVE, down, 200, bottom);
        touch(picture, MotionEvent.ACTION_UP, down, 240, bottom);
        screen.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop's result intent goes back to the reader, which stores the clipping. Its note is
        // the headline, and its page is 2, counted from 1.
        shadowOf(reader).receiveResult(request, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        assertEquals(1, reader.loadClippings().size());
        assertEquals("Council backs new library", reader.loadClippings().get(0).getNote());
        assertEquals(2, reader.loadClippings().get(0).getPageNumber());

        reader.findViewById(R.id.btn_to_clippings).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_clippings);
        assertEquals(1, list.getAdapter().getCount());
        // Select mode comes on first, then tapping row 0 marks it, then share starts a chooser.
        // The chooser wraps an ACTION_SEND_MULTIPLE intent whose single image URI must open
        // through the content resolver.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_clippings).performClick();
        list.getAdapter().getView(0, null, list).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_clippings).performClick();
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("Council backs new library", share.getStringExtra(Intent.EXTRA_TEXT));
        ArrayList<Uri> images = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, images.size());
        assertNotNull(app.getContentResolver().openInputStream(images.get(0)));
    }

    @Test
    public void aCropThatIsCancelledIsNotStartedAgain() {
        PdfActivity reader = open(2);
        reader.findViewById(R.id.btn_to_clippings).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_clip_page).performClick();
        Intent request = shadowOf(reader).getNextStartedActivityForResult().intent;
        // The crop screen asks to be started again, and the next layout starts it.
        shadowOf(reader).receiveResult(request, 80001, null);
        reader.pageView.getViewTreeObserver().dispatchOnGlobalLayout();
        Intent again = shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(CropImage.class.getName(), again.getComponent().getClassName());
        // The user cancels it: later layouts leave the page alone.
        shadowOf(reader).receiveResult(again, Activity.RESULT_CANCELED, null);
        reader.pageView.getViewTreeObserver().dispatchOnGlobalLayout();
        // After the cancel, the loop drains every intent started for a result, and none of them
        // may be the crop screen.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(reader).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(CropImage.class.getName(), next.intent.getComponent().getClassName());
        }
    }
}
