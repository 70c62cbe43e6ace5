/*
 * Builds its four child views in code and fills them in show, which runs on the UI thread, called
 * directly or posted from update when an observed Article changes. show also records that Article
 * in issue, which onClick then reads: its status and editing flag pick the trigger passed to the
 * service MagazineFragment currently holds.
 */
package com.dorvinor.library.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinor.library.media.ImageCache;
import com.dorvinor.library.model.Article;
import com.dorvinor.library.newsstand.MagazineFragment;
import com.dorvinor.library.service.BaseDownloadService;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

/**
 * Shows one issue (cover, name, date and its download state) and follows the issue as its
 * observer. A tap asks the download service for the issue's next step: download, pause or open;
 * in edit mode it deletes a downloaded issue.
 */
public class MainIssueView extends LinearLayout implements Observer, View.OnClickListener {
    /**
     * Set only by show, so it stays null and taps are ignored until the first show call.
     */
    protected Article issue;
    protected final ImageView coverView;
    protected final TextView titleView;
    protected final TextView dateView;
    protected final TextView statusView;

    public MainIssueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        coverView = new ImageView(context);
        titleView = new TextView(context);
        dateView = new TextView(context);
        statusView = new TextView(context);
        addView(coverView);
        addView(titleView);
        addView(dateView);
        addView(statusView);
        setOnClickListener(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        final Article changed = (Article) observable;
        // Observers run on whatever thread calls notifyObservers; posting moves the refresh onto
        // the UI thread that owns these views.
        post(new Runnable() {
            @Override
            public void run() {
                show(changed);
            }
        });
    }

    protected void show(Article article) {
        issue = article;
        titleView.setText(article.getTitle());
        dateView.setText(article.getSummary());
        statusView.setText(describe(article));
        // The bitmap is set only when the cache already holds the file; on a miss the image is
        // handed to the cache and the previous cover stays until a later show finds it.
        File cover = article.getThumbnailUrl() == null ? null : ImageCache.getCachedImage(article.getThumbnailUrl());
        if (cover != null) {
            coverView.setImageBitmap(BitmapFactory.decodeFile(cover.getAbsolutePath()));
        } else if (article.getThumbnailUrl() != null) {
            ImageCache.cacheImage(getContext(), article.getThumbnailUrl());
        }
    }

    public static String describe(Article article) {
        switch (article.getStatus()) {
            case available:
                return "Download";
            case authenticating:
            case checking:
                return "Checking";
            case downloading:
                return "Downloading " + article.getPageCount() + "%";
            case pauseDownload:
            case queuedDownload:
                return "Paused";
            case unzipping:
                return "Preparing";
            case goodToRead:
                // Editing turns Read into Delete, the same case onClick maps to the delete
                // trigger.
                return article.isEditing() ? "Delete" : "Read";
            // Any other status, such as notAvailable, gets an empty label.
            default:
                return "";
        }
    }

    public Article getIssue() {
        return issue;
    }

    @Override
    public void onClick(View v) {
        BaseDownloadService service = MagazineFragment.getCurrentService();
        if (service == null || issue == null) {
            return;
        }
        // Only an editing, fully downloaded issue sends delete; every other state, editing or not,
        // sends click and the service picks the step.
        service.requestChange(issue, issue.isEditing() && issue.getStatus() == Article.DownloadStatus.goodToRead
                ? BaseDownloadService.ChangeTrigger.delete : BaseDownloadService.ChangeTrigger.click);
    }
}
