/*
 * Shows one page as stacked child views: a thumbnail ImageView, a sharper "patch" ImageView for
 * the on-screen area, a search overlay and a busy spinner. Subclasses supply the pixels through
 * renderPage and renderPatch, which setVisible runs on an AsyncTask thread. That thread also maps
 * link bounds into patch pixels, draws link backgrounds and computes the centering offsets.
 * handleTouch and findLinkAt later hit-test against those same offsets. The links list is guarded
 * by the view's own lock, and pageSize must be set before setVisible runs once a thumbnail is
 * shown.
 */
package com.dorvinor.library.pageview;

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

import com.dorvinor.library.AppConfig;
import com.dorvinor.library.R;
import com.dorvinor.library.media.PageDatabase;
import com.dorvinor.library.media.PageDatabase.AdRegion;
import com.dorvinor.library.media.PageDatabase.ArticleRegion;
import com.dorvinor.library.media.PageDatabase.ContinuationRegion;
import com.dorvinor.library.media.PageDatabase.LinkRegion;
import com.dorvinor.library.media.PageDatabase.PhotoGalleryRegion;
import com.dorvinor.library.media.PageDatabase.PhotoRegion;
import com.dorvinor.library.model.ArticleInfo;
import com.dorvinor.library.model.BitmapHolder;
import com.dorvinor.library.model.PageSource;
import com.dorvinor.library.action.Action;
import com.dorvinor.library.action.GalleryLinkAction;
import com.dorvinor.library.action.LinkBoxAction;
import com.dorvinor.library.action.LogAction;
import com.dorvinor.library.action.OpenPageAction;
import com.dorvinor.library.action.PicAction;
import com.dorvinor.library.action.ShowViewerAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.SynchronousQueue;

/**
 * Base class for page views.
 */
public abstract class PageView extends ViewGroup {
    
    /** The task queue. */
    private static Queue<AsyncTask> taskQueue = new SynchronousQueue();
    
    /** The unit scale. */
    private static float unitScale = 1;

    /** The busy view. */
    private ProgressBar busyView;
    
    /** The page. */
    protected int page;
    
    /** The search view. */
    private View searchView;
    
    /** The size. */
    protected Point size;
    
    /** The anchor. */
    protected PointF anchor;
    
    /** The context. */
    private final Context context;
    
    /** The fit scale. */
    protected float fitScale;
    
    /** The focus. */
    protected PointF focus;
    
    /** The zoomed. */
    protected boolean zoomed = false;
    /**
     * Create a new view for the page at the given size.
     * 
     * 
     * 
     * @param context the context
     * @param parentSize Parent view size.
     */
    public PageView(final Context context, final Point parentSize) {
        super(context);
        this.context = context;
        // Kept as the fallback for size in reset2 and as the viewport that showThumbnail fits the
        // page into and setVisible clips against.
        this.parentSize = parentSize;
        setBackgroundColor(0); // transparent
        // setVisible may swap patchCache for a new holder, and onRenderDone checks holder identity
        // to drop results from outdated renders.
        this.thumbnailCache = new BitmapHolder();
        this.patchCache = new BitmapHolder();
        
    }
    
    /**
     * Cancel pending tasks and clear the displayed bitmaps.
     */
    private void reset2() {
        // Both tasks are cancelled first so a result still in flight cannot land on a view that
        // has just been cleared.
        if (this.thumbnailTask != null) {
            this.thumbnailTask.cancel(true);
            this.thumbnailTask = null;
        }
        if (this.patchTask != null) {
            this.patchTask.cancel(true);
            this.patchTask = null;
        }
        this.page = 0;
        // Falls back to parentSize only when no size was ever set, so onMeasure still has a value
        // under UNSPECIFIED specs.
        if (this.size == null) {
            this.size = this.parentSize;
        }
        // Only drops references here without recycling; reset() recycles whatever the holders
        // still have afterwards.
        if (this.thumbnailView != null) {
            this.thumbnailView.setImageBitmap(null);
            this.thumbnailCache.setBitmap(null);
        }
        if (this.patchView != null) {
            this.patchView.setImageBitmap(null);
            this.patchCache.setBitmap(null);
        }
        // With both fields null, the next setVisible always sees a changed rect and renders again.
        this.patchSize = null;
        this.patchRect = null;
    }
    
    /**
     * Render the given area of the whole page.
     * 
     * 
     * @param pageWidth the page width
     * @param pageHeight the page height
     * @param x the x
     * @param y the y
     * @param width the width
     * @param height the height
     * @return the bitmap
     */
    protected abstract Bitmap renderPage(int pageWidth, int pageHeight, int x, int y, int width, int height);
    
    /**
     * Render the given area of the page as a patch.
     * 
     * 
     * @param cache the patch cache
     * @param pageWidth the page width
     * @param pageHeight the page height
     * @param x the x
     * @param y the y
     * @param width the width
     * @param height the height
     * @return the bitmap
     */
    protected abstract Bitmap renderPatch(BitmapHolder cache, int pageWidth, int pageHeight, int x, int y, int width, int height);
    
    /**
     * Find the article link overlapping the coordinates.
     * 
     * 
     * @param coordinates the coordinates
     * @return the article info, or null
     */
    public ArticleInfo findLinkAt(final Rect coordinates) {
        // Overlap test by centers: two rects overlap when the center gap on each axis is at most
        // the sum of half-extents, edges touching included. For example, query (0,100,100,200)
        // with offsetY 50 gives center (50,100) and size 100x100. Link (80,90,180,130) has center
        // (130,110) and size 100x40, and 80 <= 100 and 10 <= 70, so it matches. Halves use integer
        // division, so odd sizes round down.
        ArticleInfo retval = null;
        Rect c = coordinates;
        final int l1 = coordinates.left;
        // Only the vertical offset is removed here, while handleTouch removes both offsetX and
        // offsetY.
        final int t1 = coordinates.top - offsetY;
        final int r1 = c.right;
        final int b1 = c.bottom - offsetY;
        final int w1 = r1 - l1;
        final int h1 = b1 - t1;
        final int cx1 = (l1 + r1) / 2;
        final int cy1 = (t1 + b1) / 2;
        
        for (final Action action : this.links) {
            final PageSource i = action.getData();
            final Rect r2 = action.getBounds();
            
            // Only entries whose getPageNumber() is 1 are checked, which setPageLinks builds from
            // ArticleRegion, and only once the action has bounds, such as those renderInBackground
            // assigns.
            if (i.getPageNumber() == 1 && r2 != null) {
                final int l2 = r2.left;
                final int t2 = r2.top;
                final int r2a = r2.right;
                final int b2 = r2.bottom;
                final int w2 = r2a - l2;
                final int h2 = b2 - t2;
                final int cx2 = (l2 + r2a) / 2;
                final int cy2 = (t2 + b2) / 2;
                
                if (Math.abs(cx2 - cx1) <= w2 / 2 + w1 / 2 && Math.abs(cy2 - cy1) <= h2 / 2 + h1 / 2) {
                    
                    // The cast holds because value-1 entries are created from ArticleRegion. The
                    // first overlapping link wins, and its key is resolved through the
                    // PageDatabase singleton.
                    ArticleRegion o = (ArticleRegion) action.getData();
                	retval = PageDatabase.getInstance().getArticle(o.getKey());
                	
                	break;
                }
            }
        }
        
        return retval;
    }
    
    private RectF[] searchBoxes = null;
    
    /**
     * Starts at (1,1) so the search overlay's divisions have a nonzero divisor before
     * setRealSizeOfPDF is called.
     */
    private PointF realSize = new PointF(1, 1);
    
    /**
     * Discard the current high-quality patch.
     */
    public void show() {
        
        // Drops only the high-quality layer and its pending render; the thumbnail stays, and the
        // next setVisible renders again because patchRect is null.
        if (this.patchTask != null) {
            this.patchTask.cancel(true);
            this.patchTask = null;
        }
        this.patchSize = null;
        this.patchRect = null;
        if (this.patchView != null) {
            this.patchView.setImageBitmap(null);
            this.patchCache.setBitmap(null);
        }
    }
    
    /**
     * Show "processing".
     * 
     * 
     * @param page
     */
    public void showBusy(final int page) {
        // Clears everything before recording the new page number. The spinner is created once and
        // stays until showThumbnail or hide removes it.
        reset2();
        this.page = page;
        if (this.busyView == null) {
            this.busyView = new ProgressBar(this.context);
            this.busyView.setIndeterminate(true);
            this.busyView.setBackgroundResource(R.drawable.smedia_busy);
            addView(this.busyView);
        }
    }
    
    /**
     * Show thumbnail.
     * 
     * 
     * @param page the page
     * @param size the page size
     */
    public void showThumbnail(final int page, final PointF size) {
        // A pending thumbnail task is cancelled so it cannot overwrite the thumbnail about to be
        // shown.
        if (this.thumbnailTask != null) {
            this.thumbnailTask.cancel(true);
            this.thumbnailTask = null;
        }
        
        this.page = page;
        // Created once and added as a child; onLayout stretches it over the whole view.
        if (this.thumbnailView == null) {
            this.thumbnailView = new OpaqueView(this.context);
            this.thumbnailView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(this.thumbnailView);
        }
        // Fits the page inside the parent keeping its aspect. For example, parent 1080x1920 and
        // page 540x800 give min(2.0, 2.4) = 2, so size becomes 1080x1600.
        this.fitScale = Math.min(this.parentSize.x / size.x, this.parentSize.y / size.y);
        
        this.size = new Point((int) (this.fitScale * size.x), (int) (this.fitScale * size.y));
        // The view is cleared before showing thumbnailBitmap, which is whatever setPageThumbnail
        // last stored and may be null.
        this.thumbnailView.setImageBitmap(null);
        this.thumbnailCache.setBitmap(null);
        this.thumbnailView.setImageBitmap(this.thumbnailBitmap);
        
        this.thumbnailCache.setBitmap(this.thumbnailBitmap);
        // From now on renderInBackground maps and draws links and computes the centering offsets.
        this.thumbnailShown = true;
        
        // The overlay is created once and laid over the whole view; onRenderDone brings it above
        // each new patch.
        if (this.searchView == null) {
            this.searchView = new View(this.context) {
                
                @Override
                protected void onDraw(final Canvas canvas) {
                    super.onDraw(canvas);
                    final float widthBitmap = PageView.this.parentSize.x / PageView.this.realSize.x;
                    final float heightBitmap = PageView.this.parentSize.y / PageView.this.realSize.y;
                    final float dispScale = Math.min(widthBitmap, heightBitmap);
                    final int width = getWidth();
                    final int height = PageView.this.size.x;
                    final Paint paint = new Paint();
                    final RectF[] boxes = PageView.this.searchBoxes;
                }
            };
            addView(this.searchView);
        }
        removeView(this.busyView);
        this.busyView = null;
        
        // Requests a layout pass so onLayout places the new children and drops the spinner's slot.
        requestLayout();
    }
    
    /** The parent size. */
    private Point parentSize;
    
    /** The page size. */
    private PointF pageSize;
    
    /** The scale. */
    private float scale = 1.0f;
    
    /** The links. */
    private List<Action> links = new ArrayList<Action>();
    
    /** The thumbnail cache. */
    private BitmapHolder thumbnailCache;
    
    /** The patch cache. */
    private BitmapHolder patchCache;
    
    /** The thumbnail shown. */
    private boolean thumbnailShown = false;
    
    /** The offset X. */
    private int offsetX = 0;
    
    /** The offset Y. */
    public int offsetY = 0;
    
    /**
     * Render the visible part of the page in high quality.
     * 
     * 
     * @param forceUpdate render again even if the visible area did not change
     */
    public void setVisible(final boolean forceUpdate) {
        
        // This view's bounds in parent coordinates; while zoomed or panned they can extend past
        // the parent.
        final Rect wanted = new Rect(getLeft(), getTop(), getRight(), getBottom());
        if (this.baseSize == null) {
            this.baseSize = new Point(wanted.width(), wanted.height());
        }
        final Point screenSize = new Point(wanted.width(), wanted.height());
        
        // Recalculate rect
        final Rect rect = new Rect(0, 0, this.parentSize.x, this.parentSize.y);
        // Rect.intersect changes rect in place. When the view is fully off-screen, nothing is
        // rendered.
        if (!rect.intersect(wanted)) {
            return;
        }
        rect.offset(-wanted.left, -wanted.top);
        // A new render is needed when the visible rect or the view size differs from those of the
        // patch last applied.
        boolean reRender = !rect.equals(this.patchRect) || !screenSize.equals(this.patchSize);
        
        if (!reRender && !forceUpdate) {
            return;
        }
        // Given the early return, reset is false only when nothing changed and forceUpdate is
        // true. It is passed as wholePage, so a changed view gets a fresh holder and a renderPage
        // call, while a forced repeat of the same area reuses the holder through renderPatch.
        boolean reset = reRender || !forceUpdate;
        // Cancelling makes the old task end in onRenderCancelled, which recycles its bitmap.
        if (this.patchTask != null) {
            this.patchTask.cancel(true);
            this.patchTask = null;
        }
        // Replacing the holder makes any still-running older task fail the identity check in
        // onRenderDone.
        if (reset) {
            this.patchCache.clear();
            this.patchCache = new BitmapHolder();
        }
        
        if (this.patchView == null) {
            this.patchView = new OpaqueView(this.context);
            this.patchView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(this.patchView);
        }
        
        // Render patch in background
        this.patchTask = new AsyncTask() {
            
            @Override
            protected Object doInBackground(final Object[] params) {
                // Runs on a pool thread, so renderPage and renderPatch must not touch views.
                return renderInBackground((RenderTask[]) params);
            }
            
            @Override
            protected void onCancelled(final Object result) {
                // Called on the UI thread after cancel, once doInBackground returns; the result
                // may be null.
                onRenderCancelled((RenderTask) result);
            }
            
            @Override
            protected void onPostExecute(final Object result) {
                onRenderDone((RenderTask) result);
            }
            
            /**
             * Render in background.
             * 
             * 
             * @param params the params
             * @return the render task
             */
            protected RenderTask renderInBackground(final RenderTask... params) {
                // wholePage chooses between rendering the rect of the whole page and rendering a
                // patch that may reuse the holder's cached bitmap.
                if (params[0].wholePage) {
                    params[0].bitmap = PageView.this.renderPage(params[0].size.x, params[0].size.y, params[0].rect.left,
                            params[0].rect.top, params[0].rect.width(), params[0].rect.height());
                }
                else {
                    params[0].bitmap = PageView.this.renderPatch(params[0].cache, params[0].size.x, params[0].size.y,
                            params[0].rect.left, params[0].rect.top, params[0].rect.width(), params[0].rect.height());
                }
                
                // Link backgrounds are drawn straight into the rendered bitmap, so they appear
                // baked into the patch.
                Canvas canvas = new Canvas();
                canvas.setBitmap(params[0].bitmap);
                if (PageView.this.thumbnailShown) {
                    // Same lock as handleTouch and setPageLinks, so the links list is not rebuilt
                    // or hit-tested while it is being rewritten here.
                    synchronized (PageView.this) {
                    for (final Action action : PageView.this.links) {
                        // setPageLinks uses the values 1, 2, 4, 8, 16 and 32 as bit flags, so the
                        // AND with AppConfig.drawnLinkTypes selects which kinds are drawn.
                        if ((action.getData().getPageNumber() & AppConfig.drawnLinkTypes) > 0) {
                            final Rect originRect = action.getData().getBounds();
                            // Page units times size.x * scale / pageSize.x give pixels on the
                            // scaled page, and subtracting rect.left makes them patch-local. For
                            // example, left 100 with size.x 1080, scale 1 and pageSize.x 540 maps
                            // to 200 at rect.left 0.
                            float left = originRect.left * PageView.this.size.x
                                    * PageView.this.scale / PageView.this.pageSize.x - params[0].rect.left;
                            float top = originRect.top * PageView.this.size.y
                                    * PageView.this.scale / PageView.this.pageSize.y - params[0].rect.top;
                            float right = originRect.right * PageView.this.size.x
                                    * PageView.this.scale / PageView.this.pageSize.x - params[0].rect.left;
                            float bottom = originRect.bottom * PageView.this.size.y
                                    * PageView.this.scale / PageView.this.pageSize.y - params[0].rect.top;
                            RectF rectf = new RectF(left, top, right, bottom);
                            // The action's own bounds now hold patch-local pixels, which
                            // handleTouch and findLinkAt hit-test against later.
                            action.setBounds(new Rect((int) left, (int) top, (int) right, (int) bottom));
                            action.drawBackground(canvas, rectf);
                        }
                    }
                    // A patch smaller than the parent is centered by half the gap. For example,
                    // parent height 1920 and patch height 1600 give offsetY 160; a patch at least
                    // as large gives 0.
                    int height = Math.abs(params[0].rect.top - params[0].rect.bottom);
                    int width = Math.abs(params[0].rect.left - params[0].rect.right);
                    if (height < PageView.this.parentSize.y) {
                        PageView.this.offsetY = (PageView.this.parentSize.y - height) / 2;
                        
                    }
                    else {
                        PageView.this.offsetY = 0;
                    }
                    if (width < PageView.this.parentSize.x) {
                        PageView.this.offsetX = (PageView.this.parentSize.x - width) / 2;
                        
                    }
                    else {
                        PageView.this.offsetX = 0;
                    }
                    }
                }
                return params[0];
            }
            
            /**
             * Render cancelled.
             * 
             * 
             * @param task the task
             */
            protected void onRenderCancelled(final RenderTask task) {
                // The bitmap of a cancelled render is never shown, so it is recycled here.
                super.onCancelled(task);
                if (task != null && task.bitmap != null) {
                    task.bitmap.recycle();
                }
                String msg = "addHQ The task is cancelled and the Num of Task is " + taskQueue.size();
                Log.d("PageView", "" + msg);
            }
            
            /**
             * Render done.
             * 
             * 
             * @param task the task
             */
            protected void onRenderDone(final RenderTask task) {
                
                // Keeps the search overlay above the patch view that is about to change.
                if (PageView.this.searchView != null) {
                    PageView.this.searchView.bringToFront();
                }
                // At scale 1, a bitmap created from the render also replaces the thumbnail. An
                // OutOfMemoryError is caught so the existing thumbnail stays.
                if (PageView.this.scale == 1 && task.bitmap != null) {
                    try {
                        final Bitmap b = Bitmap.createBitmap(task.bitmap);
                        PageView.this.thumbnailView.setImageBitmap(b);
                        PageView.this.thumbnailCache.setBitmap(b);
                    }
                    catch (final OutOfMemoryError e) {
                        Log.i("PageView", "onPostExecute: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
                // Check if this bitmap is still needed
                if (PageView.this.patchCache == task.cache) {
                    PageView.this.patchSize = task.size;
                    PageView.this.patchRect = task.rect;
                    
                    if (task.bitmap != null) {
                        PageView.this.patchView.setImageBitmap(task.bitmap);
                        task.cache.setBitmap(task.bitmap);
                        // Nulling the task's field passes the bitmap to the view and holder, so
                        // the task no longer refers to it.
                        task.bitmap = null;
                    }
                    
                    // The patch covers exactly the visible rect in view coordinates.
                    PageView.this.patchView.layout(PageView.this.patchRect.left, PageView.this.patchRect.top,
                            PageView.this.patchRect.right, PageView.this.patchRect.bottom);
                    PageView.this.invalidate();
                }
            }
        };
        //Create PatchTask
        RenderTask PatchTask = new RenderTask(screenSize, rect, this.patchCache, reset);
        this.patchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, PatchTask);
    }
    
    /**
     * Stores zoom state in the protected fields for subclasses; nothing here reads them.
     */
    public void setViewState(final boolean zoomed, final PointF anchor, final PointF focus) {
        this.zoomed = zoomed;
        this.anchor = anchor;
        this.focus = focus;
    }
    
    /**
     * Handle touch.
     * 
     * 
     * @param event the event
     * @return true, if no link was hit
     */
    public synchronized boolean handleTouch(final MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        boolean found = false;
        for (int i = 0; i < this.links.size(); ++i) {
            final Action action = this.links.get(i);
            // Prefers the patch-local bounds set during rendering and falls back on the data's own
            // bounds before any render.
            Rect rect = action.getBounds();
            if (rect == null) {
                rect = action.getData().getBounds();
            }
            // The touch point is shifted by the centering offsets into patch coordinates. For
            // example, touch (300,500) with offsets (0,160) is tested at (300,340). Only the first
            // hit link is performed.
            if (rect.contains((int) x - this.offsetX, (int) y - this.offsetY)) {
                action.perform();
                found = true;
                break;
            }
        }
        
        // Returns true when no link was hit, so the caller can handle the touch itself.
        return !found;
    }
    
    /**
     * Find link intersecting.
     * 
     * 
     * @param selectRect the select rect
     * @return the link data, or null
     */
    public PageSource findLinkIntersecting(final Rect selectRect) {
        PageSource response;
        // The labeled block lets a match break past the null assignment; only value-2 entries,
        // built as LinkBoxAction, are checked.
        search: {
            for (final Action action : this.links) {
                final PageSource data = action.getData();
                final Rect boundsRect = action.getBounds();
                
                if (data.getPageNumber() == 2) {
                    
                    final Rect area = boundsRect;
                    // On a match, Rect.intersect also shrinks selectRect to the overlap, so the
                    // caller's rect is changed.
                    if (area != null && selectRect.intersect(area)) {
                        response = action.getData();
                        break search;
                    }
                }
            }
            
            response = null;
        }
        return response;
    }
    
    /**
     * Reset the view and remove the busy indicator.
     */
    public void hide() {
        // Same as reset2, but also removes the spinner, which reset2 leaves in place.
        reset2();
        if (this.busyView != null) {
            removeView(this.busyView);
            this.busyView = null;
        }
    }
    
    /**
     * Reset the view and recycle the cached bitmaps.
     */
    public void reset() {
        // After reset2, any bitmap a holder still refers to is recycled, so the view must not show
        // it again.
        reset2();
        
        if (this.thumbnailCache.getBitmap() != null) {
            this.thumbnailCache.getBitmap().recycle();
            this.thumbnailCache.setBitmap(null);
        }
        if (this.patchCache.getBitmap() != null) {
            this.patchCache.getBitmap().recycle();
            this.patchCache.setBitmap(null);
        }
    }
    
    /** The thumbnail task. */
    private AsyncTask<Void, Void, Bitmap> thumbnailTask;
    
    /** The patch task. */
    private AsyncTask<RenderTask, Void, RenderTask> patchTask;
    
    /**
     * Get page number.
     * 
     * 
     * @return the page
     */
    public int getPage() {
        return this.page;
    }
    
    /**
     * Get page size.
     * 
     * 
     * @return the page size
     */
    public PointF getPageSize() {
        return this.pageSize;
    }
    
    /** The patch rect. */
    private Rect patchRect;
    
    /**
     * Get parent height.
     * 
     * 
     * @return the parent height
     */
    public int getParentHeight() {
        return this.parentSize.y;
    }
    
    public Point getParentSize() {
        return this.parentSize;
    }
    
    /**
     * Get parent width.
     * 
     * 
     * @return the parent width
     */
    public int getParentWidth() {
        return this.parentSize.x;
    }
    
    /** The patch view. */
    private ImageView patchView;
    
    /**
     * Get patch image view.
     * 
     * 
     * @return the patch view
     */
    public ImageView getPatchView() {
        return this.patchView;
    }
    
    /**
     * Get page size.
     * 
     * 
     * @return the size
     */
    public Point getSize() {
        return this.size;
    }
    
    /** The thumbnail view. */
    private ImageView thumbnailView;
    
    /**
     * Get thumbnail view.
     * 
     * 
     * @return the thumbnail view
     */
    public ImageView getThumbnailView() {
        return this.thumbnailView;
    }
    
    @Override
    public boolean isOpaque() {
        // Reporting opaque lets the framework skip drawing whatever lies behind this view.
        return true;
    }
    
    /**
     * On layout.
     * 
     * 
     * @param changed the changed
     * @param left the left
     * @param top the top
     * @param right the right
     * @param bottom the bottom
     */
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        // The thumbnail and overlay fill the view, and the spinner is centered at its natural
        // size. For example, width 1080 and spinner width 100 give left 490 and right 590.
        final int width = right - left;
        final int height = bottom - top;
        
        if (this.thumbnailView != null) {
            this.thumbnailView.layout(0, 0, width, height);
        }
        if (this.searchView != null) {
            this.searchView.layout(0, 0, width, height);
        }
        if (this.busyView != null) {
            this.busyView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            final int bw = this.busyView.getMeasuredWidth();
            final int bh = this.busyView.getMeasuredHeight();
            this.busyView.layout((width - bw) / 2, (height - bh) / 2, (width + bw) / 2, (height + bh) / 2);
        }
        
        // Position patch
        if (this.patchSize != null) {
            // While zoomed (scale > 1), a patch is dropped when the view size drifts more than 5
            // px from the size it was rendered for. For example, patch width 1080, new width 1200
            // and scale 2 drop it. At scale 1 it is always re-placed.
            if ((Math.abs(this.patchSize.x - width) > 5 || Math.abs(this.patchSize.y - height) > 5) && this.scale > 1) {
                this.patchSize = null;
                this.patchRect = null;
                if (this.patchView != null) {
                    this.patchView.setImageBitmap(null);
                    this.patchCache.setBitmap(null);
                }
            }
            else {
                this.patchView.layout(this.patchRect.left, this.patchRect.top, this.patchRect.right, this.patchRect.bottom);
            }
        }
        
    }
    
    /**
     * On measure.
     * 
     * 
     * @param width the width measure spec
     * @param height the height measure spec
     */
    @Override
    protected void onMeasure(final int width, final int height) {
        // Takes the spec size unless the mode is UNSPECIFIED, where it falls back on size, which
        // must then be non-null.
        int w, h;
        final int wMode = MeasureSpec.getMode(width);
        final int hMode = MeasureSpec.getMode(height);
        if (wMode != MeasureSpec.UNSPECIFIED) {
            w = MeasureSpec.getSize(width);
        }
        else {
            w = this.size.x;
        }
        if (hMode != MeasureSpec.UNSPECIFIED) {
            h = MeasureSpec.getSize(height);
        }
        else {
            h = this.size.y;
        }
        setMeasuredDimension(w, h);
    }
    
    /**
     * Set links for page.
     * 
     * 
     * @param links the new page links
     */
    public synchronized void setPageLinks(final List<PageSource> links) {
        // Rebuilt under the view lock so renderInBackground and handleTouch never see a half-built
        // list.
        this.links.clear();
        
        for (final PageSource i : links) {
            // Each value needs a matching region class for its cast. Value 16 and any unlisted
            // value add no action.
            switch (i.getPageNumber()) {
                case 1:
                    this.links.add(new ShowViewerAction(this.context, (ArticleRegion) i));
                    break;
                case 2:
                    this.links.add(new LinkBoxAction(this.context, (LinkRegion) i));
                    break;
                case 3:
                    this.links.add(new LogAction(this.context, (AdRegion) i));
                    break;
                case 4:
                    this.links.add(new OpenPageAction(this.context, (ContinuationRegion) i));
                    break;
                case 8:
                    this.links.add(new GalleryLinkAction(this.context, (PhotoRegion) i));
                    break;
                case 16:
                    break;
                case 32:
                	this.links.add(new PicAction(this.context, (PhotoGalleryRegion) i));
                	break;
            }
        }
    }
    
    /**
     * Set page size.
     * 
     * 
     * @param imageSize the new page size
     */
    public void setPageSize(final PointF imageSize) {
        this.pageSize = imageSize;
    }
    
    /** The thumbnail bitmap. */
    private Bitmap thumbnailBitmap;
    
    /**
     * Set page thumbnail
     * 
     * 
     * @param bitmap
     */
    public void setPageThumbnail(final Bitmap bitmap) {
        // The previous thumbnail is recycled, so the view owns each bitmap handed in.
        if (this.thumbnailBitmap != null) {
            this.thumbnailBitmap.recycle();
        }
        this.thumbnailBitmap = bitmap;
    }
    
    /**
     * Set new parent size.
     * 
     * 
     * @param parentSize
     */
    public void setParentSize(final Point parentSize) {
        // No relayout or re-render happens here; the new size applies on the next showThumbnail or
        // setVisible.
        this.parentSize = parentSize;
    }
    
    public void setRealSizeOfPDF(final PointF realSizeOfPDF) {
        // Read only by the search overlay's display-scale calculation.
        this.realSize = realSizeOfPDF;
        
    }
    
    /**
     * Set scaling.
     * 
     * 
     * @param scale1 Scale.
     */
    public void setScale(final float scale1) {
        
        // Used by the link mapping, the thumbnail replacement at scale 1 and the patch dropping in
        // onLayout; no re-render is triggered.
        this.scale = scale1;
        
    }
    
    /**
     * Set search result boxes.
     * 
     * 
     * @param searchBoxes The boxes.
     */
    public void setSearchBoxes(final RectF[] searchBoxes) {
        // Redraws the overlay only if showThumbnail has already created it.
        this.searchBoxes = searchBoxes;
        if (this.searchView != null) {
            this.searchView.invalidate();
        }
    }
    
    /**
     * Set final size.
     * 
     * 
     * @param size2
     */
    public void setSize(final Point size2) {
        // Read by onMeasure and the link mapping; the next showThumbnail overwrites it.
        this.size = size2;
    }
    
    /** The patch size. */
    private Point patchSize;
    
    /** The base size. */
    private Point baseSize = null;
    
}
