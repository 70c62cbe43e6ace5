package com.dorvinor.library.service;

import android.content.Intent;

import com.melviza.zhao.event.ActionEvent;
import com.melviza.zhao.prefs.AppPrefs;
import com.melviza.zhao.util.DateUtils;
import com.dorvinor.library.AppConfig;
import com.dorvinor.library.R;
import com.dorvinor.library.api.BaseJsonTask;
import com.dorvinor.library.api.DownloadFileTask;
import com.dorvinor.library.api.IssueListTask;
import com.dorvinor.library.media.CacheDirs;
import com.dorvinor.library.media.DownloadTask;
import com.dorvinor.library.media.ObjectPersistence;
import com.dorvinor.library.model.Article;
import com.dorvinor.library.newsstand.MagazineFragment;
import com.dorvinor.library.settings.ReaderSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The edition's download service: loads the paper's issue list, downloads and unzips issues,
 * deletes old ones after the days the reader settings give, and answers library searches.
 */
public class NewsMagService extends BaseDownloadService {

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        super.onCreate();
        Object saved = ObjectPersistence.readObject(this, "download_info.ser");
        items = saved instanceof Map ? (Map<String, Article>) saved : new HashMap<String, Article>();
        feed = new ArrayList<Article>(items.values());
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Asks the server for the paper's issue list; IssueListTask hands it to updateItems. */
    @Override
    public void refresh() {
        List<RequestBody> body = new ArrayList<RequestBody>();
        body.add(new FormBody.Builder()
                .add("email", AppConfig.email)
                .add("password", AppConfig.password)
                .add("paper", String.valueOf(MagazineFragment.paperId))
                .build());
        loadTask = new IssueListTask(this, this);
        runTask(body, loadTask);
    }

    /**
     * Takes the issues of a new list. An issue already known keeps its download state; every other
     * one becomes available. Then old issues are deleted and the newsstand is told to refresh.
     */
    public synchronized void updateItems(List<Article> list) {
        List<Article> merged = new ArrayList<Article>();
        for (Article item : list) {
            Article known = items.get(item.getId());
            if (known != null && known.getStatus() != Article.DownloadStatus.notAvailable) {
                known.setPriority(item.priority);
                merged.add(known);
            } else {
                item.setStatus(Article.DownloadStatus.available);
                merged.add(item);
            }
        }
        feed = merged;
        deleteOldIssues();
        saveState();
        sendBroadcast(new Intent(getString(R.string.smedia_broadcast_refresh)));
    }

    /** Deletes the downloaded issues unzipped more than the set number of days ago. */
    public void deleteOldIssues() {
        int days = new ReaderSettings(this).getAutoDeleteDays();
        long limit = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
        AppPrefs prefs = AppPrefs.getInstance(getApplicationContext());
        for (Article item : items.values()) {
            Date unzipped = DateUtils.parse(prefs.getString(item.getId()), DateUtils.isoDateFormat);
            if (item.getStatus() == Article.DownloadStatus.goodToRead && unzipped != null
                    && unzipped.getTime() < limit) {
                CacheDirs.deleteArchive(item.getImagePath());
                item.setStatus(Article.DownloadStatus.available);
            }
        }
    }

    /** The issues of the paper, newest first. */
    public List<Article> getLatestIssues() {
        List<Article> issues = getUnread();
        Article.sortByDate(issues);
        return issues;
    }

    /** The paper's other publications. */
    public List<Article> getMagazines() {
        return getDownloaded();
    }

    /** The issues before the latest one. */
    public List<Article> getBackIssues() {
        List<Article> issues = getLatestIssues();
        return issues.isEmpty() ? issues : issues.subList(1, issues.size());
    }

    public List<Article> getAllIssues() {
        return feed == null ? Collections.<Article>emptyList() : feed;
    }

    public void download(Article issue) {
        requestChange(issue, ChangeTrigger.click);
    }

    public void openArticle(Article issue, int page, String articleId, boolean fromSearch) {
        openPdf(issue, page, articleId, fromSearch);
    }

    @Override
    public void startItem(Article article) {
        requestChange(article, ChangeTrigger.click);
    }

    @Override
    protected BaseJsonTask createAuthTask(Article item) {
        return new DownloadFileTask(this, item, this);
    }

    @Override
    protected BaseJsonTask createPauseTask(Article item) {
        return new DownloadFileTask(this, item, this);
    }

    /** Sends the issue's id with the reader's credentials to the issue file endpoint. */
    @Override
    public void onTaskReady(Article item, BaseJsonTask task) {
        JSONObject request = new JSONObject();
        try {
            request.put("email", AppConfig.email);
            request.put("password", AppConfig.password);
            request.put("issue", item.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        runTask(request, task);
    }

    /** A refused issue file is reported to the newsstand as a failed download. */
    @Override
    public void handlePauseFlag(Article item, JSONObject flags, String name) {
        super.handlePauseFlag(item, flags, name);
        if (item.getStatus() != Article.DownloadStatus.downloading) {
            item.setStatus(Article.DownloadStatus.available);
            sendDownloadBroadcast(false, flags.optString("message", item.getId()));
        }
    }

    /** A download that stops with an error makes the issue available again and is reported. */
    @Override
    public void update(Observable observable, Object data) {
        DownloadTask downloader = (DownloadTask) observable;
        int status = downloader.getStatus();
        super.update(observable, data);
        if (status == 5) {
            Article item = Article.findByArticleId(feed, downloader.getDescription());
            item.setStatus(Article.DownloadStatus.available);
            saveState();
            sendDownloadBroadcast(false, item.getId());
        }
    }

    /** Library search: answers a SEARCH_LIBRARY event with the matches in the downloaded issues. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearch(ActionEvent event) {
        if (event.type == ActionEvent.ActionType.SEARCH_LIBRARY) {
            EventBus.getDefault().post(new ActionEvent(ActionEvent.ActionType.SEARCH_LIBRARY_RESULT,
                    findDownloadedArticles(event.query)));
        }
    }
}
