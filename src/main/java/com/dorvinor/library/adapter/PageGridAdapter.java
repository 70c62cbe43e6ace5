/*
 * Builds one MuPDFPageView for each grid position, giving it a size, a thumbnail bitmap and a list
 * of tappable regions. The size comes from PageDatabase when it is known, or else from MuPDFCore
 * scaled by AppConfig.pageScale. In landscape with two display pages, a position stands for the
 * spread of pages position*2-1 and position*2: the sizes are combined, the right page's regions
 * are shifted by half the spread width, and the two bitmaps are merged. Video, photo and gallery
 * regions are included only when feature flags 16, 8 and 32 are set, and ad regions only when ads
 * are enabled. Without a size, the view shows a busy state while a background task loads the size.
 */
package com.dorvinor.library.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.artifex.mupdfdemo.MuPDFCore;
import com.dorvinor.library.AppConfig;
import com.dorvinor.library.media.ImageMerger;
import com.dorvinor.library.media.PageDatabase;
import com.dorvinor.library.model.PageSource;
import com.dorvinor.library.pageview.MuPDFPageView;
import com.dorvinor.library.task.SmediaAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class PageGridAdapter extends BaseAdapter
{
  private final Context                     context;
  private final MuPDFCore                   core;
  /**
   * Page sizes keyed by position, filled in by the background size lookup.
   */
  private final SparseArray<PointF>         pageSizes     = new SparseArray<PointF>();
  private PageDatabase linkProvider;
  /**
   * The view built most recently; the background callback checks it to see whether it still shows
   * the page it loaded for.
   */
  private MuPDFPageView pageView = null;

  public PageGridAdapter(Context c, MuPDFCore core, PageDatabase linkProvider)
  {
    context             = c;
    this.core           = core;
    this.linkProvider             = linkProvider;
  }

  public Context getContext()
  {
    return context;
  }

  @Override
  public int getCount()
  {
    return core.countPages();
  }

  @Override
  public Object getItem(int index)
  {
    return null;
  }

  @Override
  public long getItemId(int index)
  {
    return 0;
  }

  @SuppressWarnings("deprecation")
  @Override
  public View getView(final int position, View convertView, ViewGroup parent)
  {
    if (convertView == null)
    {
      // A new view is sized to the parent's current width and height.
      pageView  = new MuPDFPageView(context, core, new Point(parent.getWidth(), parent.getHeight()));
    }
    else {
      pageView  = (MuPDFPageView) convertView;
    }

    PointF          pageSize  = null;
    int            orientation = context.getResources().getConfiguration().orientation;

    if (orientation ==  Configuration.ORIENTATION_LANDSCAPE && core.getDisplayPages() == 2)
    {
      // Spread mapping: position 3 covers pages 5 and 6, and position 0 covers pages -1 and 0.
      PointF pageSizeLeft  = linkProvider.getPageSize(position * 2 - 1);
      PointF pageSizeRight = linkProvider.getPageSize(position * 2);
      if (pageSizeLeft == null && pageSizeRight == null)
      {
        // With neither page known to the database, the core's size for this position is used,
        // scaled the same way as in single-page mode.
        PointF size  = core.getPageSize(position);

        pageSize     = new PointF(size.x * AppConfig.pageScale, size.y * AppConfig.pageScale);
        pageView.setViewState(false, null, null);
      }
      else {
        if (pageSizeLeft == null)
        {
          // A missing side is assumed to match the known side. For example, a right page of
          // 600x800 with no left page gives a spread of 1200x800.
          pageSize = new PointF(pageSizeRight.x * 2, pageSizeRight.y);
        }else
        if (pageSizeRight == null)
        {
          pageSize = new PointF(pageSizeLeft.x * 2, pageSizeLeft.y);
        }else {
          // Both sides known: twice the wider width and the taller height. For example, 600x800
          // and 620x780 give 1240x800.
          pageSize = new PointF(Math.max(pageSizeLeft.x, pageSizeRight.x) * 2, Math.max(pageSizeLeft.y, pageSizeRight.y));
        }

        // Both page sizes reach the view only when their heights differ; otherwise it is told the
        // two halves need no separate handling.
        if (pageSizeLeft != null && pageSizeRight != null && pageSizeLeft.y != pageSizeRight.y)
        {
          pageView.setViewState(true, pageSizeLeft, pageSizeRight);
        }else
        {
          pageView.setViewState(false, null, null);
        }


      }
    }
    else
    {
      pageSize = linkProvider.getPageSize(position);

      if (pageSize == null)
      {
        PointF size   = core.getPageSize(position);

        pageSize      = new PointF(size.x * AppConfig.pageScale, size.y * AppConfig.pageScale);
      }
    }

    if (pageSize != null)
    {
      pageView.setPageSize(pageSize);

      Bitmap bitmap;

      if (orientation == Configuration.ORIENTATION_LANDSCAPE && core.getDisplayPages() == 2)
      {
        List<PageDatabase.ArticleRegion> articleBounds;
        List<PageDatabase.AdRegion> adBounds;
        List<PageDatabase.LinkRegion>    linkBounds;
        List<PageDatabase.ContinuationRegion> continuationBounds;
        List<PageDatabase.VideoRegion> videoBounds;
        List<PageDatabase.PhotoRegion> photoBounds;
        List<PageDatabase.PhotoGalleryRegion> galleryBounds;

        // The first spread holds only page 0, whose regions are shifted by half the width onto the
        // right half. For example, a spread width of 1200 shifts them by 600.
        if (position == 0)
        {
          articleBounds     = PageDatabase.shiftArticleBounds(linkProvider.getArticleRegions(position), (int) (pageSize.x /2));
          adBounds          = (AppConfig.adsEnabled ? PageDatabase.shiftAdBounds(linkProvider.getAdRegions(position), (int) (pageSize.x /2)) : null);
          linkBounds        = PageDatabase.shiftLinkBounds(linkProvider.getLinkRegions(position), (int) (pageSize.x /2));
          continuationBounds= PageDatabase.shiftContinuationBounds(linkProvider.getContinuationRegions(position), (int) (pageSize.x /2));
          videoBounds       = (AppConfig.hasFeature(16) ?  PageDatabase.shiftVideoBounds(linkProvider.getVideoRegions(position), (int) (pageSize.x /2)) : null);
          photoBounds       = (AppConfig.hasFeature(8) ?  PageDatabase.shiftPhotoBounds(linkProvider.getPhotoRegions(position), (int) (pageSize.x /2)) : null);
          galleryBounds     = (AppConfig.hasFeature(32) ?  PageDatabase.shiftGalleryBounds(linkProvider.getGalleryRegions(position), (int) (pageSize.x /2)) : null);
        }else
        {
          // The right page's regions are shifted and appended to the list returned for the left
          // page, so both halves share one coordinate space.
          articleBounds     = linkProvider.getArticleRegions(position * 2 - 1);
          articleBounds.addAll(PageDatabase.shiftArticleBounds(linkProvider.getArticleRegions(position * 2), (int) (pageSize.x /2)));
          if (AppConfig.adsEnabled)
          {
            adBounds          = this.linkProvider.getAdRegions(position * 2 - 1);
            adBounds.addAll(PageDatabase.shiftAdBounds(linkProvider.getAdRegions(position * 2), (int) (pageSize.x /2)));
          }else {
            adBounds = null;
          }

          linkBounds        = linkProvider.getLinkRegions(position * 2 - 1);
          linkBounds.addAll(PageDatabase.shiftLinkBounds(linkProvider.getLinkRegions(position * 2), (int) (pageSize.x /2)));
          continuationBounds= this.linkProvider.getContinuationRegions(position * 2 - 1);
          continuationBounds.addAll(PageDatabase.shiftContinuationBounds(linkProvider.getContinuationRegions(position * 2), (int) (pageSize.x /2)));
          if (AppConfig.hasFeature(16))
          {
            videoBounds = linkProvider.getVideoRegions(position * 2 - 1);
            videoBounds.addAll(PageDatabase.shiftVideoBounds(linkProvider.getVideoRegions(position * 2), (int) (pageSize.x/2)));
          }else {
            videoBounds = null;
          }

          if (AppConfig.hasFeature(8))
          {
            photoBounds = this.linkProvider.getPhotoRegions(position * 2 - 1);
            photoBounds.addAll(PageDatabase.shiftPhotoBounds(linkProvider.getPhotoRegions(position * 2), (int) (pageSize.x/2)));
          }else {
            photoBounds = null;
          }

          if (AppConfig.hasFeature(32)) {
            galleryBounds = linkProvider.getGalleryRegions(position * 2 - 1);
            galleryBounds.addAll(PageDatabase.shiftGalleryBounds(linkProvider.getGalleryRegions(position * 2), (int) (pageSize.x/2)));
          }
          else {
            galleryBounds = null;
          }
        }

        // The bitmaps for pages position*2-1 and position*2 are joined into one image for the
        // spread.
        bitmap = ImageMerger.mergeBitmaps(linkProvider.getPageBitmap(position * 2 - 1), linkProvider.getPageBitmap(position * 2));
        List<PageSource> actionRegions = new ArrayList<>();
        actionRegions.addAll(articleBounds);
        // The same flags that left these lists null guard each addAll, so a null list is never
        // added.
        if (AppConfig.adsEnabled)
        {
          actionRegions.addAll(adBounds);
        }
        actionRegions.addAll(linkBounds);
        actionRegions.addAll(continuationBounds);

        if (AppConfig.hasFeature(16))
        {
          actionRegions.addAll(videoBounds);
        }
        if (AppConfig.hasFeature(8))
        {
          actionRegions.addAll(photoBounds);
        }
        if (AppConfig.hasFeature(32))
        {
          actionRegions.addAll(galleryBounds);
        }
        pageView.setPageLinks(actionRegions);
      }else {
        // Single-page mode uses the position as the page index directly, with no shifting.
        List<PageSource> actionRegions = new ArrayList<>();
        actionRegions.addAll(linkProvider.getArticleRegions(position));
        if (AppConfig.adsEnabled)
        {
          actionRegions.addAll(linkProvider.getAdRegions(position));
        }
        actionRegions.addAll(linkProvider.getLinkRegions(position));
        actionRegions.addAll(linkProvider.getContinuationRegions(position));

        if (AppConfig.hasFeature(16)) {
          actionRegions.addAll(linkProvider.getVideoRegions(position));
        }
        if (AppConfig.hasFeature(8)) {
          actionRegions.addAll(linkProvider.getPhotoRegions(position));
        }
        if (AppConfig.hasFeature(32)) {
          actionRegions.addAll(linkProvider.getGalleryRegions(position));
        }

        pageView.setPageLinks(actionRegions);
        bitmap = linkProvider.getPageBitmap(position);
      }

      pageView.setPageThumbnail(bitmap);
      pageView.showThumbnail(position, pageSize);
    } else {

      // The view shows a busy state until the size arrives from the background task.
      pageView.showBusy(position);

      new SmediaAsyncTask<Void, Void, PointF>()
      {
        // Runs in doInBackground, off the main thread, because reading the size goes through the
        // core.
        protected PointF loadPageSize(Void... args)
        {
          return core.getPageSize(position);
        }

        protected void applyPageSize(PointF pageSize)
        {
          // A cancelled task stores and draws nothing.
          if (isCancelled())
          {
            return;
          }

          pageSizes.put(position, pageSize);
          // pageView may have been rebound to another position while the size loaded, so the
          // thumbnail is drawn only if it still shows this page.
          if (pageView.getPage() == position)
          {
            pageView.showThumbnail(position, pageSize);
          }
        }

        @Override
        protected PointF doInBackground(Void... params)
        {
          return loadPageSize(params);
        }

        @Override
        protected void onPostExecute(PointF result)
        {
          applyPageSize(result);
        }
      }.executeTask(new Void[0]);
    }

    return pageView;
  }
}
