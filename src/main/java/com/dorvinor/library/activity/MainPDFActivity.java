package com.dorvinor.library.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Editable;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.artifex.mupdf.android.OutlineActivity;
import com.artifex.mupdfdemo.MuPDFCore;
import com.melviza.zhao.adapter.PopupSearchResultAdapter;
import com.melviza.zhao.db.ClippingDatabaseHelper;
import com.melviza.zhao.prefs.AppPrefs;
import com.dorvinor.settings.AppSettings;
import com.dorvinor.library.R;
import com.dorvinor.library.SmediaReader;
import com.dorvinor.library.adapter.ClippingAdapter;
import com.dorvinor.library.adapter.PageGridAdapter;
import com.dorvinor.library.adapter.ThumbnailAdapter;
import com.dorvinor.library.media.CacheDirs;
import com.dorvinor.library.media.PageDatabase;
import com.dorvinor.library.model.ArticleInfo;
import com.dorvinor.library.model.ArticleInfoStore;
import com.dorvinor.library.model.PageInfo;
import com.dorvinor.library.model.PageSource;
import com.dorvinor.library.pageview.PageFlipView;
import com.dorvinor.library.pageview.PageFlipViewUtil;
import com.dorvinor.library.pageview.PageView;
import com.dorvinor.library.pageview.TaskRunner;
import com.dorvinor.library.callback.ScaleControl;
import com.dorvinor.util.cropimage.CropImage;
import com.dorvinor.util.cropimage.ScreenUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainPDFActivity extends FragmentActivity implements SmediaReader {
    private String mainPath;
    private String coreName;
    private String corePath;
    private String databasePath;
    private String newsfeedId;
    private int pageCount;
    public static MainPDFActivity instance;
    private Parcelable listState;
    /**
     * One thumbnail entry: the image path and the page number parsed from its file name. Page 0
     * with an empty path marks the leading blank entry.
     */
    public class ThumbnailItem {

        private String path = null;
        private int pageNum = 0;

        ThumbnailItem() {
        }

        public String getPath() {
            return path;
        }

        void setPath(String path) {
            this.path = path;
        }

        void setPageNum(int pNum) {
            pageNum = pNum;
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    public static MuPDFCore pdfCore;
    private PageGridAdapter pageAdapter = null;

    private Intent pendingIntent = null;
    private boolean pendingFlag = false;
    private boolean loadFailed = false;
    private String fileKey;
    private boolean isSearchShowing = false;
    public PageDatabase dbHelper;
    private RelativeLayout searchResultLayout;
    private PopupWindow searchPopup;
    private ListView searchResultList;
    private PopupSearchResultAdapter searchAdapter;
    private boolean needCropImage = false;
    private boolean isResumed = false;
    private TextView dateInfoView;
    private long elapsedSeconds = 0;
    private long startTime = 0;
    private boolean isInitialized = false;
    private String newsfeedIdValue = null;
    public static List<PageInfo> clippings = new ArrayList<PageInfo>();

    private Point mScreenDimensions;

    public static boolean showTwoPages = true;

    private TaskRunner backgroundTask;

    // search page number jump
    private int jumpPageNum;
    private String searchText;
    private boolean isSearchFromLibrary=false;
    public int currentPage = 1;
    private String dateInfo = null;
    private String pngPath;
    private String galleryPath;
    private String clippingInfoPath;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int spareCount = 0;
    private boolean editing = false;

    private LinearLayout navMenu = null;
    private TextView pageRangeView = null;
    private EditText searchField = null;
    private ImageView thumbnailButton = null;
    private ImageView outlineButton = null;
    private LinearLayout clippingsButton = null;

    private RelativeLayout pageContainer;
    public PageFlipView pageView;

    public int orientation;

    private MuPDFCore openCore(String currentPath, Point mScreenDimensions) {
        try {
            MuPDFCore core = new MuPDFCore(currentPath);
            core.countPages();
            return core;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static MainPDFActivity getInstance() {
        return instance;
    }

    public static String getSearchKeyword() {
        return instance == null || instance.searchText == null ? "" : instance.searchText;
    }

    private void startCropIfNeeded() {
        if (needCropImage) {
            startCropImage();
        }
    }

    /**
     * Renders the view through its drawing cache into a new JPEG in the clip_dir folder under the
     * document directory. The cache is released before returning.
     */
    private File saveViewAsImage(View v) {

        // save original text view as image
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap b1 = v.getDrawingCache();

        // the path to save the image
        File clipDir = new File(mainPath + "clip_dir");
        if (!clipDir.exists()) {
            clipDir.mkdirs();
        }

        // pick the first free file name
        int index = 0;
        File clipImgFile = null;
        // Takes the first unused name, counting from 0.jpg upwards, so earlier clip images are
        // never overwritten.
        while (true) {
            String fileName = index + ".jpg";
            clipImgFile = new File(clipDir, fileName);
            index++;
            if (clipImgFile.exists()) {
                continue;
            }
            break;
        }
        try {
            FileOutputStream fos = new FileOutputStream(clipImgFile);
            // compress to specified format and quality
            b1.compress(Bitmap.CompressFormat.JPEG, 40, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        v.destroyDrawingCache();
        return clipImgFile;
    }

    private void saveDocumentInfo() {
        // The page count comes from the open core, and updatePageIndex clamps against it.
        pageCount = pdfCore.countPages();
        dbHelper.open(getApplicationContext(), databasePath, mainPath, newsfeedId, pageCount);
    }

    private void setupSearch() {
        if (searchField != null) {
            final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            searchField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // The hint is cleared on focus and is not restored when focus is lost.
                        searchField.setHint("");
                    }
                }
            });
            searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {

                    // The search field, keyboard and popup are handled on the action key. Results
                    // are stored in AppSettings before the popup is filled.
                    imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
                    searchText = searchField.getText().toString();
                    List<ArticleInfo> Articles;
                    try {
                        Articles = dbHelper.queryArticleMatches(searchText);
                    } catch (SQLiteException e) {
                        // Text that is no full-text expression, such as an unclosed quote, finds nothing.
                        Articles = new ArrayList<ArticleInfo>();
                    }

                    AppSettings.getInstance().setSearchResults(Articles);

                    View resultView = null;
                    // An empty result shows a "no result" text instead of the list, and the list
                    // click handler is left as it was.
                    if (Articles.size() > 0) {
                        searchAdapter = new PopupSearchResultAdapter(getApplicationContext(),
                                Articles, instance);
                        searchResultList.setAdapter(searchAdapter);
                        listState = searchResultList.onSaveInstanceState();
                        searchResultList.setAdapter(searchAdapter);
                        searchPopup.setBackgroundDrawable(getResources().getDrawable(R.color.smedia_bg_white));
                        searchPopup.setContentView(searchResultList);
                        final List<ArticleInfo> keepItems = Articles;
                        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> listView, View arg1, int position, long arg3) {
                                showSearchResult(keepItems, position);
                                searchPopup.dismiss();
                            }
                        });
                    } else {
                        TextView tv = new TextView(getApplicationContext());
                        tv.setText(getString(R.string.smedia_text_no_result_found_for, searchText));
                        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        resultView = tv;
                        searchPopup.setContentView(resultView);
                    }

                    searchPopup.setOutsideTouchable(true);
                    searchPopup.setFocusable(true);
                    searchPopup.showAsDropDown(searchResultLayout);
                    searchPopup.update(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    return true;
                }
            });
        }
    }

    private void clearSearchState() {
        return;
    }

    public void updatePageIndex(int index) {

        // index is the zero-based view index, so currentPage is always index + 1 unless clamped.
        // An index above pageCount gives pageCount, and a negative index gives 1.
        if (index > pageCount) {
            currentPage = pageCount;
        } else if (index < 0) {
            currentPage = 1;
        } else {
            currentPage = index + 1;
        }

        String strPageIndex = currentPage + "";

        if (orientation == Configuration.ORIENTATION_LANDSCAPE && pdfCore.getDisplayPages() == 2) {
            // In two-page landscape mode, view index k shows pages 2k and 2k+1, and index 0 shows
            // page 1 alone. With 12 pages, index 3 shows "6 - 7" and index 6 shows "12" by itself.
            if (index * 2 == pageCount) {
                strPageIndex = pageCount + "";
            } else if (index != 0) {
                strPageIndex = index * 2 + " - " + (index * 2 + 1);
            }
        }

        final String pageNumberTip = strPageIndex + " / " + pageCount;
        if (pageRangeView != null) {
            pageRangeView.setText(pageNumberTip);
        }
    }

    public void showPage(int pageNum, String articleId) {
        int pageIndex = pageToIndex(pageNum);

        pageView.setDisplayedViewIndex(pageIndex);

        // findArticleRegion must return a region for this id, or this call throws.
        pageView.highlightArticle(orientation, dbHelper.findArticleRegion(articleId).getBounds());
    }

    public void setupPageView(int index, boolean isAddition, boolean isLandscape) {
        // Sets the page label before the view exists, so pdfCore must already be open and its
        // display mode set.
        updatePageIndex(index);
        pageView = new PageFlipView(this) {
            @Override
            protected void onDocMotion() {

            }
            @Override
            protected void onMoveToPage(int index) {
                // Page moves can still arrive after onDestroy has cleared the shared core.
                if (pdfCore == null)
                    return;
                updatePageIndex(index);
                super.onMoveToPage(index);
            }
        };

        pageAdapter = new PageGridAdapter(MainPDFActivity.this, pdfCore, dbHelper);
        pageView.setAdapter(pageAdapter);

        pageView.setDisplayedViewIndex(index);

        // Converts an index between one-page and two-page layouts. With isAddition, index 5 gives
        // 3. Without it, index 3 gives 5.
        if (isLandscape) {
            if (isAddition) {
                pageView.setDisplayedViewIndex((index + 1) / 2);
            } else {
                pageView.setDisplayedViewIndex(index * 2 - 1);
            }
        }

        // Add the PageFlipView page flip/zoom view
        pageContainer.addView(pageView);
        pageContainer.requestFocus();
        // The crop is retried on every layout pass. It only starts once needCropImage is set and
        // the activity is resumed, for example after state is restored.
        pageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                startCropIfNeeded();
            }
        });
    }

    public void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        String newFileKey = bundle.getString("file_key");
        // A different document cannot be shown in this activity. The intent is kept and the
        // activity finishes. newFileKey must not be null, or compareTo throws.
        if (newFileKey.compareTo(fileKey) != 0) {

            pendingIntent = intent;
            finish();
        } else {
            int pageNum = bundle.getInt("page_num");
            String articleId = bundle.getString("article_id");

            // A page number of 1 or less keeps the page currently shown.
            int index = pageNum > 1 ? pageToIndex(pageNum) : currentPage - 1;

            pageView.setDisplayedViewIndex(index);
            updatePageIndex(index);

            pendingIntent = null;
        }
    }

    public String documentTitle;

    public void setDocumentTitle(String filename) {
        documentTitle = filename;
    }

    public void showSearchResult(List<ArticleInfo> results, int index) {
        ArticleInfo resultPosition = results.get(index);

        // change page; required for displaying the search result
        int pageNumber = resultPosition.getSortOrder();
        int pageIndex = pageToIndex(pageNumber);

        pageView.setDisplayedViewIndex(pageIndex);
        // The page is changed before highlighting, so the highlight lands on the page showing the
        // result.
        pageView.highlightArticle(orientation, dbHelper.findArticleRegion(resultPosition.getSource()).getBounds());
        this.onPageChanged();

    }

    public int pageToIndex(int pageNumber) {
        // Single-page mode maps page 5 to index 4. Two-page mode maps pages 4 and 5 to index 2 and
        // page 1 to index 0, matching the spread layout used in updatePageIndex.
        if (pdfCore.getDisplayPages() == 1) {
            return pageNumber - 1;
        }
        // the aim pageIndex will be displayed on the right side of the
        // displayingIndex (first index:0, second index:1 ...)
        // pageToDisplay is from 1,2,3,...
        return pageNumber / 2;
    }

    /**
     * A missing or unreadable directory makes listFiles return null. The exception is logged and
     * only the blank first entry is returned.
     */
    public List<ThumbnailItem> loadThumbnails(String g_path) {
        List<ThumbnailItem> items = new ArrayList<ThumbnailItem>();
        try {
            // Empty first entry
            ThumbnailItem item = new ThumbnailItem();
            item.setPageNum(0);
            item.setPath("");
            items.add(item);

            File dir = new File(g_path);
            File[] files = dir.listFiles();

            // Files are ordered by the first run of three or more digits in their name. A name
            // without such a run reaches parseInt whole and throws, and the catch then returns
            // only the entries added so far.
            final Pattern pattern = Pattern.compile("[0-9]{3,}");
            Comparator<File> fileCompator = new Comparator<File>() {
                public int compareFiles(File o1, File o2) {
                    String s1 = o1.getName();
                    Matcher m = pattern.matcher(s1);
                    if (m.find())
                        s1 = s1.substring(m.start(), m.end());

                    String s2 = o2.getName();
                    m = pattern.matcher(s2);
                    if (m.find())
                        s2 = s2.substring(m.start(), m.end());

                    return (Integer.parseInt(s1) - Integer.parseInt(s2));
                }

                @Override
                public int compare(File o1, File o2) {
                    return compareFiles(o1, o2);
                }
            };

            Arrays.sort(files, fileCompator);

            for (final File file : files) {
                String fileName = file.getName();
                // Only regular files whose names start with "t_" are listed. The page number is
                // their first run of three or more digits, or 0 when there is none.
                if (file.isFile() && fileName.startsWith("t_")) {
                    Matcher m = pattern.matcher(fileName);
                    item = new ThumbnailItem();

                    // From file name to page number
                    item.setPageNum(m.find() ? Integer.parseInt(fileName.substring(m.start(), m.end()))
                            : 0);
                    item.setPath(file.getAbsolutePath());
                    items.add(item);
                }
            }
        } catch (final Exception ex) {
            Log.d("getThumbnailsItems", ex.getMessage());
        }
        return items;
    }

    protected void onPageChanged() {
        // Can be overiden
    }

    public RelativeLayout getPageContainer() {
        return pageContainer;
    }

    public void startCropImage() {
        // A crop is started only while the activity is resumed. Otherwise the layout listener in
        // setupPageView retries it later.
        if (!MainPDFActivity.instance.isResumed) {
            return;
        }
        needCropImage = false;
        MainPDFActivity currentActivity2 = MainPDFActivity.instance;
        View currentViewContainer = currentActivity2.findViewById(R.id.page_container);

        File imageFile = saveViewAsImage(currentViewContainer);

        Intent cropIntent = new Intent(MainPDFActivity.instance,
                CropImage.class);
        cropIntent.putExtra("image-path", imageFile.getAbsolutePath());
        cropIntent.putExtra("scale", true);
        MainPDFActivity.this.startActivityForResult(cropIntent, 1);
    }

    public List<PageInfo> loadClippings() {
        List<PageInfo> ret = ClippingDatabaseHelper.getInstance(this).getClippingsByFeedId(getNewsfeedId());
        return ret;
    }

    public String getNewsfeedId() {
        return newsfeedIdValue;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // after the user finish crop image
            if (resultCode == RESULT_OK) {
                // The crop screen returns the clip image path in the intent action. It is stored
                // as the clip image path, not as a feed id.
                String newFeedId = data.getAction();
                Rect cropRect = data.getParcelableExtra("crop-rect");
                Rect rect = new Rect(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
                PageView pageV = (PageView) pageView.getDisplayedView();

                ArticleInfo articleInfo = pageV.findLinkAt(rect);

                PageInfo clipInfo = new PageInfo();
                clipInfo.setUrl(newFeedId);
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    clipInfo.setPortrait(false);
                } else {
                    clipInfo.setPortrait(true);
                }
                // This must run before the article fields are set, because it writes a placeholder
                // id and page number into clipInfo.
                Rect pageRect = toPageRect(cropRect, clipInfo);
                if (articleInfo != null) {
                    clipInfo.setIsArticle(true);
                    clipInfo.setArticleId(articleInfo.getSource());
                    clipInfo.setNote(articleInfo.getTitle());
                    clipInfo.setLabel(articleInfo.getCategory());
                    clipInfo.setPageNumber(articleInfo.getSortOrder());
                } else {
                    PageSource source = pageV.findLinkIntersecting(pageRect);
                    if (source != null && source.getPageNumber() == 2) {
                        clipInfo.setIsImage(true);
                        clipInfo.setImageSource(source.getText());
                    }
                }
                clipInfo.setClipped(true);

                clipInfo.setBounds(pageRect);
                clipInfo.setNewsfeedId(getNewsfeedId());

                ClippingDatabaseHelper.getInstance(this).insertClipping(clipInfo);
                MainPDFActivity.clippings.add(clipInfo);
                needCropImage = false;
            } else if (resultCode == 80001) {
                needCropImage = true;
            }
        }

        // The outline answers with the section's page plus one.
        if (requestCode == 2 && resultCode > 0) {
            pageView.setDisplayedViewIndex(pageToIndex(resultCode - 1));
        }

        switch (requestCode) {
            case 655:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Settings.canDrawOverlays(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        clearSearchState();
        searchField.setText("");
        getSharedPreferences(getPackageName(), 0);

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
        handler.postDelayed(timerTask, 0);
        if (this.getResources().getBoolean(R.bool.smedia_portrait_only)) {
            // Configuration.ORIENTATION_PORTRAIT is 1, the same value as
            // ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
            setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
            orientation = Configuration.ORIENTATION_PORTRAIT;
        } else {
            orientation = this.getResources().getConfiguration().orientation;
            // The orientation is locked to the current one while the first layout is built.
            // orientationTask returns control to the sensor after 2 seconds.
            if(orientation == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            Handler handler = new Handler();
            handler.postDelayed(orientationTask, 2000);
        }
        // Set before super.onCreate so that code reached during creation can already use
        // getInstance.
        instance = this;
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.smedia_activity_mainpdf);

        // Linear layout that holds the top-row navigation buttons and search
        // box plus results
        navMenu = (LinearLayout) findViewById(R.id.nav_menu);
        pageRangeView = (TextView) findViewById(R.id.tv_page_range);
        dateInfoView = (TextView) findViewById(R.id.tv_date_info);
        searchField = (EditText) findViewById(R.id.et_search_field);
        thumbnailButton = (ImageView) findViewById(R.id.btn_show_thumbnail);
        outlineButton = (ImageView) findViewById(R.id.btn_show_outline);
        clippingsButton = (LinearLayout) findViewById(R.id.btn_to_clippings);
        searchResultLayout = (RelativeLayout) findViewById(R.id.search_result_rl);
        pageContainer = (RelativeLayout) findViewById(R.id.page_container);

        // The extras must be present. A null bundle or a null date_info throws below.
        Bundle extras = getIntent().getExtras();
        this.jumpPageNum = extras.getInt("page_num", 1);
        this.fileKey = extras.getString("file_key");
        this.newsfeedIdValue = extras.getString("newsfeed_id");
        this.dateInfo = extras.getString("date_info");
        this.isSearchFromLibrary =  extras.getBoolean("is_for_search_library");
        this.openedFromSearch =  extras.getBoolean("OPEN_FROM_SEARCH_FUNCTION");
        System.out.println("jumpToPageNum" + this.jumpPageNum);
        System.out.println("mFileKey" + this.fileKey);
        System.out.println("mNewFeedId" + this.newsfeedIdValue);
        System.out.println("mDateInfo" + this.dateInfo);
        System.out.println("mIsSearchingFromLib" + isSearchFromLibrary);
        System.out.println("isOpenedFromSearchFunction" + openedFromSearch);

        // Drops the last four characters of date_info, so the value must be at least four
        // characters long.
        this.dateInfo = this.dateInfo.substring(0, dateInfo.length() - 4);

        mainPath = CacheDirs.getArchiveDir() + this.fileKey + "/";
        coreName = this.fileKey + ".pdf";
        corePath = mainPath + coreName;

        databasePath = mainPath + this.fileKey + ".sqlite";
        pngPath = mainPath + "pagepng/";
        galleryPath = mainPath + "ImageGallery/";
        clippingInfoPath = mainPath + ".clipping_info";
        setDocumentTitle(pngPath);

        System.out.println("mDateInfo " + dateInfo);
        System.out.println("mMainPath " + mainPath);
        System.out.println("mCoreName " + coreName);
        System.out.println("mCorePath " + corePath);
        System.out.println("mDatabasePath " + databasePath);
        System.out.println("mPngPath " + pngPath);
        System.out.println("mGalleryPath " + galleryPath);
        System.out.println("mClippingInfoName " + clippingInfoPath);
        Display display = getWindowManager().getDefaultDisplay();

        this.screenWidth = display.getWidth();
        this.screenHeight = display.getHeight();
        this.mScreenDimensions = new Point(screenWidth, screenHeight);

        // If the document cannot be opened, creation stops here. The page view, search popup and
        // database are then never set up.
        pdfCore = openCore(corePath, mScreenDimensions);
        if (pdfCore == null) {
            loadFailed = true;
            return;
        }

        dbHelper = PageDatabase.getInstance();
        saveDocumentInfo();

        AppPrefs prefs = AppPrefs.getInstance(this);

        // get the page stop at last time
        int pageStopAt = prefs.getInt("saved" + this.newsfeedIdValue);

        if (!getResources().getBoolean(R.bool.smedia_portrait_only)) {
            if (pageStopAt != 0) {
                int displayPages = prefs.getIntDefaultOne(this.newsfeedIdValue
                        + "displayPages");
                if (displayPages != 1 || orientation != Configuration.ORIENTATION_PORTRAIT) {
                    // Converts the saved position when the display mode differs from the one it
                    // was saved in. A saved two-page index 3 becomes 5 in portrait. A saved
                    // single-page index 5 becomes 3 in landscape.
                    if (displayPages == 2
                            && orientation == Configuration.ORIENTATION_PORTRAIT) {
                        pageStopAt = 2 * pageStopAt - 1;
                    } else if (displayPages == 1
                            && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        pageStopAt = (pageStopAt / 2) + 1;
                    }
                }
            }
        }

        if (this.isSearchFromLibrary) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // show right page
                pageStopAt = (jumpPageNum) / 2;
            } else {
                pageStopAt = jumpPageNum - 1;
            }
        }
        // Check if we saved state from the fact that the activity is being
        // recreated due to an orientation change
        boolean isAddition = true;
        if (savedInstanceState != null) {
            int defaultval = orientation;
            int savedOrientation = savedInstanceState.getInt("orientation_val",
                    defaultval);
            int currentPageNum = savedInstanceState.getInt("current_page_num",
                    currentPage);

            needCropImage = savedInstanceState.getBoolean(
                    "need_start_crop_image", false);

            Log.d("MainPDFActivity", currentPageNum + " ----- saveInstanceState");
            pageStopAt = savedInstanceState.getInt("mShouldDisplayPage");
            isAddition = savedInstanceState.getBoolean("isTwoPageShow");
            // After a rotation, the saved number is converted to the new layout. Landscape to
            // portrait with two pages turns 4 into 5. Portrait to landscape with two pages turns 5
            // into 2. current_page_num may hold either a view index or a page number, depending on
            // AppSettings.usePageNumber.
            if (savedOrientation != orientation) {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // change from landscape to portrait
                    if (isAddition) {
                        pageStopAt = 2 * (currentPageNum - 1) - 1;
                    } else {
                        pageStopAt = currentPageNum - 1;
                    }
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // change from portrait to landscape
                    if (isAddition) {
                        pageStopAt = currentPageNum / 2;
                    } else {
                        pageStopAt = currentPageNum - 1;
                    }
                }
            } else {
                pageStopAt = currentPageNum;
            }
        }

        // Two pages are shown only in landscape, and only when the restored state did not switch
        // them off. This must be set before setupPageView, because page indexes depend on it.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && isAddition) {
            pdfCore.setDisplayPages(2);
        } else {
            pdfCore.setDisplayPages(1);
        }

        Log.e("MainPDFActivity", "hello " + pageStopAt);
        setupPageView(pageStopAt, false, false);

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        dateInfoView.setText(dateInfo);

        // Keeps the screen on while a document is shown.
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        searchPopup = new PopupWindow(getApplicationContext());
        if (Build.VERSION.SDK_INT >= 21) {
            searchPopup.setElevation(2);
        }
        searchPopup.setBackgroundDrawable(getResources().getDrawable(R.color.smedia_white));

        searchResultList = new ListView(getApplicationContext());
        searchResultList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setupSearch();
        clippings = loadClippings();
        thumbnailButton.setOnClickListener(v -> showThumbnails());
        outlineButton.setOnClickListener(v -> showOutline());
        clippingsButton.setOnClickListener(v -> showClippings());
    }

    /** The pages' thumbnails in a grid (pairs in two-page mode); a tap shows that page. */
    private void showThumbnails() {
        final List<ThumbnailItem> items = loadThumbnails(pngPath);
        ThumbnailAdapter adapter = new ThumbnailAdapter(this, items, pdfCore);
        adapter.setSelectedPage(currentPage);
        GridView grid = new GridView(this);
        grid.setNumColumns(pdfCore.getDisplayPages() == 2 ? 2 : 3);
        grid.setAdapter(adapter);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(grid);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            pageView.setDisplayedViewIndex(pageToIndex(items.get(position).getPageNum()));
        });
        dialog.show();
    }

    /** The sections in the outline; the one picked comes back to onActivityResult. */
    private void showOutline() {
        ArrayList<OutlineActivity.Item> items = new ArrayList<OutlineActivity.Item>();
        for (PageDatabase.TocEntry entry : dbHelper.getToc()) {
            items.add(new OutlineActivity.Item(entry.describe(), entry.getPageNo()));
        }
        Intent intent = new Intent(this, OutlineActivity.class);
        intent.putExtra("OUTLINE", items);
        intent.putExtra("POSITION", currentPage);
        startActivityForResult(intent, 2);
    }

    /**
     * The clippings: clip the page shown, open a clipping's page, delete one (long press),
     * or pick some and share them.
     */
    private void showClippings() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.smedia_dialog_clippings);
        final ClippingAdapter adapter = new ClippingAdapter(this, clippings);
        ((ListView) dialog.findViewById(R.id.list_clippings)).setAdapter(adapter);
        adapter.setPageListener(position -> {
            dialog.dismiss();
            pageView.setDisplayedViewIndex(pageToIndex(clippings.get(position).getPageNumber()));
        });
        dialog.findViewById(R.id.btn_clip_page).setOnClickListener(v -> {
            dialog.dismiss();
            startCropImage();
        });
        final TextView select = (TextView) dialog.findViewById(R.id.btn_select_clippings);
        select.setOnClickListener(v -> {
            adapter.clearSelection();
            adapter.setSelectionMode(!adapter.isSelectionMode());
            select.setText(adapter.isSelectionMode() ? R.string.smedia_text_done : R.string.smedia_text_edit);
        });
        dialog.findViewById(R.id.btn_share_clippings).setOnClickListener(v -> shareClippings(adapter.getSelectedItems()));
        dialog.show();
    }

    /** Sends the images of the clippings chosen, with their headlines, to the app the user picks. */
    private void shareClippings(List<PageInfo> chosen) {
        if (chosen.isEmpty()) {
            return;
        }
        ArrayList<Uri> images = new ArrayList<Uri>();
        StringBuilder headlines = new StringBuilder();
        for (PageInfo clip : chosen) {
            images.add(FileProvider.getUriForFile(this, getPackageName() + ".clippings", new File(clip.getUrl())));
            headlines.append(clip.getNote()).append('\n');
        }
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
        share.setType("image/jpeg");
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
        share.putExtra(Intent.EXTRA_SUBJECT, getDateInfo());
        share.putExtra(Intent.EXTRA_TEXT, headlines.toString().trim());
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, null));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(timerTask);
        // pdfCore is static and shared. Clearing it makes pending onMoveToPage calls return early.
        if (pdfCore != null) {
            pdfCore.onDestroy();
            pdfCore = null;
        }

        // clean up page view for memory leak
        if (pageView != null) {
            pageView.applyToChildren(new PageFlipViewUtil.ViewVisitor() {
                @Override
                public void visit(View view) {
                    ((ScaleControl) view).reset();
                }
            });
        }

        // Clean up the DB
        if (dbHelper != null) {
            dbHelper.close();
        }

        if(isSearchShowing) {
            isSearchShowing = false;
        }
        // Cleared so getInstance does not return a destroyed activity.
        instance = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        searchText = savedInstanceState.getString("searchText");
        searchField.setText(searchText);
        listState = savedInstanceState.getParcelable("state");

        if(listState != null) {
            Editable editText = searchField.getText();
            if(editText.toString().equals("")) {
                return;
            }
        }

    }

    @Override
    protected void onResume() {
        // Focus is given to the page container so the search field does not open the keyboard on
        // return.
        if(pageContainer != null) {
            pageContainer.requestFocus();
        }
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // A document that failed to open left no page view to save.
        if (loadFailed) {
            return;
        }
        // current_page_num holds the zero-based view index or the one-based page number, depending
        // on the setting. onCreate reads it back the same way.
        if (!AppSettings.usePageNumber(this)) {
            outState.putInt("current_page_num", pageView.getDisplayedViewIndex());
        } else {
            outState.putInt("current_page_num", currentPage);
        }
        outState.putInt("orientation_val", orientation);
        outState.putBoolean("need_start_crop_image", needCropImage);

        ArticleInfoStore articleInfo = ArticleInfoStore.getInstance(this);
        articleInfo.save();
        outState.putBoolean("isKeyBoardOpen", keyboardOpen);
        outState.putString("searchText", searchField.getText().toString());
        outState.putInt("mShouldDisplayPage", pageView.getDisplayedViewIndex());
        outState.putParcelable("state", listState);
        // In landscape, the flag reflects the mode in use. In portrait, the static showTwoPages is
        // stored instead.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            outState.putBoolean("isTwoPageShow",
                    pdfCore.getDisplayPages() == 1 ? false : true);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            outState.putBoolean("isTwoPageShow", showTwoPages);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // The running task is cancelled and the popup dismissed so neither outlives the visible
        // activity.
        if (backgroundTask != null)
            backgroundTask.cancel();
        if (searchPopup != null)
            searchPopup.dismiss();

        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private Rect toPageRect(Rect cropRect, PageInfo pageInfo) {
        // Maps screen pixels to page space by removing the view origin and dividing by the zoom. A
        // crop left of 300 with originX 100 and scale 2 gives page left 100. Width and height are
        // scaled the same way from left and top.
        int left = (int) ((cropRect.left - pageView.originX) / pageView.scale);
        int right = (int) (left + (cropRect.right - cropRect.left)
                / pageView.scale);
        int top = (int) ((cropRect.top - pageView.originY) / pageView.scale);
        int bottom = (int) (top + (cropRect.bottom - cropRect.top)
                / pageView.scale);
        int pageNum = toDisplayPage(currentPage);
        // A crop starting in the right half of a two-page spread belongs to the right page, so the
        // page number moves up by one.
        if (pdfCore.getDisplayPages() == 2 && left > screenWidth / 2) {
            pageNum++;
        }
        // These are placeholders. onActivityResult calls this before filling article fields, so a
        // matched article overwrites both the id and the page number.
        pageInfo.setArticleId("not an article");
        pageInfo.setPageNumber(pageNum);

        if (pdfCore.getDisplayPages() == 2
                && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // On the right page of a landscape spread, half the screen width is removed so the
            // rect is relative to that page alone.
            if (left > (ScreenUtil.getScreenWidth(this) / 2)) {
                left -= (ScreenUtil.getScreenWidth(this) / 2);
                right -= (ScreenUtil.getScreenWidth(this) / 2);
            }
        }
        Rect rect = new Rect(left, top, right, bottom);
        return rect;
    }

    private int toDisplayPage(int pageNum) {
        // In two-page mode, currentPage 3 (view index 2) gives 4, the left page of that spread. A
        // non-positive value gives 1. Single-page mode returns the number unchanged.
        if (pdfCore.getDisplayPages() != 1) {
            if (pageNum > 0) {
                pageNum = 2 * (pageNum - 1);
            } else {
                pageNum = 1;
            }
        }
        return pageNum;
    }

    // Handler for timer counter
    final Handler handler = new Handler();

    public String getDateInfo() {
        return dateInfo;
    }

    public boolean isEditing() {
        return editing;
    }

    boolean keyboardOpen = false;

    Runnable timerTask = new Runnable() {

        @Override
        public void run() {
            long millis = System.currentTimeMillis() - startTime;
            // elapsedSeconds keeps only the seconds within the current minute, so 125 s stored
            // gives 5.
            int seconds = (int) (millis / 1000);
            seconds = seconds % 60;

            elapsedSeconds = seconds;

            // Set a time delay of half a second after
            // which rundable me runs again.
            handler.postDelayed(this, 500);
        }

    };

    boolean openedFromSearch = false;
    // Hand orientation back to the sensor
    private Runnable orientationTask = new Runnable() {
        @Override
        public void run() {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

    };

}
