package com.dorvinor.library.media;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;

import com.dorvinor.library.model.Article;
import com.dorvinor.library.model.ArticleInfo;
import com.dorvinor.library.model.PageSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Single access point for the article database and the video and photo databases of one edition.
 * Article tables store PAGE_NO one-based, so those queries add 1 to the zero-based page index. The
 * video and photo tables are queried with the page number exactly as given.
 */
public class PageDatabase {
    SQLiteDatabase articleDatabase;
    SQLiteDatabase videoDatabase;
    SQLiteDatabase photoDatabase;

    private int mode;
    private String edition;
    private String basePath;
    private String pageImageDir;
    private String galleryDir;
    private String advertDir;
    private static List<TocEntry> tocCache;
    private static PageDatabase instance;

    /**
     * Needs at least four single-space-separated integers, and any extra parts are ignored. For
     * example, "10 20 110 70" gives a rect 100 wide and 50 high. Fewer parts throw
     * ArrayIndexOutOfBoundsException, a non-number throws NumberFormatException, and null text
     * throws NullPointerException.
     */
    public static Rect parseRect(String boundsText) {

        // Expected format: left top right bottom
        // e.g. 99 88 77 66
        String parts[] = boundsText.split(" ");
        Rect r = new Rect();

        r.left = Integer.valueOf(parts[0]);
        r.top = Integer.valueOf(parts[1]);
        r.right = Integer.valueOf(parts[2]);
        r.bottom = Integer.valueOf(parts[3]);
        return r;
    }

    /**
     * Created lazily on first call, with no locking. All callers share this one instance and its
     * open databases.
     */
    public static PageDatabase getInstance() {
        if (instance == null) {
            instance = new PageDatabase();
        }
        return instance;
    }

    /**
     * Moves each rect in place and returns the same list, so the caller's regions change too. Only
     * x is shifted. With an offset of 768, left 10 becomes 778.
     */
    public static List<ArticleRegion> shiftArticleBounds(List<ArticleRegion> list,
            int xOffset) {
        // Add the offset to entries in the supplied list
        for (ArticleRegion r : list) {
            r.getBounds().offset(xOffset, 0);
        }
        return list;
    }
    /**
     * The copy happens only when no file of that name exists in the files directory yet. An
     * existing file is reused as is, even if the source has since changed. The returned path is
     * the same either way.
     */
    private String copyToPrivateStorage(Context context, String dbFile) throws IOException {

        File u = new File(dbFile);
        String fileName = u.getName();
        String privFile = context.getFilesDir() + "/" + fileName;

        // Already on disk
        if (fileExists(context, fileName)) {
            return privFile;
        }
        InputStream in = new FileInputStream(u);

        OutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);

        byte[] buffer = new byte[1024];
        int read;
        // read() returns -1 at end of stream, which ends the loop.
        while ((read = in.read(buffer)) > 0) {
            fos.write(buffer, 0, read);
        }
        in.close();
        fos.close();
        return privFile;
    }

    public static List<AdRegion> shiftAdBounds(List<AdRegion> list, int xOffset) {
        // Add the offset to entries in the supplied list
        for (AdRegion r : list) {
            r.getBounds().offset(xOffset, 0);
        }
        return list;
    }

    public static List<LinkRegion> shiftLinkBounds(List<LinkRegion> list, int xOffset) {
        // Add the offset to entries in the supplied list
        for (LinkRegion r : list) {
            r.getBounds().offset(xOffset, 0);
        }
        return list;
    }

    public static List<ContinuationRegion> shiftContinuationBounds(List<ContinuationRegion> list,
            int xOffset) {
        // Add the offset to entries in the supplied list
        for (ContinuationRegion r : list) {
            r.getBounds().offset(xOffset, 0);
        }
        return list;
    }

    public static List<VideoRegion> shiftVideoBounds(List<VideoRegion> list, int xOffset) {
        for (PageSource r : list) {
            r.getBounds().offset(xOffset, 0);
        }
        return list;
    }

    /**
     * Returns false when open() has never assigned a database. A closed handle is reopened from
     * its own path, so this reopens whichever database articleDatabase last pointed to.
     */
    private boolean ensureOpen() {
        if (articleDatabase == null) {
            return false;
        }

        if (!articleDatabase.isOpen()) {
            articleDatabase = SQLiteDatabase.openOrCreateDatabase(articleDatabase.getPath(), null);
            if (articleDatabase == null || !articleDatabase.isOpen()) {
                return false;
            }
        }
        return true;
    }

    public static List<PhotoRegion> shiftPhotoBounds(List<PhotoRegion> list, int xOffset) {
        // Add the offset to entries in the supplied list
        for (PageSource r : list) {
            r.getBounds().offset(xOffset, 0);
        }
        return list;
    }

    public static List<PhotoGalleryRegion> shiftGalleryBounds(List<PhotoGalleryRegion> list,
            int xOffset) {
        // Add the offset to entries in the supplied list
        for (PageSource r : list) {
            r.getBounds().offset(xOffset, 0);
        }
        return list;
    }

    /**
     * Coordinates are stored as text and parsed. Size becomes the far edge: x=10, y=20, width=100,
     * height=50 gives a Rect of (10, 20, 110, 70). A null coordinate throws NumberFormatException.
     */
    private List<PhotoGalleryRegion> queryGalleryRegions(String q) {
        List<PhotoGalleryRegion> list = new ArrayList<PhotoGalleryRegion>();
        Cursor cursor = photoDatabase.rawQuery(q, null);

        int imageIndex = cursor.getColumnIndex("singleImageName");
        int videoIndex = cursor.getColumnIndex("video_url");
        int xIndex = cursor.getColumnIndex("x");
        int yIndex = cursor.getColumnIndex("y");
        int wIndex = cursor.getColumnIndex("width");
        int hIndex = cursor.getColumnIndex("height");
        int titleIndex = cursor.getColumnIndex("title");
        int x;
        int y;
        int w;
        int h;
        String title;

        while (cursor.moveToNext()) {
            x = Integer.parseInt(cursor.getString(xIndex));
            y = Integer.parseInt(cursor.getString(yIndex));
            w = Integer.parseInt(cursor.getString(wIndex));
            h = Integer.parseInt(cursor.getString(hIndex));
            Rect bounds = new Rect(x, y, x + w, y + h);
            title = cursor.getString(titleIndex);
            list.add(new PageDatabase.PhotoGalleryRegion(bounds, cursor.getString(imageIndex),
                    cursor.getString(videoIndex), title));
        }
        cursor.close();
        return list;
    }

    /**
     * Page index 0 looks up PAGE_NO '1'. Returns null when the database can't be opened or the
     * page has no row. Only the first matching row is used.
     */
    public PointF getPageSize(int pageIndex) {
        String q = "select * from PAGE_ARTICLE where PAGE_NO='" + String.valueOf(pageIndex + 1)
                + "'";

        PointF result = null;
        if (!ensureOpen()) {
            return result;
        }

        Cursor cursor = articleDatabase.rawQuery(q, null);
        int wIndex = cursor.getColumnIndex("PAGE_WIDTH");
        int hIndex = cursor.getColumnIndex("PAGE_HEIGHT");

        if (cursor.moveToFirst()) {
            PointF size = new PointF();
            size.x = cursor.getInt(wIndex);
            size.y = cursor.getInt(hIndex);
            result = size;
        }
        cursor.close();
        return result;
    }

    /**
     * Returns an empty list for a null or empty list. Any exception skips that article; its matches
     * are added only after its query succeeds.
     */
    public List<ArticleInfo> searchArticles(List<Article> artList, String query) {
        if(artList == null || artList.size() == 0) {
            return new ArrayList<ArticleInfo>();
        }

        List<ArticleInfo> searchResults = new ArrayList<ArticleInfo>();
        SQLiteDatabase previous = articleDatabase;

        for(Article article: artList) {
            String dbName = CacheDirs.getDatabasePath(article.getImagePath());
            SQLiteDatabase sqLiteDatabase = null;
            try {
                sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(dbName, null);

                // queryArticleMatches reads articleDatabase, so it must point at this article's
                // database first. After the loop the previously open database is restored.
                articleDatabase = sqLiteDatabase;
                // The virtual table is dropped first because CREATE VIRTUAL TABLE fails if the
                // table already exists. Rebuilding it also picks up the current article rows.
                articleDatabase.execSQL("DROP TABLE IF EXISTS " + "ARTICLE_ARTICLE_FTS");
                articleDatabase.execSQL("CREATE VIRTUAL TABLE " + "ARTICLE_ARTICLE_FTS "
                        + "USING fts3(" + "ID, " + "HEADLINE1, " + "HEADLINE2 , " + "BYLINE, "
                        + "CONTENT, " + "ARTICLE_ID, " + "PAGE_NO, " + "CONTINUATION_TO " + ");");
                String q;
                // SELECT * only fits if ARTICLE_ARTICLE has exactly these eight columns in this
                // order.
                q = String.format("INSERT INTO %s SELECT * FROM %s", "ARTICLE_ARTICLE_FTS",
                        "ARTICLE_ARTICLE");
                articleDatabase.execSQL(q);

                List<ArticleInfo> tmpResult = queryArticleMatches(query);
                if(tmpResult.size() > 0) {
                    for(ArticleInfo info: tmpResult) {
                        info.setArticle(article);
                        searchResults.add(info);
                    }
                }

                sqLiteDatabase.close();
            } catch(Exception ex) {
                // Articles whose database can't be searched are skipped
                ex.printStackTrace();
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        }
        articleDatabase = previous;
        return searchResults;
    }

    /**
     * basePath must end with a separator, since the directory names are appended directly. For
     * example, "/sd/ed/" gives "/sd/ed/pagepng/". Only articleDatabase is opened here.
     */
    public void open(Context context, String dbName, String basePath, String edition, int mode) {
        if(System.getProperty("os.arch").equals("aarch64"))
        {
            // On aarch64 the database is first copied into private storage and opened from there.
            // If the copy fails, the database is opened from its original path instead.
            try {
                SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(
                        copyToPrivateStorage(context, dbName), null);
                articleDatabase = sqLiteDatabase;
            } catch (IOException e) {
                e.printStackTrace();
                articleDatabase = SQLiteDatabase.openOrCreateDatabase(dbName, null);
            }
        }else {
            articleDatabase = SQLiteDatabase.openOrCreateDatabase(dbName, null);
        }
        // The photos and videos tables are in the database too.
        photoDatabase = articleDatabase;
        videoDatabase = articleDatabase;
        this.basePath = basePath;
        this.pageImageDir = this.basePath + "pagepng/";
        this.edition = edition;
        this.galleryDir = this.basePath + "ImageGallery/";
        this.advertDir = this.basePath + "advert/";
        this.mode = mode;

        // Set up a full-text search table for
        // article search
        String q;
        // Rebuilt on every open, with the same column order as in searchArticles.
        articleDatabase.execSQL("DROP TABLE IF EXISTS " + "ARTICLE_ARTICLE_FTS");
        articleDatabase.execSQL("CREATE VIRTUAL TABLE " + "ARTICLE_ARTICLE_FTS " + "USING fts3("
                + "ID, " + "HEADLINE1, " + "HEADLINE2 , " + "BYLINE, " + "CONTENT, "
                + "ARTICLE_ID, " + "PAGE_NO, " + "CONTINUATION_TO " + ");");
        q = String.format("INSERT INTO %s SELECT * FROM %s", "ARTICLE_ARTICLE_FTS",
                "ARTICLE_ARTICLE");
        articleDatabase.execSQL(q);
    }

    /**
     * Appends to both lists without clearing them, so index i of imageList pairs with index i of
     * titles. Only rows with a non-empty image name are included. Paths are prefixed with
     * galleryDir, which is set by open().
     */
    public void collectGalleryImages(String videoUrl, List<String> imageList, List<String> titles) {

        if (imageList == null || titles == null) {
            return;
        }

        String q = "select singleImageName, title from photos where video_url=? "
                + "and (singleImageName is not NULL and singleImageName<>'')";

        // A null videoUrl is bound as the text "null".
        Cursor cursor = photoDatabase.rawQuery(q, new String[] { String.valueOf(videoUrl) });
        int imageIndex = cursor.getColumnIndex("singleImageName");
        int titleIndex = cursor.getColumnIndex("title");

        while (cursor.moveToNext()) {
            String imgPath = cursor.getString(imageIndex);
            String title = cursor.getString(titleIndex);
            imageList.add(this.galleryDir + imgPath);
            titles.add(title);
        }
        cursor.close();
    }

    public boolean fileExists(Context context, String filename) {
        File file = context.getFileStreamPath(filename);
        return file.exists();
    }

    /**
     * Describes an article
     *
     */
    public class ArticleRegion implements PageSource {

        String articleId;
        Rect bounds;

        public ArticleRegion() {

        }

        public ArticleRegion(String id, Rect bounds) {
            this.articleId = id;
            this.bounds = bounds;
        }

        /**
         * getPageNumber returns a region type code rather than a page: 1 article, 2 link, 3
         * advert, 4 continuation, 8 photo, 16 video, 32 gallery.
         */
        @Override
        public int getPageNumber() {
            // Region type: article
            return 1;
        }

        @Override
        public Rect getBounds() {
            return this.bounds;
        }

        @Override
        public String getText() {
            return this.articleId;
        }

        public String getKey() {
            return this.articleId;
        }

    }

    /**
     * When several rows match, the last one wins. With no match, this returns an empty region with
     * null id and bounds, not null.
     */
    public ArticleRegion findArticleRegion(String key) {

        ArticleRegion target = new ArticleRegion();

        String q = "select HEADLINE_BOX, ARTICLE_ID from PAGE_ARTICLE where ARTICLE_ID=?";

        Cursor cursor = articleDatabase.rawQuery(q, new String[] { String.valueOf(key) });

        int boxIndex = cursor.getColumnIndex("HEADLINE_BOX");
        String boundsText;
        Rect bounds;

        while (cursor.moveToNext()) {
            boundsText = cursor.getString(boxIndex);
            bounds = parseRect(boundsText);
            target = new ArticleRegion(key, bounds);
        }
        cursor.close();
        return target;
    }

    /**
     * Every row on the page must have a parseable HEADLINE_BOX. A null box throws, unlike in
     * getContinuationRegions.
     */
    public List<ArticleRegion> getArticleRegions(int pageNo) {

        ArrayList<ArticleRegion> result = new ArrayList<ArticleRegion>();

        String q = "select HEADLINE_BOX, ARTICLE_ID "
                + "from PAGE_ARTICLE where PAGE_NO='" + String.valueOf(pageNo + 1) + "'";

        Cursor cursor = articleDatabase.rawQuery(q, null);

        int boxIndex = cursor.getColumnIndex("HEADLINE_BOX");
        int articleIndex = cursor.getColumnIndex("ARTICLE_ID");
        String boundsText;
        String articleId;
        Rect bounds;

        while (cursor.moveToNext()) {
            boundsText = cursor.getString(boxIndex);
            bounds = parseRect(boundsText);
            articleId = cursor.getString(articleIndex);
            result.add(new ArticleRegion(articleId, bounds));
        }
        cursor.close();
        return result;
    }

    public void close() {
        // The TOC cache is static, so it is cleared here so the next getToc reads from whichever
        // database is opened next.
        tocCache = null;
        articleDatabase.close();
    }

    /**
     * Describes a link on a page
     *
     */
    public class LinkRegion implements PageSource {

        String linkId;
        Rect bounds;
        String target;

        public LinkRegion() {

        }

        public LinkRegion(Rect bounds, String target) {
            this.bounds = bounds;
            this.target = target;
        }

        @Override
        public int getPageNumber() {
            // Region type: link
            return 2;
        }

        public void setLinkId(String id) {
            this.linkId = id;
        }

        @Override
        public Rect getBounds() {
            return this.bounds;
        }

        @Override
        public String getText() {
            return this.linkId;
        }

        public String getTarget() {
            return this.target;
        }
    }

    /**
     * Last matching row wins, and no match returns an empty region. The link id is not set on the
     * result, so getText returns null.
     */
    public LinkRegion findLinkRegion(String key) {
        LinkRegion target = new LinkRegion();

        String q = "select LINK_ID, LINK_BOX, TARGET from PAGE_URL where LINK_ID=?";

        Cursor cursor = articleDatabase.rawQuery(q, new String[] { String.valueOf(key) });

        int boxIndex = cursor.getColumnIndex("LINK_BOX");
        int targetIndex = cursor.getColumnIndex("TARGET");
        String boundsText;
        String destination;
        Rect bounds;

        while (cursor.moveToNext()) {
            boundsText = cursor.getString(boxIndex);
            destination = cursor.getString(targetIndex);
            bounds = parseRect(boundsText);
            target = new LinkRegion(bounds, destination);
        }
        cursor.close();
        return target;
    }

    public class TocEntry {

        int pageNo;
        String sectionName;
        String label;

        public TocEntry() {
            this.pageNo = 0;
            this.sectionName = null;
            this.label = null;
        }

        public int getPageNo() {
            return this.pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public void setSectionName(String sectionName) {
            this.sectionName = sectionName;
        }

        /**
         * For example, page 5 in section "Sport" gives "5 Sport".
         */
        public String describe() {
            return this.pageNo + " " + this.sectionName;
        }
    }

    /**
     * Loaded once and kept in a static field shared by all instances until close(). Later calls
     * return the same list object. SECTION_START_PAGE_NO is stored without any offset and must
     * parse as an integer.
     */
    public synchronized List<TocEntry> getToc() {
        if (tocCache == null) {
            tocCache = new ArrayList<TocEntry>();
            String q = "select * from TOC";
            Cursor cursor = articleDatabase.rawQuery(q, null);
            int sectionNameIndex = cursor.getColumnIndex("SECTION_NAME");
            int startPageIndex = cursor.getColumnIndex("SECTION_START_PAGE_NO");

            TocEntry t = null;
            String pageNumber = null;
            while (cursor.moveToNext()) {
                t = new TocEntry();
                pageNumber = cursor.getString(startPageIndex);
                t.setPageNo(Integer.parseInt(pageNumber));
                t.setSectionName(cursor.getString(sectionNameIndex));
                tocCache.add(t);
            }
            cursor.close();
        }
        return tocCache;
    }

    /**
     * Describes an advert
     *
     */
    public class AdRegion implements PageSource {

        String adId;
        Rect bounds;

        public AdRegion(String id, Rect bounds) {
            this.adId = id;
            this.bounds = bounds;
        }

        @Override
        public int getPageNumber() {
            // Region type: advert
            return 3;
        }

        @Override
        public Rect getBounds() {
            return this.bounds;
        }

        @Override
        public String getText() {
            return null;
        }

        public String getAdId() {
            return this.adId;
        }

    }

    public List<AdRegion> getAdRegions(int pageNo) {
        ArrayList<AdRegion> result = new ArrayList<AdRegion>();

        String q = "select AD_ID, AD_BOX from PAGE_ADS where PAGE_NO='"
                + String.valueOf(pageNo + 1) + "'";

        Cursor cursor = articleDatabase.rawQuery(q, null);

        // boxIndex holds AD_ID and urlIndex holds AD_BOX. In the loop, bounds come from AD_BOX and
        // the id from AD_ID.
        int boxIndex = cursor.getColumnIndex("AD_ID");
        int urlIndex = cursor.getColumnIndex("AD_BOX");
        String boundsText;
        String url;
        Rect bounds;

        while (cursor.moveToNext()) {
            boundsText = cursor.getString(urlIndex);
            bounds = parseRect(boundsText);
            url = cursor.getString(boxIndex);
            result.add(new AdRegion(url, bounds));
        }
        cursor.close();
        return result;
    }

    public String getGalleryDir() {
        return this.galleryDir;
    }

    public List<LinkRegion> getLinkRegions(int pageNo) {
        List<LinkRegion> result = new ArrayList<LinkRegion>();

        String q = "select LINK_ID, TARGET, LINK_BOX from PAGE_URL "
                + "where PAGE_NO='" + String.valueOf(pageNo + 1) + "'";

        Cursor cursor = articleDatabase.rawQuery(q, null);

        int idIndex = cursor.getColumnIndex("LINK_ID");
        int boxIndex = cursor.getColumnIndex("LINK_BOX");
        int urlIndex = cursor.getColumnIndex("TARGET");
        String boundsText;
        String url;
        Rect bounds;

        while (cursor.moveToNext()) {
            String linkId = cursor.getString(idIndex);
            boundsText = cursor.getString(boxIndex);
            url = cursor.getString(urlIndex);
            bounds = parseRect(boundsText);
            LinkRegion r = new LinkRegion(bounds, url);
            r.setLinkId(linkId);
            result.add(r);
        }
        cursor.close();
        return result;
    }

    /**
     * query is an FTS3 MATCH expression, so its syntax applies, and a malformed one throws
     * SQLiteException. Columns map as follows: ARTICLE_ID to source, HEADLINE1 to title, HEADLINE2
     * to author, BYLINE to publisher, CONTENT to category, PAGE_NO to sortOrder, and
     * CONTINUATION_TO to language. A null PAGE_NO throws.
     */
    public List<ArticleInfo> queryArticleMatches(String query) {
        String q;
        q = String.format("select * from %s where %s MATCH ?;", "ARTICLE_ARTICLE_FTS",
                "ARTICLE_ARTICLE_FTS");
        Cursor cursor = articleDatabase.rawQuery(q, new String[] { String.valueOf(query) });

        List<ArticleInfo> result = new ArrayList<ArticleInfo>();
        int source = cursor.getColumnIndex("ARTICLE_ID");
        int title = cursor.getColumnIndex("HEADLINE1");
        int author = cursor.getColumnIndex("HEADLINE2");
        int publisher = cursor.getColumnIndex("BYLINE");
        int category = cursor.getColumnIndex("CONTENT");
        int sortOrder = cursor.getColumnIndex("PAGE_NO");
        int language = cursor.getColumnIndex("CONTINUATION_TO");

        while (cursor.moveToNext()) {
            ArticleInfo art = new ArticleInfo();
            StringBuilder sb = new StringBuilder();
            art.setSource(cursor.getString(source));
            art.setTitle(cursor.getString(title));
            art.setAuthor(cursor.getString(author));
            art.setPublisher(cursor.getString(publisher));
            art.setCategory(cursor.getString(category));
            art.setSortOrder(Integer.parseInt(cursor.getString(sortOrder)));
            art.setLanguage(cursor.getString(language));
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                sb.append(cursor.getColumnName(i) + " : " + cursor.getString(i));
            }
            result.add(art);
        }
        cursor.close();
        return result;
    }

    /**
     * Returns null when no article has this id. Category holds the combined text in this order:
     * the article that continues into this one, this one, then the one it continues to. The
     * helpers return "" for no row but null for a null CONTENT, hence the null checks.
     */
    public ArticleInfo getArticle(String key) {
        ArticleInfo article = null;

        String q;
        Cursor cursor;

        q = "select * from ARTICLE_ARTICLE where ARTICLE_ID=?";

        cursor = articleDatabase.rawQuery(q, new String[] { String.valueOf(key) });
        if (cursor.moveToNext()) {
            article = new ArticleInfo();
            article.setTitle(cursor.getString(cursor.getColumnIndex("HEADLINE1")));
            article.setAuthor(cursor.getString(cursor.getColumnIndex("HEADLINE2")));
            if(cursor.getString(cursor.getColumnIndex("BYLINE")) != null) {
                article.setPublisher(cursor.getString(cursor.getColumnIndex("BYLINE"))); 
            }
            // Content is the preceding part, this article's text and the continued part
            article.setCategory(
                    (getContinuationContent(key)!= null? getContinuationContent(key)
                            : "")
                            + ((cursor.getString(cursor.getColumnIndex("CONTENT")))!= null
                            ? cursor.getString(cursor.getColumnIndex("CONTENT")).replaceAll("\\bnull\\b", "").replaceAll("\\bCroa\\b","Cronulla")
                            : "")
                            + (getArticleContent(cursor.getString(cursor.getColumnIndex(
                            "CONTINUATION_TO"))) != null
                            ? getArticleContent(cursor.getString(cursor.getColumnIndex("CONTINUATION_TO")))
                            : "")
            );

            // language carries CONTINUATION_TO, and sortOrder carries PAGE_NO, which must parse as
            // an integer.
            article.setLanguage(cursor.getString(cursor.getColumnIndex("CONTINUATION_TO")));
            article.setSortOrder(Integer.parseInt(cursor.getString(cursor.getColumnIndex(
                    "PAGE_NO"))));
            article.setSource(key);
        }
        cursor.close();
        return article;
    }

    /**
     * Rows without a CONTINUATION_BOX are skipped. continuationTo may still be null.
     */
    public ArrayList<ContinuationRegion> getContinuationRegions(int pageNo) {
        ArrayList<ContinuationRegion> result = new ArrayList<ContinuationRegion>();

        String q;
        String continuationTo;

        q = "select CONTINUATION_BOX, CONTINUATION_TO from PAGE_ARTICLE "
                + "where PAGE_NO='" + String.valueOf(pageNo + 1) + "'";

        Cursor cursor = articleDatabase.rawQuery(q, null);

        int boxIndex = cursor.getColumnIndex("CONTINUATION_BOX");
        int toIndex = cursor.getColumnIndex("CONTINUATION_TO");
        String boundsText;

        Rect bounds;

        while (cursor.moveToNext()) {
            boundsText = cursor.getString(boxIndex);
            if (boundsText != null) {
                bounds = parseRect(boundsText);
                continuationTo = cursor.getString(toIndex);
                result.add(new ContinuationRegion(continuationTo, bounds));
            }
        }
        cursor.close();
        return result;
    }

    /**
     * Describes the box on a page that points to where an article is continued
     *
     */
    public class ContinuationRegion implements PageSource {

        String continuationTo;
        Rect bounds;

        /**
         * @param continuationTo Article the continuation leads to
         * @param bounds Region on the page associated with the continuation
         */
        public ContinuationRegion(String continuationTo, Rect bounds) {
            this.continuationTo = continuationTo;
            this.bounds = bounds;
        }

        @Override
        public int getPageNumber() {
            // Region type: continuation
            return 4;
        }

        @Override
        public Rect getBounds() {
            return this.bounds;
        }

        @Override
        public String getText() {
            return null;
        }

        public String getContinuationTo() {
            return this.continuationTo;
        }

    }
    // Loads the page image
    public Bitmap getPageBitmap(int pageNo) {
        // Page index 0 loads pagepng/s_Pg001.png and 99 loads s_Pg100.png. %03d only pads, so 999
        // gives s_Pg1000. A missing or undecodable file yields null.
        Bitmap image = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            String imageFileUrl = "";
            String imageFileName = pageImageDir + String.format("s_Pg%03d", pageNo + 1);

            imageFileUrl = imageFileName + ".png";

            image = BitmapFactory.decodeFile(imageFileUrl, options);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // On OutOfMemoryError a 1x1 ALPHA_8 bitmap is returned instead, so callers get a
            // non-null image in that case.
            image = Bitmap.createBitmap(new int[] { 0, 0, 0, 0 }, 1, 1, 1, 1, Bitmap.Config.ALPHA_8);
        }
        return image;
    }

    // Returns the content of the article with the given id
    public String getArticleContent(String key) {
        String q;
        Cursor cursor;

        q = "select * from ARTICLE_ARTICLE where ARTICLE_ID=?";

        cursor = articleDatabase.rawQuery(q, new String[] { String.valueOf(key) });
        while (cursor.moveToNext()) {
            String content = cursor.getString(cursor.getColumnIndex("CONTENT"));
            cursor.close();
            return content;
        }
        cursor.close();
        return "";
    }

    /**
     * Finds the article whose CONTINUATION_TO is this key, that is, the part before it, and
     * returns that part's content. Only one step back, and only the first match, is followed.
     * Returns "" when there is none.
     */
    public String getContinuationContent(String key) {

        String q;
        Cursor cursor;

        q = "select * from ARTICLE_ARTICLE where CONTINUATION_TO=?";
        cursor = articleDatabase.rawQuery(q, new String[] { String.valueOf(key) });
        while (cursor.moveToNext()) {
            String previousId = cursor.getString(cursor.getColumnIndex("ARTICLE_ID"));
            cursor.close();
            return getArticleContent(previousId);
        }
        cursor.close();
        return "";
    }

    /* Video Database Methods */

    public class VideoRegion extends LinkRegion {

        public VideoRegion(Rect bounds, String videoUrl) {
            super(bounds, videoUrl);
        }

        @Override
        public int getPageNumber() {
            // Region type: video
            return 16;
        }
    }

    public class PhotoRegion implements PageSource {

        Rect bounds;
        String videoUrl;

        public PhotoRegion(Rect bounds, String videoUrl) {
            this.bounds = bounds;
            this.videoUrl = videoUrl;
        }

        @Override
        public int getPageNumber() {
            // Region type: photo
            return 8;
        }

        @Override
        public Rect getBounds() {
            return this.bounds;
        }

        @Override
        public String getText() {
            return null;
        }

        public String getVideoUrl() {
            return this.videoUrl;
        }
    }

    /**
     * Static, so unlike the other region types it can be built without a PageDatabase instance.
     */
    public static class PhotoGalleryRegion implements PageSource {

        Rect bounds;
        String imageName;
        private String videoUrl;
        private String title;

        public PhotoGalleryRegion(Rect bounds, String imageName, String videoUrl, String title) {
            this.bounds = bounds;
            this.imageName = imageName;
            this.videoUrl = videoUrl;
            this.title = title;
        }

        @Override
        public int getPageNumber() {
            // Region type: photo gallery
            return 32;
        }

        @Override
        public Rect getBounds() {
            return this.bounds;
        }

        @Override
        public String getText() {
            return null;
        }

        public String getImageName() {
            return this.imageName;
        }

        public String getVideoUrl() {
            return this.videoUrl;
        }
    }

    /**
     * page_number is compared to pageNo unchanged, with no +1. Size is added to the position, as
     * in queryGalleryRegions.
     */
    public List<VideoRegion> getVideoRegions(int pageNo) {
        List<VideoRegion> result = new ArrayList<VideoRegion>();

        String q = "select x, y, width, height, video_url from videos where page_number='"
                + String.valueOf(pageNo) + "'";

        Cursor cursor = videoDatabase.rawQuery(q, null);

        int xIndex = cursor.getColumnIndex("x");
        int yIndex = cursor.getColumnIndex("y");
        int wIndex = cursor.getColumnIndex("width");
        int hIndex = cursor.getColumnIndex("height");
        int videoIndex = cursor.getColumnIndex("video_url");

        int x, y, w, h;
        String videoUrl;
        Rect bounds;

        while (cursor.moveToNext()) {
            x = Integer.parseInt(cursor.getString(xIndex));
            y = Integer.parseInt(cursor.getString(yIndex));
            w = Integer.parseInt(cursor.getString(wIndex));
            h = Integer.parseInt(cursor.getString(hIndex));
            videoUrl = cursor.getString(videoIndex);
            bounds = new Rect(x, y, x + w, y + h);
            result.add(new VideoRegion(bounds, videoUrl));
        }
        cursor.close();
        return result;
    }

    /**
     * Only rows that are in the paper and have no singleImageName are included.
     */
    public List<PhotoRegion> getPhotoRegions(int pageNo) {
        List<PhotoRegion> result = new ArrayList<PhotoRegion>();

        String q = "select x, y, width, height, video_url from 'photos' where"
                + " is_in_paper='1'  and page_number='" + String.valueOf(pageNo) + "'" +
                " and (singleImageName is NULL or singleImageName='')";

        Cursor cursor = photoDatabase.rawQuery(q, null);

        int xIndex = cursor.getColumnIndex("x");
        int yIndex = cursor.getColumnIndex("y");
        int wIndex = cursor.getColumnIndex("width");
        int hIndex = cursor.getColumnIndex("height");
        int videoIndex = cursor.getColumnIndex("video_url");

        int x, y, w, h;
        String videoUrl;
        Rect bounds;

        while (cursor.moveToNext()) {
            x = Integer.parseInt(cursor.getString(xIndex));
            y = Integer.parseInt(cursor.getString(yIndex));
            w = Integer.parseInt(cursor.getString(wIndex));
            h = Integer.parseInt(cursor.getString(hIndex));
            videoUrl = cursor.getString(videoIndex);
            bounds = new Rect(x, y, x + w, y + h);
            result.add(new PageDatabase.PhotoRegion(bounds, videoUrl));
        }
        cursor.close();
        return result;
    }

    /**
     * No singleImageName filter is applied, so rows returned by getPhotoRegions for the same page
     * also appear here.
     */
    public List<PhotoGalleryRegion> getGalleryRegions(int pageNo) {
        String q;
        q = "select x, y, width, height, "
                + "title, singleImageName, video_url from photos where"
                + " page_number ='" + String.valueOf(pageNo)
                + "' and is_in_paper='1'";
        return this.queryGalleryRegions(q);
    }
}
