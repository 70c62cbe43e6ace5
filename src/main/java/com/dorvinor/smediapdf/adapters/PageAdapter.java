/*
 * Supplies one page view per position of a PDF pager, sizing it and filling it with a thumbnail
 * and overlay areas taken from the article database. In landscape with two display pages, each
 * position is a spread of two database pages side by side: sizes are combined, right-page overlays
 * are shifted by half the spread width, and the two page bitmaps are merged. Otherwise each
 * position maps to one page. Sizes come from the database first and fall back to the core page
 * size scaled by AppConfig.defaultZoom.
 */
package com.dorvinor.smediapdf.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.artifex.mupdf.android.SmediaMuPDFCore;
import com.artifex.mupdf.android.SmediaPDFPageView;
import com.dorvinor.smediapdf.config.AppConfig;
import com.dorvinor.smediapdf.database.ArticleDatabase;
import com.dorvinor.smediapdf.database.ArticleDatabase.ArticleItem;
import com.dorvinor.smediapdf.database.ArticleDatabase.LinkItem;
import com.dorvinor.smediapdf.model.PageMetrics;
import com.dorvinor.smediapdf.preferences.PageSizeLoader;
import com.dorvinor.smediapdf.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class PageAdapter extends BaseAdapter {

    private final Context context;
    private final SmediaMuPDFCore core;
    private final SparseArray<PointF> pageSizes = new SparseArray<PointF>();
    /**
     * Overwritten on every getView call, so it refers to the last view bound, not to every view on
     * screen.
     */
    private SmediaPDFPageView pageView = null;
    private ArticleDatabase pageData;

    public PageAdapter(Context context, SmediaMuPDFCore core, ArticleDatabase pageData) {
        this.context = context;
        this.core = core;
        this.pageData = pageData;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        // The position count is the core's page count as given; getView treats a position as a
        // spread index in two-page landscape and as a page index otherwise.
        return core.countPages();
    }

    @Override
    public Object getItem(int position) {
        // Views are built from the position alone, so no item object or stable id is offered.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new view is sized to the parent's current width and height; a recycled one is
            // reused and fully rebound below.
            pageView = new SmediaPDFPageView(context, core, new Point(parent.getWidth(), parent.getHeight()));
        } else {
            pageView = (SmediaPDFPageView) convertView;
        }

        PointF pageSize = null;

        // Orientation is read on each call, so after a rotation the same position is rebuilt as a
        // spread or as a single page.
        int orientation = context.getResources().getConfiguration().orientation;
        // For spread 3 the left size is read from page 5 and the right from page 6. For spread 0
        // the left index is -1.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && core.getDisplayPages() == 2) {
            // double page landscape mode.

            PointF leftPageSize = pageData.getPageSize(position * 2 - 1);
            PointF rightPageSize = pageData.getPageSize(position * 2);
            // With neither database size known, the core size for the spread position is scaled by
            // AppConfig.defaultZoom, and the view is told the two pages match.
            if ((leftPageSize == null) && (rightPageSize == null)) {
                pageView.setPagesSizeDifferent(false, null, null);
                PointF size = core.getPageSize(position);
                pageSize = new PointF(size.x * AppConfig.defaultZoom, size.y * AppConfig.defaultZoom);
            } else {
                // With only one side known, the spread is twice that page's width at its height;
                // for example, a right page of 600x800 alone gives 1200x800.
                if (leftPageSize == null) {
                    // left page is invalid, load only right page.
                    pageSize = new PointF(rightPageSize.x * 2.0f, rightPageSize.y);
                } else if (rightPageSize == null) {
                    // right page is invalid, load only left page.
                    pageSize = new PointF(leftPageSize.x * 2.0f, leftPageSize.y);
                } else {
                    // With both known, the wider page sets the half-width and the taller page sets
                    // the height; for example, 600x800 and 620x820 give 1240x820.
                    pageSize = new PointF(Math.max(leftPageSize.x, rightPageSize.x) * 2.0f, Math.max(leftPageSize.y, rightPageSize.y));
                }
                // Only differing heights mark the pages as different, and both sizes are passed so
                // the view can place each one; equal heights with different widths still count as
                // matching.
                if ((leftPageSize != null) && (rightPageSize != null) && (leftPageSize.y != rightPageSize.y)) {
                    pageView.setPagesSizeDifferent(true, leftPageSize, rightPageSize);
                } else {
                    pageView.setPagesSizeDifferent(false, null, null);
                }
            }
        } else {
            // Single-page mode asks the database for the page's own size and falls back to the
            // zoomed core size.
            pageSize = pageData.getPageSize(position);
            if (pageSize == null) {
                PointF size = core.getPageSize(position);
                pageSize = new PointF(size.x * AppConfig.defaultZoom, size.y * AppConfig.defaultZoom);
            }
        }

        if (pageSize != null) {
            // We already know the page size.
            pageView.setPageSize(pageSize);
            Bitmap pageThumbnail = null;

            List<PageMetrics> pageLinks = new ArrayList<PageMetrics>();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE && core.getDisplayPages() == 2) {
                Bitmap firstBitmap = null;
                Bitmap secondBitmap = null;
                List<ArticleItem> articles = new ArrayList<ArticleItem>();
                List ads = new ArrayList();
                List<LinkItem> links = new ArrayList<LinkItem>();
                List continuations = new ArrayList();
                List videos = new ArrayList();
                List photos = new ArrayList();
                List galleryImages = new ArrayList();
                // Spread 0 has only the right-hand page, so all of page 0's overlays are shifted
                // by half the spread width; for example, a width of 1240 moves them 620 units
                // right.
                if (position == 0) {
                    // the first spread holds only the right page
                    articles = ArticleDatabase.shiftArticles(pageData.getArticlesOnPage(position), (int) (pageSize.x / 2));
                    if (AppConfig.showDebugInfo) {
                        ads = ArticleDatabase.shiftAds(pageData.getAdsOnPage(position), (int) (pageSize.x / 2));
                    }
                    links = ArticleDatabase.shiftLinks(pageData.getLinksOnPage(position), (int) (pageSize.x / 2));
                    continuations = ArticleDatabase.shiftContinuations(pageData.getContinuationsOnPage(position), (int) (pageSize.x / 2));
                    // Videos, photos and gallery images are gathered only when hasFeature reports
                    // 16, 8 and 32 respectively, and ads only when AppConfig.showDebugInfo is set;
                    // the same checks gate them again when allLinks is built.
                    if (AppConfig.hasFeature(16)) {
                        videos = ArticleDatabase.shiftVideos(pageData.getVideosOnPage(position), (int) (pageSize.x / 2));
                    }
                    if (AppConfig.hasFeature(8)) {
                        photos = ArticleDatabase.shiftPhotos(pageData.getPhotosOnPage(position), (int) (pageSize.x / 2));
                    }
                    if (AppConfig.hasFeature(32)) {
                        galleryImages = ArticleDatabase.shiftGalleryImages(pageData.getGalleryImagesOnPage(position), (int) (pageSize.x / 2));
                    }

                } else {
                    // For later spreads, the left page's overlays keep their coordinates and the
                    // right page's are shifted by (int)(pageSize.x / 2), which drops any half
                    // unit, so both pages share one spread coordinate space.
                    articles = pageData.getArticlesOnPage(position * 2 - 1);
                    articles.addAll(ArticleDatabase.shiftArticles(pageData.getArticlesOnPage(position * 2), (int) (pageSize.x / 2)));

                    if (AppConfig.showDebugInfo) {
                        ads = pageData.getAdsOnPage(position * 2 - 1);
                        ads.addAll(ArticleDatabase.shiftAds(pageData.getAdsOnPage(position * 2), (int) (pageSize.x / 2)));
                    }

                    links = pageData.getLinksOnPage(position * 2 - 1);
                    links.addAll(ArticleDatabase.shiftLinks(pageData.getLinksOnPage(position * 2), (int) (pageSize.x / 2)));
                    continuations = pageData.getContinuationsOnPage(position * 2 - 1);
                    continuations.addAll(ArticleDatabase.shiftContinuations(pageData.getContinuationsOnPage(position * 2), (int) (pageSize.x / 2)));
                    if (AppConfig.hasFeature(16)) {
                        videos = pageData.getVideosOnPage(position * 2 - 1);
                        videos.addAll(ArticleDatabase.shiftVideos(pageData.getVideosOnPage(position * 2), (int) (pageSize.x / 2)));
                    }
                    if (AppConfig.hasFeature(8)) {
                        photos = pageData.getPhotosOnPage(position * 2 - 1);
                        photos.addAll(ArticleDatabase.shiftPhotos(pageData.getPhotosOnPage(position * 2), (int) (pageSize.x / 2)));
                    }
                    if (AppConfig.hasFeature(32)) {
                        galleryImages = pageData.getGalleryImagesOnPage(position * 2 - 1);
                        galleryImages.addAll(ArticleDatabase.shiftGalleryImages(pageData.getGalleryImagesOnPage(position * 2), (int) (pageSize.x / 2)));
                    }
                }
                // The same left and right page indices pick the two bitmaps, which
                // BitmapUtils.mergeBitmaps joins into one spread thumbnail.
                firstBitmap = pageData.getPageBitmap(position * 2 - 1);
                secondBitmap = pageData.getPageBitmap(position * 2);
                pageThumbnail = BitmapUtils.mergeBitmaps(firstBitmap, secondBitmap);

                // Overlay lists are joined in a fixed order: articles, ads, links, continuations,
                // videos, photos, gallery images; single mode below uses the same order.
                List<PageMetrics> allLinks = new ArrayList<>();
                allLinks.addAll(articles);
                if (AppConfig.showDebugInfo) {
                    allLinks.addAll(ads);
                }
                allLinks.addAll(links);
                allLinks.addAll(continuations);

                if (AppConfig.hasFeature(16)) {
                    allLinks.addAll(videos);
                }
                if (AppConfig.hasFeature(8)) {
                    allLinks.addAll(photos);
                }
                if (AppConfig.hasFeature(32)) {
                    allLinks.addAll(galleryImages);
                }
                pageView.setPageLinks(allLinks);
            } else {
                // Single mode
                pageLinks.addAll(pageData.getArticlesOnPage(position));
                if (AppConfig.showDebugInfo) {
                    pageLinks.addAll(pageData.getAdsOnPage(position));
                }
                pageLinks.addAll(pageData.getLinksOnPage(position));
                pageLinks.addAll(pageData.getContinuationsOnPage(position));

                if (AppConfig.hasFeature(16)) {
                    pageLinks.addAll(pageData.getVideosOnPage(position));
                }
                if (AppConfig.hasFeature(8)) {
                    pageLinks.addAll(pageData.getPhotosOnPage(position));
                }
                if (AppConfig.hasFeature(32)) {
                    pageLinks.addAll(pageData.getGalleryImagesOnPage(position));
                }
                pageView.setPageLinks(pageLinks);
                pageThumbnail = pageData.getPageBitmap(position);
            }
            // The thumbnail and overlays are handed over before setPage binds the view to its
            // position and size.
            pageView.setPageThumbnail(pageThumbnail);
            pageView.setPage(position, pageSize);
        } else {
            // Page not loaded yet
            pageView.blank(position);

            // Fetch page size and then render (so we get the correct size)
            PageSizeLoader pageSizeLoader = new PageSizeLoader() {
                protected PointF loadPageSize(Void... params) {
                    return core.getPageSize(position);
                }

                protected void onPageSizeLoaded(PointF result) {
                    if (isCancelled())
                        return;

                    // We now know page size
                    pageSizes.put(position, result);

                    // Check we are still on the same page
                    if (pageView.getPage() == position)
                        pageView.setPage(position, result);
                }

                @Override
                protected Object doInBackground(Object[] params) {
                    return loadPageSize((Void[]) params);
                }

                @Override
                protected void onPostExecute(Object result) {
                    onPageSizeLoaded((PointF) result);
                }
            };
            pageSizeLoader.execute(new Void[0]);
        }
        return pageView;
    }
}
