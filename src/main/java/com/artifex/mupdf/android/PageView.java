/*
 * Shows one document page as a ViewGroup. A whole-page image is fitted to the parent at minimum
 * zoom, and a sharper patch covering only the visible part lies on top; both are rendered off the
 * UI thread by the subclass's drawPage and updatePage. The code expects blank(page), then
 * setPageSize and setPage, then update, which renders the whole page and starts addHq for the
 * patch. Float views built by setPageLinks are painted onto each patch bitmap and later hit-tested
 * by onTap. BitmapHolder objects record which bitmap each image owns, so results from cancelled or
 * outdated renders can be recognised.
 */
package com.artifex.mupdf.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dorvinor.smediapdf.R;
import com.dorvinor.smediapdf.config.AppConfig;
import com.dorvinor.smediapdf.database.ArticleDatabase;
import com.dorvinor.smediapdf.model.ArticleInfo;
import com.dorvinor.smediapdf.model.BitmapHolder;
import com.dorvinor.smediapdf.model.PageMetrics;
import com.dorvinor.smediapdf.view.AdView;
import com.dorvinor.smediapdf.view.ArticleView;
import com.dorvinor.smediapdf.view.ContinuationView;
import com.dorvinor.smediapdf.view.FloatView;
import com.dorvinor.smediapdf.view.GalleryView;
import com.dorvinor.smediapdf.view.LinkView;
import com.dorvinor.smediapdf.view.PhotoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.SynchronousQueue;

public abstract class PageView extends ViewGroup {
    private static final String TAG = "PageView";
    private static final int DRAW_TASK_LIMIT = 1;
    /**
     * Pixel tolerance used by onLayout: a zoomed patch is kept while the view size stays within
     * this many pixels of the size the patch was drawn for.
     */
    private static final int LAYOUT_ROUND_VAL = 5;
    private static float textFontSize = 1;
    private static Queue<AsyncTask> mDrawTaskQueue = new SynchronousQueue<>();
    private final Context mContext;
    protected int mPageNumber;
    protected Point mSize;   // Size of page at minimum zoom
    /**
     * Factor from page units to mSize, set in setPage as the smaller of the width and height fit
     * ratios.
     */
    protected float mSourceScale;
    protected boolean mIsPagesSizeDifferent = false;
    protected PointF mLeftPageSize;
    protected PointF mRightPageSize;
    /**
     * Holds the bitmap currently shown in mEntire, so a cancelled render can tell whether its
     * bitmap is the one on screen.
     */
    private BitmapHolder mEntireBmh;
    /**
     * Replaced with a fresh holder on every complete redraw; a finished patch task is applied only
     * if its holder is still this exact object.
     */
    private BitmapHolder mPatchBmh;
    /**
     * Zoom factor set through setScale; at 1.0 a finished patch also replaces the whole-page
     * image, and above 1 onLayout may drop a patch that no longer fits.
     */
    private float mParentScale = 1.0f;
    private ImageView mEntire; // Image rendered at minimum zoom
    private ImageView mPatch;
    private AsyncTask<Void,Void,Bitmap> mDrawEntire;
    private Bitmap mThumbnail;

    private Point mPatchViewSize; // View size on the basis of which the patch was created
    /**
     * Part of this view covered by the patch bitmap, in the PageView's own coordinates.
     */
    private Rect mPatchArea;
    private AsyncTask<PatchInfo,Void,PatchInfo> mDrawPatch;
    private ProgressBar mBusyIndicator;
    private List<FloatView> mFloatViews = new ArrayList<>();

    /**
     * Set by setPage; while false the patch task does not paint float views and does not update
     * the tap margins.
     */
    private boolean mDrawRect = false;
    private Point mParentSize;

    private View mSearchView;
    /**
     * Half of the space left over when the patch is smaller than the parent, written by the patch
     * task and subtracted from tap coordinates in onTap.
     */
    private int mWidthMargin = 0;
    public int mHeightMargin = 0;
    private List<ArticleDatabase.ContinuationItem> mContinuations;
    private List<ArticleDatabase.LinkItem> mPageUrls;
    /**
     * Captured from the view size on the first addHq call and never reset here.
     */
    private Point mNormalPatchViewSize = null;
    private RectF[] mSearchBoxes = null;
    private PointF realSizeOfPDF = new PointF(1,1);
    private Point parentSize;

    private List<ArticleDatabase.ArticleItem> mArticles;

    /**
     * Page size in the same units as the float-view bounds; addHq divides by it when placing float
     * views, so it must be set through setPageSize before a patch is drawn with mDrawRect on.
     */
    private PointF mPageSize;

    /**
     * parentSize is the area the page is fitted into and clipped against; both bitmap holders are
     * created here, so they are never null.
     */
    public PageView(Context c, Point parentSize) {
        super(c);
        mContext = c;
        mParentSize = parentSize;
        this.setBackgroundColor(c.getResources().getColor(R.color.smedia_pageview_bg_2));

        mEntireBmh = new BitmapHolder();
        mPatchBmh = new BitmapHolder();
    }

    private void checkDrawTaskQueue(AsyncTask task) {
        mDrawTaskQueue.offer(task);

        if (mDrawTaskQueue.size() > DRAW_TASK_LIMIT) {
            AsyncTask firstTask = mDrawTaskQueue.poll();
            if (firstTask != null) {
                firstTask.cancel(true);
            }
        }
    }

    /**
     * Cancels both render tasks and blanks both images without recycling their bitmaps, so the
     * view can be reused for another page. mSize falls back to the parent size when no page size
     * was ever set, so onMeasure always has a value.
     */
    private void reinit() {
        // Cancel pending render task
        if (mDrawEntire != null) {
            mDrawEntire.cancel(true);
            mDrawEntire = null;
        }

        if (mDrawPatch != null) {
            mDrawPatch.cancel(true);
            mDrawPatch = null;
        }

        mPageNumber = 0;

        if (mSize == null)
            mSize = mParentSize;

        if (mEntire != null) {
            mEntire.setImageBitmap(null);
            mEntireBmh.setBitmap(null);
        }

        if (mPatch != null) {
            mPatch.setImageBitmap(null);
            mPatchBmh.setBitmap(null);
        }

        mPatchViewSize = null;
        mPatchArea = null;
    }

    /**
     * Calls reinit and then recycles whatever bitmap each holder still carries, freeing native
     * bitmap memory for good.
     */
    public void releaseBitmaps() {
        reinit();
        if (mEntireBmh.getBitmap() != null) {
            mEntireBmh.getBitmap().recycle();
            mEntireBmh.setBitmap(null);
        }

        if (mPatchBmh.getBitmap() != null) {
            mPatchBmh.getBitmap().recycle();
            mPatchBmh.setBitmap(null);
        }
    }

    // Provided by subclass
    protected abstract void addStrikeOut(RectF[] strikeOutBoxes);

    // Provided by subclass
    protected abstract Bitmap drawPage(int sizeX, int sizeY,
                                       int patchX, int patchY,
                                       int patchWidth, int patchHeight);

    // Provided by subclass
    protected abstract Bitmap updatePage(BitmapHolder h,
                                         int sizeX, int sizeY,
                                         int patchX, int patchY,
                                         int patchWidth, int patchHeight);

    /**
     * Clears the view and shows a spinner for the given page until setPage supplies its size; the
     * spinner is created only once and is removed again in setPage.
     */
    public void blank(int page) {
        reinit();
        mPageNumber = page;

        if (mBusyIndicator == null) {
            mBusyIndicator = new ProgressBar(mContext);
            mBusyIndicator.setIndeterminate(true);
            mBusyIndicator.setBackgroundResource(R.drawable.smedia_busy_2);
            addView(mBusyIndicator);
        }
    }

    public void setPage(int page, PointF size) {
        // Cancel pending render task
        if (mDrawEntire != null) {
            mDrawEntire.cancel(true);
            mDrawEntire = null;
        }

        mPageNumber = page;

        if (mEntire == null) {
            mEntire = new OpaqueImageView(mContext);
            mEntire.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(mEntire);
        }

        // Calculate scaled size that fits within the screen limits
        // This is the size at minimum zoom
        mSourceScale = Math.min(mParentSize.x / size.x, mParentSize.y / size.y);
        // With a parent of 1080x1920 and a page of 612x792, the ratios are about 1.765 and 2.424,
        // so the scale is 1.765 and the new size is 1080x1397 after truncation.
        Point newSize = new Point((int) (size.x * mSourceScale), (int) (size.y * mSourceScale));
        mSize = newSize;

        mEntire.setImageBitmap(null);
        mEntireBmh.setBitmap(null);

        // The thumbnail set through setPageThumbnail stands in as the page image until update
        // delivers a real render.
        mEntire.setImageBitmap(mThumbnail);
        mEntireBmh.setBitmap(mThumbnail);

        mDrawRect = true;

        // The overlay view for search results is created only once and laid out over the whole
        // page in onLayout; setSearchBoxes invalidates it.
        if (mSearchView == null) {
            mSearchView = new View(mContext) {
                @Override
                protected void onDraw(final Canvas canvas) {
                    super.onDraw(canvas);
                    // The search boxes are not drawn here
                    float scale = Math.min(
                            mParentSize.x / realSizeOfPDF.x,
                            mParentSize.y / realSizeOfPDF.y
                    );

                    final float viewScale = (float) getWidth() / (float) mSize.x;

                    Paint searchColor = new Paint();
                    RectF[] searchBoxes = mSearchBoxes;
                }
            };
            addView(mSearchView);
        }

        removeView(mBusyIndicator);
        mBusyIndicator = null;

        // Forces a new measure pass, so onMeasure picks up the new mSize.
        requestLayout();
    }

    /**
     * Cancels both render tasks, redraws the whole page at mSize in the background, and
     * immediately asks for a forced patch for the visible area. execute() runs on AsyncTask's
     * default serial executor, while the patch task in addHq goes to THREAD_POOL_EXECUTOR, so the
     * two can run at the same time.
     */
    public void update() {
        // Cancel pending render task
        if (mDrawEntire != null) {
            mDrawEntire.cancel(true);
            mDrawEntire = null;
        }

        if (mDrawPatch != null) {
            mDrawPatch.cancel(true);
            mDrawPatch = null;
        }

        Log.i(TAG, "update: render 0");

        mDrawEntire = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                Log.i(TAG, "doInBackground: render 1");

                // updatePage gets the holder so it can reuse the bitmap already shown rather than
                // allocate a new one; the patch spans the full mSize.
                return updatePage(mEntireBmh, mSize.x, mSize.y, 0, 0, mSize.x, mSize.y);
            }

            @Override
            protected void onCancelled(Bitmap result) {
                super.onCancelled(result);

                // Recycles only a bitmap that is not the one held for display, so a bitmap reused
                // in place is never freed while it is on screen.
                if (result != null && result != mEntireBmh.getBitmap()) {
                    result.recycle();
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                Log.i(TAG, "onPostExecute: render 2");

                // A null result leaves the current image, such as the thumbnail, in place.
                if (bitmap != null) {
                    mEntire.setImageBitmap(bitmap);
                    mEntireBmh.setBitmap(bitmap);
                }
                invalidate();
            }
        };

        mDrawEntire.execute();

        Log.i(TAG, "update: render 3");
        addHq(true);
    }

    public Point getSize() {
        return mSize;
    }

    public Point getParentSize() {
        return mParentSize;
    }

    public int getParentWidth() {
        return mParentSize.x;
    }

    public int getParentHeight() {
        return mParentSize.y;
    }

    public void setScale(float scale) {
        mParentScale = scale;
    }

    public ImageView getThumbnailView() {
        return mEntire;
    }

    public ImageView getPatchView() {
        return mPatch;
    }

    /**
     * Picks the article float view whose rectangle overlaps the given rect the most and looks that
     * article up in ArticleDatabase. For example, overlaps of 200 and 150 square pixels choose the
     * first; on a tie the earlier view wins, because only a strictly larger area replaces it.
     * Returns null when no article rectangle overlaps.
     */
    public ArticleInfo getArticleIdByRect(Rect rect) {
        ArticleInfo articleInfo = null;

        ArticleDatabase.ArticleItem articleItem = null;
        int maxIntersectArea = 0;
        int currentIntersectArea = 0;
        for (FloatView floatView : mFloatViews) {
            final PageMetrics metics = floatView.getMetrics();

            if (metics instanceof ArticleDatabase.ArticleItem) {
                // Copies the rect, because Rect.intersect narrows the rect it is called on and
                // would otherwise change the float view's stored rectangle.
                Rect floatRect = new Rect(floatView.getRect());
                if (floatRect.intersect(rect)) {
                    currentIntersectArea = floatRect.width() * floatRect.height();

                    if (articleItem == null || currentIntersectArea > maxIntersectArea) {
                        articleItem = (ArticleDatabase.ArticleItem) metics;
                        maxIntersectArea = currentIntersectArea;
                    }
                }
            }
        }

        if (articleItem != null) {
            articleInfo = ArticleDatabase.getInstance().getArticle(articleItem.getArticleId());
        }

        return articleInfo;
    }

    /**
     * Returns the metrics of the first float view with index 2, which setPageLinks turns into a
     * LinkView, whose rectangle overlaps the given rect. When an overlap is found, Rect.intersect
     * narrows the passed rect in place.
     */
    public PageMetrics getPageSegmentByRect(Rect rect) {
        for (FloatView floatView : mFloatViews) {
            final PageMetrics metrics = floatView.getMetrics();
            final int index = metrics.getIndex();

            Rect biesuanRect = floatView.getRect();
            if (index == 2 && biesuanRect != null && rect.intersect(biesuanRect))
                return floatView.getMetrics();
        }

        return null;
    }

    // Clear rendering to support landscape mode
    public void removeHq() {
        // Stop the drawing of HQ patch
        if (mDrawPatch != null) {
            mDrawPatch.cancel(true);
            mDrawPatch = null;
        }

        // And get rid of it
        mPatchViewSize = null;
        mPatchArea = null;

        // The holder is emptied but not replaced; because mPatchArea is now null, the next addHq
        // treats the request as a complete redraw and creates a new holder.
        if (mPatch != null) {
            mPatch.setImageBitmap(null);
            mPatchBmh.setBitmap(null);
        }
    }

    /**
     * Renders a sharp patch for the part of this view that falls inside the parent. For example, a
     * view zoomed to (-200,-100)-(1800,2600) inside a 1080x1920 parent gives an intersection of
     * (0,0)-(1080,1920), which is offset to (200,100)-(1280,2020) in local coordinates, with a
     * patchViewSize of 2000x2700. If both the area and the size match the last patch, nothing
     * happens unless force is set, in which case the same area is refreshed in place through
     * updatePage.
     */
    public void addHq(boolean force) {
        final Rect viewArea = new Rect(getLeft(), getTop(), getRight(), getBottom());

        if (mNormalPatchViewSize == null)
            mNormalPatchViewSize = new Point(viewArea.width(), viewArea.height());

        // Work out the rectangle of the page we are interested in drawing
        final Point patchViewSize = new Point(viewArea.width(), viewArea.height());
        final Rect patchArea = new Rect(0, 0, mParentSize.x, mParentSize.y);

        // Stops when the view lies entirely outside the parent, since there is nothing on screen
        // to render.
        if (!patchArea.intersect(viewArea))
            return; // If being asked for a patch for an area that isn't on the screen. This shouldn't happen.

        // Offset the patch area to be relative to the PageView
        patchArea.offset(-viewArea.left, -viewArea.top);

        // A complete redraw is needed whenever the area or the view size differs from the last
        // applied patch, and always after removeHq or reinit, because both reset those fields to
        // null.
        final boolean completeRedraw = !(patchArea.equals(mPatchArea) && patchViewSize.equals(mPatchViewSize));

        // Stop the drawing of previous patch if still going
        if (completeRedraw || force) {
            if (mDrawPatch != null) {
                mDrawPatch.cancel(true);
                mDrawPatch = null;
            }

            // A new holder makes any render still in flight stale: its onPostExecute sees a
            // different holder and skips applying its result.
            if (completeRedraw) {
                mPatchBmh.clear();
                mPatchBmh = new BitmapHolder();

            }

            // Create and add the image view if not already done
            if (mPatch == null) {
                mPatch = new OpaqueImageView(mContext);
                mPatch.setScaleType(ImageView.ScaleType.FIT_CENTER);
                addView(mPatch);
            }

            mDrawPatch =
                    new AsyncTask<PatchInfo, Void, PatchInfo>() {
                        @Override
                        protected PatchInfo doInBackground(PatchInfo... v) {
                            // A complete redraw draws a new bitmap; otherwise updatePage refreshes
                            // the bitmap already in the holder.
                            if (v[0].completeRedraw)
                                v[0].bm = drawPage(v[0].patchViewSize.x, v[0].patchViewSize.y,
                                        v[0].patchArea.left, v[0].patchArea.top,
                                        v[0].patchArea.width(), v[0].patchArea.height());
                            else
                                v[0].bm = updatePage(v[0].bmh, v[0].patchViewSize.x, v[0].patchViewSize.y,
                                        v[0].patchArea.left, v[0].patchArea.top,
                                        v[0].patchArea.width(), v[0].patchArea.height());

                            final Canvas drawPageCanvas = new Canvas();
                            drawPageCanvas.setBitmap(v[0].bm);

                            if (mDrawRect){
                                // Uses the same lock as the synchronized onTap and setPageLinks,
                                // so the float-view list and the rectangles and margins written
                                // here are not changed or read mid-update.
                                synchronized (PageView.this) {
                                for (FloatView floatView : mFloatViews) {
                                    // Float views whose index shares bits with
                                    // AppConfig.featureMask are drawn with the flag true, those
                                    // sharing none with it false; both branches place them the
                                    // same way.
                                    if ((floatView.getMetrics().getIndex() & AppConfig.featureMask) > 0) {
                                        Rect b = floatView.getMetrics().getBounds();
                                        int linkAreaLeft = b.left;
                                        // Bounds are mapped from page units to patch pixels. With
                                        // mPageSize.x 612, mSize.x 1080 and mParentScale 2, a left
                                        // edge of 306 becomes 306*1080*2/612 = 1080, and
                                        // subtracting patchArea.left 200 gives 880.
                                        float linkAreaLeft2 = linkAreaLeft * mSize.x * mParentScale / mPageSize.x - v[0].patchArea.left;
                                        int linkAreaTop = b.top;
                                        float linkAreaTop2 = linkAreaTop * mSize.y * mParentScale / mPageSize.y - v[0].patchArea.top;
                                        int linkAreaR = b.right;
                                        float linkAreaRight2 = linkAreaR * mSize.x * mParentScale / mPageSize.x - v[0].patchArea.left;
                                        int linkAreaBottom = b.bottom;
                                        float linkAreaBottom2 = linkAreaBottom * mSize.y * mParentScale / mPageSize.y - v[0].patchArea.top;

                                        RectF linkArea = new RectF(linkAreaLeft2, linkAreaTop2, linkAreaRight2, linkAreaBottom2);

                                        // The patch-relative rectangle stored here is what onTap
                                        // and the two rect lookups test against later.
                                        floatView.setRect(new Rect((int)linkAreaLeft2, (int)linkAreaTop2, (int)linkAreaRight2, (int)linkAreaBottom2));

                                        floatView.draw(drawPageCanvas, linkArea, true);
                                    } else if ((floatView.getMetrics().getIndex() & AppConfig.featureMask) == 0) {
                                        Rect b = floatView.getMetrics().getBounds();
                                        int linkAreaLeft = b.left;
                                        float linkAreaLeft2 = linkAreaLeft * mSize.x * mParentScale / mPageSize.x - v[0].patchArea.left;
                                        int linkAreaTop = b.top;
                                        float linkAreaTop2 = linkAreaTop * mSize.y * mParentScale / mPageSize.y - v[0].patchArea.top;
                                        int linkAreaR = b.right;
                                        float linkAreaRight2 = linkAreaR * mSize.x * mParentScale / mPageSize.x - v[0].patchArea.left;
                                        int linkAreaBottom = b.bottom;
                                        float linkAreaBottom2 = linkAreaBottom * mSize.y * mParentScale / mPageSize.y - v[0].patchArea.top;

                                        RectF linkArea = new RectF(linkAreaLeft2, linkAreaTop2, linkAreaRight2, linkAreaBottom2);

                                        floatView.setRect(new Rect((int) linkAreaLeft2, (int) linkAreaTop2, (int) linkAreaRight2, (int) linkAreaBottom2));

                                        floatView.draw(drawPageCanvas, linkArea, false);
                                    }
                                }

                                // Calculate the margins
                                int height = Math.abs(v[0].patchArea.top - v[0].patchArea.bottom);
                                int width = Math.abs(v[0].patchArea.left - v[0].patchArea.right);

                                // For example, a patch 1400 pixels high in a 1920-pixel parent
                                // gives a margin of (1920-1400)/2 = 260.
                                if (height < mParentSize.y) {
                                    mHeightMargin = (mParentSize.y - height) / 2;
                                } else {
                                    mHeightMargin = 0;
                                }

                                if (width < mParentSize.x) {
                                    mWidthMargin = (mParentSize.x - width) / 2;
                                } else {
                                    mWidthMargin = 0;
                                }
                                }
                            }

                            return v[0];
                        }

                        @Override
                        protected void onCancelled(PatchInfo result) {
                            super.onCancelled(result);

                            if (result != null) {
                                // Frees the bitmap of a cancelled patch unless updatePage returned
                                // the bitmap the holder already owns.
                                if (result.bm != null && result.bm != result.bmh.getBitmap()) {
                                    result.bm.recycle();
                                }
                            }

                            String message = "addHQ The task is cancelled and the Num of Task is " + mDrawTaskQueue.size();
                            Log.d(TAG, message + "");
                        }

                        @Override
                        protected void onPostExecute(PatchInfo result) {
                            if (mSearchView != null) {
                                mSearchView.bringToFront();
                            }

                            // When the page is not zoomed, the patch covers what the whole-page
                            // image shows, so a copy replaces that image. Running out of memory is
                            // caught, so the patch is still applied below.
                            if (mParentScale == 1.0f && result.bm != null) {
                                try {
                                    Bitmap entireBitmap = Bitmap.createBitmap(result.bm);

                                    mEntire.setImageBitmap(entireBitmap);
                                    mEntireBmh.setBitmap(entireBitmap);
                                } catch (OutOfMemoryError ome) {
                                    Log.i(TAG, "onPostExecute: " + ome.getMessage());
                                    ome.printStackTrace();
                                }
                            }

                            // Check the patch is for the current view
                            if (mPatchBmh == result.bmh) {
                                mPatchViewSize = result.patchViewSize;
                                mPatchArea = result.patchArea;
                                if (result.bm != null) {
                                    mPatch.setImageBitmap(result.bm);
                                    result.bmh.setBitmap(result.bm);
                                    // The holder now owns the bitmap; clearing the reference keeps
                                    // this result from being treated as a separate bitmap later.
                                    result.bm = null;
                                }
                                mPatch.layout(mPatchArea.left, mPatchArea.top, mPatchArea.right, mPatchArea.bottom);
                                invalidate();
                            }
                        }
                    };

            // Runs on the thread pool so the patch need not wait behind the serial whole-page
            // render started in update.
            mDrawPatch.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new PatchInfo(patchViewSize, patchArea, mPatchBmh, completeRedraw));
        }
    }

    @Override
    public boolean isOpaque() {
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Both the whole-page image and the search overlay fill the view; the spinner is centered
        // at its natural size.
        final int w = right - left;
        final int h = bottom - top;

        if (mEntire != null) {
            mEntire.layout(0, 0, w, h);
        }

        if (mSearchView != null) {
            mSearchView.layout(0, 0, w, h);
        }

        if (mBusyIndicator != null) {
            mBusyIndicator.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            final int bw = mBusyIndicator.getMeasuredWidth();
            final int bh = mBusyIndicator.getMeasuredHeight();
            mBusyIndicator.layout((w - bw) / 2, (h - bh) / 2, (w + bw) / 2, (h + bh) / 2);
        }

        if (mPatchViewSize != null) {
            // A zoomed patch is dropped when either side differs by more than 5 pixels from the
            // size it was drawn for, for example 2000 wide against a view now 2010 wide; at 2004
            // it is kept. When not zoomed it is always kept and laid out again.
            if ((Math.abs(mPatchViewSize.x - w) > LAYOUT_ROUND_VAL || Math.abs(mPatchViewSize.y - h) > LAYOUT_ROUND_VAL) && mParentScale > 1) {
                // Patch no longer matches the view size
                mPatchViewSize = null;
                mPatchArea = null;
                if (mPatch != null) {
                    mPatch.setImageBitmap(null);
                    mPatchBmh.setBitmap(null);
                }
            } else {
                mPatch.layout(mPatchArea.left, mPatchArea.top, mPatchArea.right, mPatchArea.bottom);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int x, y;
        // An UNSPECIFIED width or height takes the fitted page size; EXACTLY and AT_MOST both take
        // the size given in the spec.
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
        case MeasureSpec.UNSPECIFIED:
            x = mSize.x;
            break;
        default:
            x = MeasureSpec.getSize(widthMeasureSpec);
        }
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
        case MeasureSpec.UNSPECIFIED:
            y = mSize.y;
            break;
        default:
            y = MeasureSpec.getSize(heightMeasureSpec);
        }

        setMeasuredDimension(x, y);
    }

    // Return false if a float view handled the tap
    // Return true if no float view was tapped
    public synchronized boolean onTap(MotionEvent e) {
        boolean handled = false;
        float x = e.getX();
        float y = e.getY();

        // Float views are checked in list order and the first hit is activated. Each is tested
        // against the patch-relative rectangle from the last patch draw, or the raw metric bounds
        // if it has not been drawn yet, with the tap shifted by the margins computed in addHq.
        for (int j = 0; j < mFloatViews.size(); j++) {
            final FloatView floatView = mFloatViews.get(j);
            Rect realRect = floatView.getRect();
            if (realRect == null)
                realRect = floatView.getMetrics().getBounds();

            if (realRect.contains((int)x - mWidthMargin, (int)y - mHeightMargin)) {
                floatView.activate();
                handled = true;
                break;
            }
        }

        return !handled ? true : false;
    }

    /**
     * Rebuilds the float views from page metrics by index: 1 article, 2 link, 3 ad, 4
     * continuation, 8 photo, 32 gallery; any other index is skipped. It is synchronized so the
     * patch task never iterates a list being rebuilt.
     */
    public synchronized void setPageLinks(List<PageMetrics> contList) {
        // Clear floatViews
        mFloatViews.clear();

        for (PageMetrics metics : contList) {
            int index = metics.getIndex();
            switch (index) {
                case 1:
                    mFloatViews.add(new ArticleView(mContext, (ArticleDatabase.ArticleItem) metics));
                    break;
                case 2:
                    mFloatViews.add(new LinkView(mContext, (ArticleDatabase.LinkItem) metics));
                    break;
                case 3:
                    mFloatViews.add(new AdView(mContext, (ArticleDatabase.AdItem) metics));
                    break;
                case 4:
                    mFloatViews.add(new ContinuationView(mContext, (ArticleDatabase.ContinuationItem) metics));
                    break;
                case 8:
                    mFloatViews.add(new PhotoView(mContext, (ArticleDatabase.PhotoRegion) metics));
                    break;
                case 32:
                    mFloatViews.add(new GalleryView(mContext, (ArticleDatabase.GalleryImage) metics));
                    break;
                default:
                    break;
            }
        }
    }

    public void setSearchBoxes(RectF[] searchBoxes) {
        mSearchBoxes = searchBoxes;
        if (mSearchView != null)
            mSearchView.invalidate();
    }

    public int getPage() {
        return mPageNumber;
    }

    public void setRealSizeOfPDF(PointF realSizeOfPDF) {
        this.realSizeOfPDF = realSizeOfPDF;
    }

    public void setParentSize(Point parentSize) {
        mParentSize = parentSize;
    }

    public void setSize(Point size) {
        mSize = size;
    }

    /**
     * Recycles the previous thumbnail before storing the new one, so the caller hands over
     * ownership of the bitmap passed in.
     */
    public void setPageThumbnail(Bitmap b) {
        if (mThumbnail != null)
            mThumbnail.recycle();
        mThumbnail = b;
    }

    public PointF getPageSize() {
        return mPageSize;
    }

    public void setPagesSizeDifferent(boolean pagesSizeDifferent, PointF leftPage, PointF rightPage) {
        mIsPagesSizeDifferent = pagesSizeDifferent;
        mLeftPageSize = leftPage;
        mRightPageSize = rightPage;
    }

    public void setPageSize(PointF pageSize) {
        mPageSize = pageSize;
    }

    /**
     * Clears both renders and removes the spinner; unlike releaseBitmaps, it does not recycle the
     * held bitmaps.
     */
    public void releaseResources() {
        reinit();

        if (mBusyIndicator != null) {
            removeView(mBusyIndicator);
            mBusyIndicator = null;
        }
    }
}
