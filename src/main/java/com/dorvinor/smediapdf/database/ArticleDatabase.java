/*
 * Reads one issue file through SQLite and turns its tables into page regions, article text, search
 * hits, a table of contents and page images. open() must run first: it sets the shared database
 * handle and the folder paths, and it rebuilds a full-text search table that searchArticles()
 * relies on. Each per-page query builds one kind of region; the static shift methods then move
 * those rectangles sideways in place. Each region type reports a different power-of-two getIndex()
 * value, so callers can tell the kinds apart through PageMetrics alone. Article text is assembled
 * by getArticle() from at most three rows linked by CONTINUATION_TO.
 */
package com.dorvinor.smediapdf.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;

import com.dorvinor.smediapdf.model.ArticleInfo;
import com.dorvinor.smediapdf.model.PageMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ArticleDatabase {

    private String pagePngPath;
    private String galleryPath;
    private String advertPath;
    private String basePath;
    private String authKey;
    private int dataVersion;

    /**
     * Created on first use by getInstance() and reused afterwards; its database stays null until
     * open() is called.
     */
    private static ArticleDatabase instance;
    /**
     * Set to the same handle as database in open(), so closing database closes this too.
     */
    SQLiteDatabase videoDatabase;
    SQLiteDatabase database;
    /**
     * Static cache filled by getTableOfContents() and cleared by close(), so it is shared by every
     * instance and rebuilt only after close().
     */
    private static List<TocEntry> tocEntries;
    SQLiteDatabase photoDatabase;

    /**
     * A photo area on the printed page that has no single image name, as selected by
     * getPhotosOnPage(); videoUrl links it to its gallery rows in collectGalleryImages().
     */
    public class PhotoRegion implements PageMetrics {

        String videoUrl;
        Rect bounds;

        public PhotoRegion(Rect bounds, String videoUrl) {
            this.bounds = bounds;
            this.videoUrl = videoUrl;
        }

        public String getVideoUrl() {
            return this.videoUrl;
        }


        @Override
        public int getIndex() {
            return 8;
        }

        @Override
        public Rect getBounds() {
            return bounds;
        }

        @Override
        public String getLabel() {
            return null;
        }
    }

    /**
     * A LinkItem whose target holds the video URL. setLinkId is never called on it here, so
     * getLabel() returns null.
     */
    public class VideoRegion extends LinkItem {
        public VideoRegion(Rect bounds, String url) {
            super(bounds, url);
        }
        @Override
        public int getIndex() { return 16; }
    }


    public ArticleDatabase() {
    }

    /**
     * Lazily creates one shared instance; callers still have to call open() on it before any
     * query.
     */
    public static ArticleDatabase getInstance() {
        if(instance == null) {
            instance = new ArticleDatabase();
        }
        return instance;
    }


    /**
     * Opens the issue file, sets the three handles to it and derives the folder paths from
     * smediapdfPath. smediapdfPath is joined by plain concatenation, so it must end with a
     * separator. For example "/x/" gives "/x/pagepng/" and "/x/ImageGallery/". Calling open again
     * replaces the handle without closing the previous one.
     */
    public void open(Context context, String tempFile, String smediapdfPath, String authKey, int dataVersion) {

        String arc = System.getProperty("os.arch");

        // On aarch64 the database is opened from a copy in the app's files directory
        if (arc.equals("aarch64")) {
            try {
                // Opens the copy made by copyToFilesDir(); if copying throws IOException, the
                // catch below falls back to opening tempFile in place.
                database = SQLiteDatabase.openOrCreateDatabase(copyToFilesDir(context, tempFile), null);
            } catch (IOException e) {
                e.printStackTrace();
                database = SQLiteDatabase.openOrCreateDatabase(tempFile, null);
            }
        } else {
            database = SQLiteDatabase.openOrCreateDatabase(tempFile, null);
        }
        // Photo and video regions are read from the same issue file.
        photoDatabase = database;
        videoDatabase = database;

        basePath = smediapdfPath;
        pagePngPath = smediapdfPath+"pagepng/";
        this.authKey = authKey;
        galleryPath = smediapdfPath+"ImageGallery/";
        advertPath = smediapdfPath+"advert/";
        this.dataVersion = dataVersion;
        // The full-text table is dropped and refilled on every open, so search always reflects the
        // current ARTICLE_ARTICLE rows.
        database.execSQL("DROP TABLE IF EXISTS ARTICLE_ARTICLE_FTS");
        database.execSQL("CREATE VIRTUAL TABLE ARTICLE_ARTICLE_FTS USING fts3(ID, HEADLINE1, HEADLINE2 , BYLINE, CONTENT, ARTICLE_ID, PAGE_NO, CONTINUATION_TO );");
        // SELECT * copies columns by position, so ARTICLE_ARTICLE must have exactly the eight
        // columns declared above, in that order, or the insert fails.
        database.execSQL(String.format("INSERT INTO %s SELECT * FROM %s", "ARTICLE_ARTICLE_FTS", "ARTICLE_ARTICLE"));
    }

    /**
     * Appends one full image path and one caption per gallery row for videoUrl, in query order, so
     * images and captions stay index-aligned. Nothing is added if either list is null, and
     * existing entries are kept. Rows with a null or empty singleImageName are excluded by the
     * query.
     */
    public void collectGalleryImages(String videoUrl, List<String> images, List<String> captions) {

        if ((images!=null) && (captions!=null)) {

            Cursor cursor;
            String sql = "select singleImageName, title from photos where video_url=? and (singleImageName is not NULL and singleImageName<>'')";
            cursor = photoDatabase.rawQuery(sql, new String[]{String.valueOf(videoUrl)});

            int imageNameColumnIndex = cursor.getColumnIndex("singleImageName");
            int captionColumnIndex = cursor.getColumnIndex("title");

            while (cursor.moveToNext()) {

                String imageName = cursor.getString(imageNameColumnIndex);
                String caption = cursor.getString(captionColumnIndex);

                images.add(galleryPath + imageName);
                captions.add(caption);
            }
            cursor.close();
        }
    }

    /**
     * Returns the path of a private copy of tempFile in the app's files directory, named after
     * tempFile's last path segment. If a file with that name already exists, it is reused without
     * comparing contents, so a different issue with the same file name would open the old copy.
     */
    private String copyToFilesDir(Context context, String tempFile) throws IOException {
        File file = new File(tempFile);
        String filePath = file.getName();
        String fullName =  context.getFilesDir() + "/" + filePath;
        if (fileExists(context, filePath)) {
            return fullName;
        }
        InputStream inputStream = new FileInputStream(file);
        OutputStream output = context.openFileOutput(filePath, Context.MODE_PRIVATE);
        byte[] buffer = new byte[1024];
        // read() returns -1 at end of stream; the loop stops on any count not above zero.
        for (int count; (count = inputStream.read(buffer)) > 0;) {
            output.write(buffer, 0, count);
        }
        inputStream.close();
        output.close();
        return fullName;

    }

    /**
     * Checks the app's private files directory only, resolving filename through getFileStreamPath.
     */
    public boolean fileExists(Context context, String filename) {
        java.io.File file = context.getFileStreamPath(filename);
        return file.exists();
    }

    /**
     * Parses a space-separated "left top right bottom" string. For example "10 20 110 220" gives
     * left 10, top 20, right 110, bottom 220. Fewer than four parts throws
     * ArrayIndexOutOfBoundsException, and a non-numeric or empty part (for example from a double
     * space) throws NumberFormatException.
     */
    public static Rect parseRect(String str) {
        String[] parts = str.split(" ");
        Rect ret = new Rect();
        ret.left = Integer.valueOf(parts[0]);
        ret.top = Integer.valueOf(parts[1]);
        ret.right = Integer.valueOf(parts[2]);
        ret.bottom = Integer.valueOf(parts[3]);
        return ret;
    }

    /**
     * The headline box of one article on a page; its label is the article id.
     */
    public class ArticleItem implements PageMetrics {
        String articleId;
        Rect bounds;
        public ArticleItem() {}
        public ArticleItem(String articleId, Rect bounds) {
            this.articleId = articleId;
            this.bounds = bounds;
        }
        public String getArticleId() {
            return articleId;
        }

        @Override
        public int getIndex() {
            return 1;
        }

        @Override
        public Rect getBounds() {
            return bounds;
        }
        @Override
        public String getLabel() {
            return articleId;
        }
    }

    /**
     * Looks up the headline box for articleId. If no row matches, it returns an ArticleItem whose
     * id and bounds are null. If several rows match, the last one read wins.
     */
    public ArticleItem getArticleItem(String articleId) {
        ArticleItem articleItem=new ArticleItem();
        String sql="select HEADLINE_BOX, ARTICLE_ID from PAGE_ARTICLE where ARTICLE_ID=?";
        Cursor cursor=database.rawQuery(sql,new String[]{String.valueOf(articleId)});
        int boxColumnIndex=cursor.getColumnIndex("HEADLINE_BOX");
        while (cursor.moveToNext()) {
            String bounds=cursor.getString(boxColumnIndex);
            Rect rectBounds=parseRect(bounds);
            articleItem = new ArticleItem(articleId,rectBounds);
        }
        cursor.close();
        return articleItem;
    }

    /**
     * pageNo is zero-based while PAGE_ARTICLE numbers pages from one, so pageNo 0 queries PAGE_NO
     * '1'. Each row becomes one ArticleItem, in query order.
     */
    public List<ArticleItem> getArticlesOnPage(int pageNo) {
        ArrayList<ArticleItem> retval=new ArrayList<ArticleItem>();
        String sql="select HEADLINE_BOX, ARTICLE_ID from PAGE_ARTICLE where PAGE_NO='"+String.valueOf(pageNo+1)+"'";
        Cursor cursor=database.rawQuery(sql,null);
        int boxColumnIndex=cursor.getColumnIndex("HEADLINE_BOX");
        int idColumnIndex=cursor.getColumnIndex("ARTICLE_ID");
        while (cursor.moveToNext()) {
            String bounds=cursor.getString(boxColumnIndex);
            Rect rectBounds=parseRect(bounds);
            String id=cursor.getString(idColumnIndex);
            ArticleItem wordItem=new ArticleItem(id,rectBounds);
            retval.add(wordItem);
        }
        cursor.close();
        return retval;
    }

    /**
     * Moves every rectangle horizontally by delta in place and returns the same list. For example
     * left 10 with delta 500 becomes 510. Repeated calls add up.
     */
    public static List<ArticleItem> shiftArticles(List<ArticleItem> articles, int delta) {
        for (ArticleItem articleItem:articles) {
            articleItem.getBounds().offset(delta, 0);
        }
        return articles;
    }

    /**
     * The box on a page that points to where an article continues; articleId holds the
     * CONTINUATION_TO value of that row.
     */
    public class ContinuationItem implements PageMetrics {
        String articleId;
        Rect bounds;

        public ContinuationItem(String articleId, Rect bounds) {
            this.articleId = articleId;
            this.bounds = bounds;
        }

        public String getArticleId() {
            return articleId;
        }

        @Override
        public int getIndex() {
            return 4;
        }

        @Override
        public Rect getBounds() {
            return bounds;
        }
        @Override
        public String getLabel() {
            return null;
        }
    }

    /**
     * Returns the PAGE_WIDTH and PAGE_HEIGHT of the first PAGE_ARTICLE row for the one-based page
     * pageNo+1. It returns null if the handle is missing or cannot be reopened, or if the page has
     * no article rows.
     */
    public PointF getPageSize(int pageNo) {

        PointF retval = null;

        String sql="select * from PAGE_ARTICLE where PAGE_NO='"+String.valueOf(pageNo+1)+"'";
        if (!ensureDatabaseOpen()) {
            return retval;
        }
        Cursor cursor=database.rawQuery(sql,null);
        int pageWidthIndex = cursor.getColumnIndex("PAGE_WIDTH");
        int pageHeightIndex = cursor.getColumnIndex("PAGE_HEIGHT");

        if (cursor.moveToFirst()) {
            retval = new PointF();
            retval.x = cursor.getInt(pageWidthIndex);
            retval.y = cursor.getInt(pageHeightIndex);
        }

        cursor.close();

        return retval;
    }

    /**
     * Returns false only when open() has not set a handle. A handle that exists but is closed is
     * reopened from its own path, and the result is stored back into database.
     */
    private boolean ensureDatabaseOpen() {

        if (database!=null) {
            if (database.isOpen()) {
                return true;
            }
        } else {
            return false;
        }

        database = SQLiteDatabase.openOrCreateDatabase(database.getPath(), null);

        if (database!=null) {
            if (database.isOpen()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same page numbering as getArticlesOnPage(). Rows with a null CONTINUATION_BOX are skipped,
     * so the list can be shorter than the number of articles on the page.
     */
    public ArrayList<ContinuationItem> getContinuationsOnPage(int pageNo) {
        ArrayList<ContinuationItem> retval=new ArrayList<ContinuationItem>();
        String sql="select CONTINUATION_BOX, CONTINUATION_TO from PAGE_ARTICLE where PAGE_NO='"+String.valueOf(pageNo+1)+"'";
        Cursor cursor=database.rawQuery(sql,null);
        int boxColumnIndex=cursor.getColumnIndex("CONTINUATION_BOX");
        int articleIdColumnIndex=cursor.getColumnIndex("CONTINUATION_TO");
        while (cursor.moveToNext()) {
            String bounds=cursor.getString(boxColumnIndex);
            if (bounds!=null) {
                Rect rectBounds = parseRect(bounds);
                String articleId = cursor.getString(articleIdColumnIndex);
                ContinuationItem continuationItem = new ContinuationItem(articleId, rectBounds);
                retval.add(continuationItem);
            }
        }
        cursor.close();
        return retval;
    }

    public static List<ContinuationItem> shiftContinuations(List<ContinuationItem> continuations, int delta) {
        for (ContinuationItem continuationItem:continuations) {
            continuationItem.getBounds().offset(delta, 0);
        }
        return continuations;
    }

    /**
     * A clickable box on a page. target is the destination text, and the label is the link id set
     * afterwards through setLinkId.
     */
    public class LinkItem implements PageMetrics {
        String linkId;
        String target;
        Rect bounds;
        public LinkItem(Rect bounds, String target) {
            this.bounds = bounds;
            this.target = target;
        }
        public String getTarget() {
            return target;
        }
        public void setLinkId(String linkId) {
            this.linkId=linkId;
        }
        @Override
        public int getIndex() {
            return 2;
        }

        @Override
        public Rect getBounds() {
            return bounds;
        }
        @Override
        public String getLabel() {
            return linkId;
        }
    }

    /**
     * Reads PAGE_URL rows for page pageNo+1. Despite the variable names, boxColumnIndex points at
     * LINK_ID and linkColumnIndex at LINK_BOX, and they are used that way below.
     */
    public List<LinkItem> getLinksOnPage(int pageNo) {
        List<LinkItem> links=new ArrayList<LinkItem>();
        String sql="select LINK_ID, TARGET, LINK_BOX from PAGE_URL where PAGE_NO='"+String.valueOf(pageNo+1)+"'";
        Cursor cursor=database.rawQuery(sql,null);
        int boxColumnIndex=cursor.getColumnIndex("LINK_ID");
        int linkColumnIndex=cursor.getColumnIndex("LINK_BOX");
        int targetColumnIndex=cursor.getColumnIndex("TARGET");
        while (cursor.moveToNext()) {
            String linkId=cursor.getString(boxColumnIndex);
            String linkBounds=cursor.getString(linkColumnIndex);
            String target =cursor.getString(targetColumnIndex);
            Rect bounds=parseRect(linkBounds);
            LinkItem link=new LinkItem(bounds, target);
            link.setLinkId(linkId);
            links.add(link);
        }
        cursor.close();
        return links;
    }

    /**
     * In-place horizontal shift, the same as shiftArticles().
     */
    public static List<LinkItem> shiftLinks(List<LinkItem> links, int delta) {
        for (LinkItem link:links) {
            link.getBounds().offset(delta, 0);
        }
        return links;
    }

    /**
     * An advert box on a page, identified by its AD_ID; it has no label.
     */
    public class AdItem implements PageMetrics {
        String adId;
        Rect bounds;

        public AdItem(String adId, Rect bounds) {
            this.adId = adId;
            this.bounds = bounds;
        }

        public String getAdId() {
            return adId;
        }

        @Override
        public int getIndex() {
            return 3;
        }

        @Override
        public Rect getBounds() {
            return bounds;
        }

        @Override
        public String getLabel() {
            return null;
        }
    }

    /**
     * In-place horizontal shift, the same as shiftArticles().
     */
    public static List<AdItem> shiftAds(List<AdItem> ads, int delta) {
        for (AdItem ad:ads) {
            ad.getBounds().offset(delta, 0);
        }
        return ads;
    }


    /**
     * Reads PAGE_ADS rows for page pageNo+1. boxColumnIndex holds AD_ID and articleColumnIndex
     * holds AD_BOX, matching their use below.
     */
    public List<AdItem> getAdsOnPage(int pageNo) {
        ArrayList<AdItem> retval=new ArrayList<AdItem>();
        String sql="select AD_ID, AD_BOX from PAGE_ADS where PAGE_NO='"+String.valueOf(pageNo+1)+"'";
        Cursor cursor=database.rawQuery(sql,null);
        int boxColumnIndex=cursor.getColumnIndex("AD_ID");
        int articleColumnIndex=cursor.getColumnIndex("AD_BOX");
        while (cursor.moveToNext()) {
            String adId=cursor.getString(boxColumnIndex);
            String adBounds=cursor.getString(articleColumnIndex);
            Rect bounds=parseRect(adBounds);
            AdItem ad=new AdItem(adId,bounds);
            retval.add(ad);
        }
        cursor.close();
        return retval;
    }

    /**
     * Decodes the page image "s_Pg" plus the one-based page number padded to three digits. For
     * example pageNo 0 loads s_Pg001.png and pageNo 11 loads s_Pg012.png. It returns null when
     * decodeFile cannot read the file.
     */
    public Bitmap getPageBitmap(int pageNo) {

        Bitmap bitmap = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            String imageFilePath = pagePngPath + String.format("s_Pg%03d", pageNo + 1) + ".png";
            bitmap = BitmapFactory.decodeFile(imageFilePath, options);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // Fall back to a 1x1 empty bitmap when memory runs out
            bitmap = Bitmap.createBitmap(new int[]{0, 0, 0, 0}, 1, 1, 1, 1, Bitmap.Config.ALPHA_8);
        }
        return bitmap;
    }

    /**
     * Clears the shared TOC cache so the next issue builds its own, then closes the handle that
     * photoDatabase and videoDatabase share.
     */
    public void close() {
        tocEntries=null;
        database.close();
    }

    /**
     * One TOC row: the first page of a section and the section name; getLabel() joins them with a
     * space, as in "5 Sport".
     */
    public class TocEntry {
        int startPage=0;
        String sectionName=null;
        String extra=null;

        public int getStartPage() {
            return startPage;
        }

        public void setStartPage(int startPage) {
            this.startPage = startPage;
        }

        public void setSectionName(String sectionName) {
            this.sectionName = sectionName;
        }

        public String getLabel() {
            return String.valueOf(startPage)+" "+sectionName;
        }
    }


    /**
     * Builds the cache once from every TOC row and then returns the same list on later calls until
     * close(). Despite the names, pageNoColumnIndex reads SECTION_NAME and sectionColumnIndex
     * reads SECTION_START_PAGE_NO. A start page that is not an integer throws
     * NumberFormatException.
     */
    public synchronized List<TocEntry> getTableOfContents() {
        if (tocEntries==null) {
            tocEntries = new ArrayList<TocEntry>();
            Cursor cursor = database.rawQuery("select * from TOC", null);
            int pageNoColumnIndex = cursor.getColumnIndex("SECTION_NAME");
            int sectionColumnIndex = cursor.getColumnIndex("SECTION_START_PAGE_NO");
            while (cursor.moveToNext()) {
                TocEntry tocEntry = new TocEntry();
                String startPage = cursor.getString(sectionColumnIndex);
                tocEntry.setStartPage(Integer.parseInt(startPage));
                String sectionName = cursor.getString(pageNoColumnIndex);
                tocEntry.setSectionName(sectionName);
                tocEntries.add(tocEntry);
            }
            cursor.close();
        }
        return tocEntries;
    }

    /**
     * Runs an FTS3 MATCH of searchString against every column of the search table built in open().
     * It maps HEADLINE1 to title, HEADLINE2 to author, BYLINE to subject, CONTENT to path, PAGE_NO
     * to pageCount and CONTINUATION_TO to url. Each result has only its own row's text, without
     * the joined continuations that getArticle() adds.
     */
    public List<ArticleInfo> searchArticles(String searchString) {
        String sql = String.format("select * from %s where %s MATCH ?;", "ARTICLE_ARTICLE_FTS", "ARTICLE_ARTICLE_FTS");
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(searchString)});
        List<ArticleInfo> retval = new ArrayList<ArticleInfo>();
        int articleIdColumnIndex = cursor.getColumnIndex("ARTICLE_ID");
        int headline1ColumnIndex = cursor.getColumnIndex("HEADLINE1");
        int headline2ColumnIndex = cursor.getColumnIndex("HEADLINE2");
        int bylineColumnIndex = cursor.getColumnIndex("BYLINE");
        int contentColumnIndex = cursor.getColumnIndex("CONTENT");
        int pageNoColumnIndex = cursor.getColumnIndex("PAGE_NO");
        int continuationToColumnIndex = cursor.getColumnIndex("CONTINUATION_TO");
        while (cursor.moveToNext()) {

            ArticleInfo articleInfo = new ArticleInfo();
            StringBuilder builder = new StringBuilder();

            String articleId = cursor.getString(articleIdColumnIndex);
            articleInfo.setId(articleId);

            String title = cursor.getString(headline1ColumnIndex);
            articleInfo.setTitle(title);

            String author = cursor.getString(headline2ColumnIndex);
            articleInfo.setAuthor(author);

            String subject = cursor.getString(bylineColumnIndex);
            articleInfo.setSubject(subject);

            String path = cursor.getString(contentColumnIndex);
            articleInfo.setPath(path);

            String pageCount = cursor.getString(pageNoColumnIndex);
            // PAGE_NO must be numeric text; otherwise parseInt throws and the whole search fails.
            articleInfo.setPageCount(Integer.parseInt(pageCount));

            String url = cursor.getString(continuationToColumnIndex);
            articleInfo.setUrl(url);

            for( int i = 0; i < cursor.getColumnCount(); i++)
            {
                builder.append( cursor.getColumnName(i) + " : " + cursor.getString(i));
            }

            retval.add(articleInfo);
        }

        cursor.close();
        return retval;
    }

    /**
     * Builds one ArticleInfo from the first row for articleId, or returns null if none exists. The
     * text is predecessor + own + next. For example, if A continues to B and B continues to C,
     * getArticle("B") yields A's content, then B's, then C's. Only one step is followed in each
     * direction.
     */
    public ArticleInfo getArticle(String articleId) {

        String sql="select * from ARTICLE_ARTICLE where ARTICLE_ID=?";
        Cursor cursor=database.rawQuery(sql,new String[]{String.valueOf(articleId)});
        ArticleInfo retval = null;
        while (cursor.moveToNext()) {

            retval = new ArticleInfo();
            retval.setTitle(cursor.getString(cursor.getColumnIndex("HEADLINE1")));
            retval.setAuthor(cursor.getString(cursor.getColumnIndex("HEADLINE2")));
            // BYLINE is copied only when present, so subject keeps whatever default ArticleInfo
            // gives it.
            if(cursor.getString(cursor.getColumnIndex("BYLINE"))!=null) {
                retval.setSubject(cursor.getString(cursor.getColumnIndex("BYLINE")));
            }

            // Finds the article whose CONTINUATION_TO names this one; this returns "" when there
            // is none.
            String continuedContent = getContinuedContent(articleId);

            // getArticleContent can pass through a null CONTENT value, so null is turned into ""
            // before joining.
            if (continuedContent == null)
                continuedContent = "";

            String content = cursor.getString(cursor.getColumnIndex("CONTENT"));

            if (content == null)
                content = "";
            else
                content = content.replaceAll("\\bnull\\b", "").replaceAll("\\bCroa\\b","Cronulla");

            // A null CONTINUATION_TO reaches getArticleContent as the text "null" through
            // String.valueOf, which finds no row unless an article has that id, and then yields
            // "".
            String next = getArticleContent(cursor.getString(cursor.getColumnIndex("CONTINUATION_TO")));

            if (next == null)
                next = "";

            retval.setPath(continuedContent + content + next);
            retval.setUrl(cursor.getString(cursor.getColumnIndex("CONTINUATION_TO")));
            int pageNumber=Integer.parseInt(cursor.getString(cursor.getColumnIndex("PAGE_NO")));
            retval.setPageCount(pageNumber);
            retval.setId(articleId);
            // Only the first matching row is used.
            break;
        }

        cursor.close();
        return retval;
    }

    /**
     * Returns the CONTENT of the first row with this id, which may itself be null, or "" when no
     * row matches.
     */
    public String getArticleContent(String articlenumber) {

        String sql="select * from ARTICLE_ARTICLE where ARTICLE_ID=?";
        Cursor cursor=database.rawQuery(sql,new String[]{String.valueOf(articlenumber)});
        while (cursor.moveToNext()) {
            String content = cursor.getString(cursor.getColumnIndex("CONTENT"));
            cursor.close();
            return content;
        }
        cursor.close();
        return "";
    }

    /**
     * Returns the content of the first article that continues into articlenumber, or "" when none
     * does.
     */
    public String getContinuedContent(String articlenumber) {
        String sql="select * from ARTICLE_ARTICLE where CONTINUATION_TO=?";
        Cursor cursor=database.rawQuery(sql,new String[]{String.valueOf(articlenumber)});
        while (cursor.moveToNext()) {
            String previousId = cursor.getString(cursor.getColumnIndex("ARTICLE_ID"));
            cursor.close();
            return getArticleContent(previousId);
        }
        cursor.close();
        return "";
    }

    /**
     * A photo area with its gallery details. Being static, it can be created without an
     * ArticleDatabase instance.
     */
    public static class GalleryImage implements PageMetrics {

        Rect bounds;
        String imageName;
        private String videoUrl;
        private String title;

        public GalleryImage(Rect bounds, String imageName, String videoUrl, String title) {
            this.bounds = bounds;
            this.imageName = imageName;
            this.videoUrl = videoUrl;
            this.title = title;
        }

        public String getImageName() {
            return imageName;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        @Override
        public int getIndex() {
            return 32;
        }

        @Override
        public Rect getBounds() {
            return bounds;
        }

        @Override
        public String getLabel() {
            return null;
        }
    }

    /**
     * Unlike the PAGE_ARTICLE queries, this uses pageNo without adding one. It keeps only printed
     * photos that have no single image name; rows that have one are listed by
     * collectGalleryImages() instead.
     */
    public List<PhotoRegion> getPhotosOnPage(int pageNo) {
        List<PhotoRegion> photos=new ArrayList<PhotoRegion>();

        String sql="select x, y, width, height, video_url from 'photos' where is_in_paper='1'  and page_number='"+String.valueOf(pageNo)+"' and (singleImageName is NULL or singleImageName='')";

        Cursor cursor=photoDatabase.rawQuery(sql,null);
        int xColumnIndex=cursor.getColumnIndex("x");
        int yColumnIndex=cursor.getColumnIndex("y");
        int widthColumnIndex=cursor.getColumnIndex("width");
        int heightColumnIndex=cursor.getColumnIndex("height");
        int videoUrlColumnIndex=cursor.getColumnIndex("video_url");

        while (cursor.moveToNext()) {
            int x=Integer.parseInt(cursor.getString(xColumnIndex));
            int y=Integer.parseInt(cursor.getString(yColumnIndex));
            int width=Integer.parseInt(cursor.getString(widthColumnIndex));
            int height=Integer.parseInt(cursor.getString(heightColumnIndex));
            // Rows store position and size, so the right and bottom edges are derived. For example
            // x 100, y 50, width 200, height 80 gives Rect(100, 50, 300, 130).
            Rect bounds = new Rect(x,y,x+width,y+height);

            String videoUrl=cursor.getString(videoUrlColumnIndex);

            PhotoRegion newPhoto=new PhotoRegion(bounds, videoUrl);
            photos.add(newPhoto);
        }
        cursor.close();

        return photos;
    }

    /**
     * Turns each row of the given query into a GalleryImage. The query must select x, y, width,
     * height, title, singleImageName and video_url, and each size column must be integer text.
     */
    private List<GalleryImage> queryGalleryImages(String sql) {

        List<GalleryImage> retval = new ArrayList<>();

        Cursor cursor=photoDatabase.rawQuery(sql,null);
        int xColumnIndex = cursor.getColumnIndex("x");
        int yColumnIndex = cursor.getColumnIndex("y");
        int widthColumnIndex = cursor.getColumnIndex("width");
        int heightColumnIndex = cursor.getColumnIndex("height");
        int titleColumnIndex = cursor.getColumnIndex("title");
        int imageNameColumnIndex = cursor.getColumnIndex("singleImageName");
        int videoUrlIndex = cursor.getColumnIndex("video_url");


        while (cursor.moveToNext()) {
            int x = Integer.parseInt(cursor.getString(xColumnIndex));
            int y = Integer.parseInt(cursor.getString(yColumnIndex));
            int width = Integer.parseInt(cursor.getString(widthColumnIndex));
            int height = Integer.parseInt(cursor.getString(heightColumnIndex));
            Rect bounds = new Rect(x, y, x + width, y + height);

            String title = cursor.getString(titleColumnIndex);
            String imageName = cursor.getString(imageNameColumnIndex);
            String videoUrl = cursor.getString(videoUrlIndex);

            GalleryImage newPhoto = new GalleryImage(bounds, imageName, videoUrl, title);
            retval.add(newPhoto);
        }
        cursor.close();

        return retval;
    }

    /**
     * Uses pageNo as given, like getPhotosOnPage(), but keeps every printed photo whether or not
     * it has a single image name.
     */
    public List<GalleryImage> getGalleryImagesOnPage(int pageNo) {
        String sql=String.format("select x, y, width, height, title, singleImageName, video_url from photos where page_number ='%s' and is_in_paper='1'",String.valueOf(pageNo));
        return queryGalleryImages(sql);
    }

    /**
     * In-place horizontal shift, the same as shiftArticles().
     */
    public static List<PhotoRegion> shiftPhotos(List<PhotoRegion> photos, int delta) {
        for (PhotoRegion bounds:photos) {
            bounds.getBounds().offset(delta, 0);
        }
        return photos;
    }

    public static List<GalleryImage> shiftGalleryImages(List<GalleryImage> photos, int delta) {
        for (GalleryImage photo:photos) {
            photo.getBounds().offset(delta, 0);
        }
        return photos;
    }


    /**
     * Reads the videos table with pageNo as given, without adding one, and derives each rectangle
     * from position and size, as getPhotosOnPage() does.
     */
    public List<VideoRegion> getVideosOnPage(int pageNo) {
        List<VideoRegion> videos=new ArrayList<VideoRegion>();

        String sql="select x, y, width, height, video_url from videos where page_number='"+String.valueOf(pageNo)+"'";
        Cursor cursor=videoDatabase.rawQuery(sql,null);
        int xColumnIndex=cursor.getColumnIndex("x");
        int yColumnIndex=cursor.getColumnIndex("y");
        int widthColumnIndex=cursor.getColumnIndex("width");
        int heightColumnIndex=cursor.getColumnIndex("height");
        int videoUrlColumnIndex=cursor.getColumnIndex("video_url");

        while (cursor.moveToNext()) {
            int x=Integer.parseInt(cursor.getString(xColumnIndex));
            int y=Integer.parseInt(cursor.getString(yColumnIndex));
            int width=Integer.parseInt(cursor.getString(widthColumnIndex));
            int height=Integer.parseInt(cursor.getString(heightColumnIndex));
            String url=cursor.getString(videoUrlColumnIndex);
            Rect bounds = new Rect(x,y,x+width,y+height);

            VideoRegion newVideo=new VideoRegion(bounds, url);
            videos.add(newVideo);
        }
        cursor.close();
        return videos;
    }

    /**
     * In-place horizontal shift, the same as shiftArticles().
     */
    public static List<VideoRegion> shiftVideos(List<VideoRegion> videos, int delta) {
        for (PageMetrics bounds:videos) {
            bounds.getBounds().offset(delta, 0);
        }
        return videos;
    }

    /**
     * Folder that collectGalleryImages() prefixes to image names; it is null until open() has run.
     */
    public String getGalleryPath() {
        return galleryPath;
    }
}
