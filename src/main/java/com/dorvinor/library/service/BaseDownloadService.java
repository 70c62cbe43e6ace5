/*
 * Keeps a feed of articles and moves each one through download states in response to clicks,
 * downloader notifications and deletes. requestChange is the state machine: it runs network checks
 * and hands tasks built by subclasses to onTaskReady. handleDownloadFlag and handlePauseFlag read
 * a JSON flag to start, queue or resume a FileDownloader. The service observes every downloader:
 * update turns finish and stop events into further requestChange calls, and a finished archive is
 * unzipped and marked readable. At most ten downloads count as running, and releasing a slot
 * resumes the first queued article; saveState persists the items.
 */
package com.dorvinor.library.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;

import com.lanrinex.makunatlib.BroadcastKeys;
import com.lanrinex.makunatlib.task.NetworkCheckTask;
import com.melviza.zhao.prefs.AppPrefs;
import com.melviza.zhao.util.DateUtils;
import com.dorvinor.library.AppConfig;
import com.dorvinor.library.R;
import com.dorvinor.library.media.CacheDirs;
import com.dorvinor.library.media.DownloadTask;
import com.dorvinor.library.media.FileDownloader;
import com.dorvinor.library.media.ObjectPersistence;
import com.dorvinor.library.media.PageDatabase;
import com.dorvinor.library.media.ZipExtractor;
import com.dorvinor.library.model.Article;
import com.dorvinor.library.model.Article.DownloadStatus;
import com.dorvinor.library.model.ArticleInfo;
import com.dorvinor.library.api.BaseJsonTask;
import com.dorvinor.smediapdf.activities.PdfActivity;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background service that tracks the download status of the feed items.
 * The GUI is kept in sync through the status flag of each item of the feed.
 * 
 */
public abstract class BaseDownloadService extends Service implements Observer {

    /**
     * Shared by every instance. startDownload and tryStartDownload take a slot only while the
     * count is below 10, and finishDownload and unzipItem give a slot back.
     */
    public static AtomicInteger activeDownloads = new AtomicInteger(0);
    /**
     * The cause passed to requestChange, which picks the branch. Click comes from the user, notify
     * from update or startNextQueued, and delete makes a readable item available again.
     */
    public enum ChangeTrigger {
    	click,
    	notify,
    	delete,
    	error
    }
    
    private IBinder binder = new LocalBinder();
    /**
     * Set in onCreate and returned by both getInstance and LocalBinder.getService, so it is null
     * until the service has been created.
     */
    protected static BaseDownloadService instance;
	
    public int mode;
    private int pendingCount = 0;
    public int homeFeedCount;
    /**
     * Most lookups use Article.findByArticleId on this list, so those methods assume the feed has
     * been loaded.
     */
    public List<Article> feed = null;
    /**
     * Articles keyed by id. saveState refreshes this map from feed and persists it;
     * requestChangeById falls back to it, and findDownloadedArticles scans it.
     */
    public Map<String, Article> items;

    protected String email;
    protected String storagePath = null;
    /**
     * Created on the main looper in onCreate; runOnMainThread depends on it.
     */
    protected Handler mainHandler = null;

    private boolean ready = false;
    private Object lock = null;
    BaseJsonTask loadTask;
    BaseJsonTask authTask;
    BaseJsonTask pauseTask;

    /**
     * Adds or replaces each feed article under its id. Entries that are no longer in the feed stay
     * in the map, and with duplicate ids the later article wins.
     */
    private void indexItems(Map<String, Article> items, List<Article> feed) {
        for (Article i : feed) {
            items.put(i.getId(), i);
        }
    }

    /**
     * Returned from onBind so that bound clients can reach the running instance.
     */
    public class LocalBinder extends Binder {
        public BaseDownloadService getService() {
            return instance;
        }
    }

    /**
     * Moves the item to its next download status.
     * 
     * @param item
     * @param trigger
     *            - what caused the change: a click, a notification from the
     *            download or a delete
     */
    public void requestChange(final Article item, final ChangeTrigger trigger) {
    	Log.i("DownloadService", "requestChange: SmediaService");
        // A null item is ignored, for example one for an id that requestChangeById found nowhere.
        if (item == null)
            return;
        // Locking the item makes status changes coming from clicks, downloader callbacks and
        // startNextQueued run one at a time for that article.
        synchronized (item) {
            switch (item.getStatus()) {
            // Any trigger makes an unavailable item available.
            case notAvailable:
                item.setStatus(DownloadStatus.available);
                break;
            case available:
            	// The status is set before the asynchronous network check, so a second request
            	// during the check falls into the default branch and does nothing.
            	item.setStatus(DownloadStatus.authenticating);
                new NetworkCheckTask(this) {
                    @Override
                    protected void onPostExecute(Boolean flag) {
                        if (flag) {
                            // With a connection, the subclass builds the auth task and passes it
                            // to onTaskReady, which is empty in this class.
                            authTask = createAuthTask(item);
                            onTaskReady(item, authTask);
                        } else {
                            // Without a connection the item goes back to available so it can be
                            // requested again.
                            item.setStatus(DownloadStatus.available);
                            showNoInternetDialog();
                        }

                    }
                }.execute(true);

                break;
            case downloading:
                // Nothing happens while no downloader is attached to the item.
                DownloadTask dl = item.getStorage();
                if (dl != null) {
                    // A click, or a notify while the downloader reports 5 or 2, pauses the item
                    // and frees its slot. A click takes this branch even when the status is 3.
                    if ((trigger == ChangeTrigger.notify
                                    && (dl.getStatus() == 5
                                            || dl.getStatus() == 2))
                            || trigger == ChangeTrigger.click) {
                        item.setStatus(DownloadStatus.pauseDownload);
                        finishDownload(item.getId());
                    } else if (dl.getStatus() == 3) {
                        item.setStatus(DownloadStatus.unzipping);
                        unzipItem(item);
                    }
                }
                break;
            case pauseDownload:
            	// Works like the available case, but the pause task resumes the download, and a
            	// failed network check puts the item back to paused.
            	item.setStatus(DownloadStatus.authenticating);
                new NetworkCheckTask(this) {
                    @Override
                    protected void onPostExecute(Boolean flag) {
                        if (flag) {
                            pauseTask = createPauseTask(item);
                            onTaskReady(item, pauseTask);
                        } else {
                            item.setStatus(DownloadStatus.pauseDownload);
                            showNoInternetDialog();
                        }

                    }
                }.execute(true);
                break;
            case queuedDownload:
                // Only notify, which startNextQueued sends when a slot frees, resumes a queued
                // item; clicks leave it queued. Without a connection the status is not changed.
                if (trigger == ChangeTrigger.notify) {
                    new NetworkCheckTask(this) {
                        @Override
                        protected void onPostExecute(Boolean flag) {
                            if (flag) {
                                pauseTask = createPauseTask(item);
                                onTaskReady(item, pauseTask);
                            } else {
                                showNoInternetDialog();
                            }

                        }
                    }.execute(true);
                }
                break;
            case goodToRead:
                // A click opens a readable item. Delete only sets the status back to available and
                // saves state.
                if (trigger == ChangeTrigger.click)
                    openItem(item);
                else if (trigger == ChangeTrigger.delete) {
                    item.setStatus(DownloadStatus.available);
                    this.saveState();
                }
                break;
            default:
                break;
            }
            // Observers are told only if the item reports a change after the switch.
            if (item.hasChanged()) {
                item.notifyObservers();
            }
        }
    }

    /**
     * Dynamics of downloading a file
     * 
     * @param item
     * @param flags
     * @param name
     */
    public void handleDownloadFlag(Article item, JSONObject flags,
            String name) {
        // The status starts at available. It stays there when flags is null, when the key is
        // missing (which raises JSONException), when the flag is not 1, or when toUrl rejects the
        // URL.
        item.setStatus(DownloadStatus.available);

        if (flags == null)
            return;

        try {
            int flag = flags.getInt(name);
            if (flag == 1) {
                URL href = toUrl(item.getUrl());
                if (href != null) {
                    if (startDownload(item.getId(), href, CacheDirs.getCacheDir())) {
                        item.setStatus(DownloadStatus.downloading);
                    } else {
                        // startDownload returns false when the download was queued, so the item
                        // is marked queued.
                        item.setStatus(DownloadStatus.queuedDownload);
                    }
                }
            }
        } catch (JSONException e1) {
            Log.e("HERE", "HERE 55");

            e1.printStackTrace();
        }
    }

    /**
     * Hook that receives the auth or pause task after a passed network check. It is empty here, so
     * nothing runs unless a subclass overrides it.
     */
    public void onTaskReady(final Article item, BaseJsonTask task) {
    }

    /**
     * Synchronized on the service, so concurrent callers start their tasks one at a time.
     */
    protected synchronized void runTask(Object param, BaseJsonTask task) {
        task.execute(param);
    }

    public void runOnMainThread(Runnable r) {
        // Runs r at once when already on the main thread and otherwise posts it to the main
        // looper. mainHandler must already be set by onCreate.
        if (!Thread.currentThread().equals(mainHandler.getLooper().getThread())) {
            mainHandler.post(r);
        } else {
            r.run();
        }
    }

    public void requestChangeById(String id, ChangeTrigger trigger) {
        // The feed is searched first and the items map second. An id found in neither gives null,
        // which requestChange ignores.
        Article item = Article.findByArticleId(feed, id);
        if (item == null)
            item = items.get(id);

        requestChange(item, trigger);
    }

    // -----------------------------------------------
    // Abstract methods
    // -----------------------------------------------

    /***
     * Creates the task started when an available item is requested.
     * 
     * @param item {@link Article}
     * @return {@link BaseJsonTask}
     */
    protected abstract BaseJsonTask createAuthTask(final Article item);
    
    /***
     * Creates the task started when a paused or queued item is resumed.
     * 
     * @param item {@link Article}
     * @return {@link BaseJsonTask}
     */
    protected abstract BaseJsonTask createPauseTask(final Article item);

    public abstract void startItem(Article article);

    /** Loads the feed again from the server. */
    public abstract void refresh();

    public abstract void download(Article issue);

    public abstract void openArticle(Article issue, int page, String articleId, boolean fromSearch);

    public abstract List<Article> getLatestIssues();

    public abstract List<Article> getMagazines();

    public abstract List<Article> getAllIssues();

    
    
    // -----------------------------------------------
    // Utilities
    // -----------------------------------------------

    public void showNoInternetDialog() {
        // The listener is empty, so the OK button only dismisses the dialog; the same holds in
        // showNoSdCardDialog.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        // Only the positive button is shown, because the null neutral and negative labels are
        // skipped by showAlert.
        showAlert(getString(R.string.smedia_title_no_internet_conn),
                getString(R.string.smedia_text_no_internet_conn),
                getString(R.string.semdia_btn_ok), listener, null, null,
                null, null);

    }

    protected void showNoSdCardDialog() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        showAlert(getString(R.string.smedia_title_no_sd_card),
                getString(R.string.smedia_text_no_sd_card_error),
                getString(R.string.semdia_btn_ok), listener, null, null,
                null, null);

    }

    protected void showAlert(String title, String message,
            String btnPositive, DialogInterface.OnClickListener positiveListener,
            String btnNeutral, DialogInterface.OnClickListener neutralListener,
            String btnNegative, DialogInterface.OnClickListener negativeListener) {
        // When alerts are disabled in AppConfig, no dialog is built.
        if (!AppConfig.isAlertEnabled())
            return;

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Each part is added only when its text is non-null, so a null label leaves that button
        // out.
        if (title != null)
            builder.setTitle(title);
        if (message != null)
            builder.setMessage(message);
        if (btnPositive != null)
            builder.setPositiveButton(btnPositive, positiveListener);
        if (btnNeutral != null)
            builder.setNeutralButton(btnNeutral, neutralListener);
        if (btnNegative != null)
            builder.setNegativeButton(btnNegative, negativeListener);

        // A service has no activity window, so the dialog window is typed as a system alert.
        // Creation and showing run on the main thread through runOnMainThread.
        Runnable r = new Runnable() {

            @Override
            public void run() {
                AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setType(
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                alertDialog.show();
            }
        };

        runOnMainThread(r);
    }

    public void sendRefreshBroadcast(boolean error) {
        // Sent through the application context, with the error flag under is_refresh_error.
        Intent sendIntent = new Intent(
                getString(R.string.smedia_action_refresh_newsfeed));
        		sendIntent.putExtra("is_refresh_error", error);
        getApplicationContext().sendBroadcast(sendIntent);
    }

    public void sendNotificationBroadcast(boolean refreshing, String message) {
        Intent sendIntent = new Intent(getResources().getString(
                R.string.smedia_broadcast_notification));
        sendIntent.putExtra(BroadcastKeys.refreshKey, refreshing);
        sendIntent.putExtra(BroadcastKeys.jsonKey, message);

        sendBroadcast(sendIntent);
    }

    /**
     * Mirrors sendNotificationBroadcast: a boolean under refreshKey and the message under jsonKey.
     * Only the action string differs.
     */
    public void sendDownloadBroadcast(boolean downloading, String message) {
        Intent sendIntent = new Intent(getResources().getString(
                R.string.smedia_broadcast_download));
        sendIntent.putExtra(BroadcastKeys.refreshKey, downloading);
        sendIntent.putExtra(BroadcastKeys.jsonKey, message);

        sendBroadcast(sendIntent);
    }

    // Returns the feed items whose flag is set
    public List<Article> getDownloaded() {
        // Selects the feed articles whose isFavorite() is true.
        return filterByFlag(true);
    }

    // Returns the feed items whose flag is not set
    public List<Article> getUnread() {
        // Selects the feed articles whose isFavorite() is false.
        return filterByFlag(false);
    }

    private List<Article> filterByFlag(boolean flag) {
        // Returns a new list in feed order, which is empty when feed is null.
        List<Article> filtered = new ArrayList<Article>();
        if (feed != null) {
            for (Article item : feed) {
                if (item.isFavorite() == flag) {
                    filtered.add(item);
                }
            }
        }

        return filtered;

    }

    // Looks up the articles of all readable items
    public List<ArticleInfo> findDownloadedArticles(String query) {
        // Scans the items map, not feed, for readable articles. It sorts them with
        // Article.sortByDate, then lets PageDatabase search them for the query.
        List<Article> readable = new ArrayList<Article>();
        for (Article item : items.values()) {
            if (item.getStatus() == DownloadStatus.goodToRead) {
                readable.add(item);
            }
        }
        Article.sortByDate(readable);
        return PageDatabase.getInstance().searchArticles(readable, query);
    }

    protected static URL toUrl(String url) {
        URL retVal = null;
        if (url == null)
            return null;

        if (url.toLowerCase().startsWith("http://")
                || url.toLowerCase().startsWith("https://")) {
            try {
                retVal = new URL(url);
                if (retVal.getFile().length() < 2)
                    return null;
            } catch (Exception e) {
                return null;
            }
        }

        return retVal;
    }
    
    public static String extractFileName(String url) {
        System.out.println("url is " + url);

        String retVal = null;
        
        if(url != null && url.length() > 5) {
        	
        	if (url.endsWith("/")){
        		   url = url.substring(0, url.length()-1);        	       	
        	}        	
            
        	retVal = url.substring(url.lastIndexOf('/') + 1);        	

            System.out.println("retVal--->>>> is " + retVal);
        }
        

        return retVal;
    }
    

    protected boolean startDownload(String id, URL url,
            String dir) {
        boolean retVal = false;
        // Any null argument, or a URL without a path, starts nothing and returns false.
        if (id == null || url == null || url.getPath() == null || dir == null)
            return false;
        
        // The article is looked up in feed only, not in the items map.
        Article item = Article.findByArticleId(feed, id);
        
        // Locking the shared counter makes the limit check and the increment one step among
        // startDownload calls.
        synchronized (activeDownloads) {
            final FileDownloader downloader = new FileDownloader(url, dir, mode, id);
            // The URL's file name is stored as the short description. unzipItem later reads it as
            // the archive name inside the cache directory.
            item.setShortDescription(extractFileName(url.toString()));	
	        item.setStorage(downloader);
	        
            // Below 10 running, a slot is taken and true is returned; otherwise the downloader is
            // queued and false is returned. Example: with 9 running the count becomes 10, and the
            // next call queues.
            if (activeDownloads.intValue() < 10) {
                activeDownloads.incrementAndGet();
                retVal = true;
            } else {
                downloader.queue();
            }

            // The service observes every downloader, queued or not, so update receives its
            // progress, finish and stop events.
            downloader.addObserver(this);
        }

        return retVal;
    }

    public List<Article> getFeed() {
        return feed;
    }

    // -----------------------------------------------
    // Android overrides for the Service life cycle
    // -----------------------------------------------

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it has been killed.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        // instance is set first, so getInstance and the binder return this service from creation
        // on.
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        super.onCreate();
        // Reads the package-named preferences file that saveState writes. num_home_feed holds the
        // feed size saved there.
        SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        storagePath = AppConfig.getStoragePath(this);
        email = prefs.getString("email", AppConfig.defaultEmail);
        mode = 1;
        homeFeedCount = prefs.getInt("num_home_feed", 0);
        ready = false;
        lock = new Object();
    }

    @Override
    public void onDestroy() {
        // Cancels whichever of the load, auth and pause tasks exist and have not finished.
        super.onDestroy();
        if (loadTask != null
                && loadTask.getStatus() != AsyncTask.Status.FINISHED)
            loadTask.cancel(true);
        if (authTask != null
                && authTask.getStatus() != AsyncTask.Status.FINISHED)
            authTask.cancel(true);
        if (pauseTask != null
                && pauseTask.getStatus() != AsyncTask.Status.FINISHED)
            pauseTask.cancel(true);

    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    /***
     * Unzips the downloaded archive of the item and marks the item readable.
     *  
     * @param article {@link Article}
     */
    protected synchronized void unzipItem(final Article article) {
        // The finished download gives back its slot, and the next queued item is started before
        // unzipping begins.
        activeDownloads.decrementAndGet();
        startNextQueued();
        // Holds the archive file name set in startDownload. It is joined to the cache directory
        // and extracted into the archive directory.
        final String zipFilePath = article.getShortDescription();
        @SuppressWarnings("unchecked")
        AsyncTask<String, Void, String> unzipTask = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                return ZipExtractor.unzipArchive(CacheDirs.getCacheDir() + params[0],
                        CacheDirs.getArchiveDir());
            }

            // onPostExecute runs on the main thread. The status change, the preferences write and
            // saveState are moved onto a new thread.
            protected void onPostExecute(final String result) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // A non-null result supplies the image path as its last path segment,
                        // marks the item readable, stores the current date under the article id
                        // and broadcasts the id. A null result makes the item available again. If
                        // extractFileName gives null, the status stays unzipping. saveState runs
                        // in every case.
                        if (result != null) {
                            String imagePath = extractFileName(result);
                            if (imagePath != null) {
                                article.setImagePath(imagePath);
                                article.setStatus(DownloadStatus.goodToRead);

                                AppPrefs prefs = AppPrefs
                                        .getInstance(getApplicationContext());

                                prefs.saveString(article.getId(), DateUtils
                                        .format2(new java.util.Date(),
                                                DateUtils.isoDateFormat));
                                sendDownloadBroadcast(true, article.getId());
                            }
                        } else {
                            article.setStatus(DownloadStatus.available);
                        }
                        saveState();
                    }
                }).start();
            }

        };
        unzipTask.execute(zipFilePath);
    }

    protected synchronized void startNextQueued() {
        // Only the first queued article in feed order is resumed. Its notify request resumes it
        // after an asynchronous network check.
        for (Article item : feed) {
            if (item.getStatus() == DownloadStatus.queuedDownload) {
                requestChange(item, ChangeTrigger.notify);
                break;
            }
        }

    }

    protected synchronized boolean tryStartDownload(String id) {
        boolean retVal = false;
        DownloadTask task = Article.findByArticleId(feed, id).getStorage();
        // At 10 or more running, nothing starts and false is returned, with no queueing. Otherwise
        // an existing downloader is restarted and counted, or startDownload creates a new one from
        // the article URL and may queue it.
        if (activeDownloads.intValue() < 10) {
        	
        	if(task != null) {
        		task.start();
                activeDownloads.incrementAndGet();
                retVal = true;
        	} else {        		
        		retVal = startDownload(id,
                        toUrl(Article.findByArticleId(feed, id).getUrl()), CacheDirs.getCacheDir());
        	}
        }

        

        return retVal;
    }

    protected synchronized void finishDownload(String id) {
        DownloadTask task = Article.findByArticleId(feed, id).getStorage();
        if (task != null) {
            // Pausing leaves the downloader on the item, so tryStartDownload can restart it later.
            task.pause();
        }
        // The slot is released even when the item had no downloader.
        activeDownloads.decrementAndGet();

        startNextQueued();

    }

    // ----------------------------------------------------------------------------
    // Events
    // ----------------------------------------------------------------------------

    @Override
    public void update(Observable observable, Object data) {
        DownloadTask downloader = (DownloadTask) observable;
        // The downloader's description is used as the article id, both here and in the
        // requestChangeById calls.
        Article item = Article.findByArticleId(feed, downloader.getDescription());
        switch (downloader.getStatus()) {
        case 3:
            // Download finished
            requestChangeById(downloader.getDescription(), ChangeTrigger.notify);
            break;
        case 0:
            // Download progress
           int pages = (int) downloader.getProgress();

            // Progress is truncated to an int and stored as the page count, for example 12.7
            // becomes 12.
            if (pages != item.getPageCount()) {
                // Prevent unnecessary view redraw
                item.setPageCount(pages);
                item.notifyChanged();
            }
            break;
        case 5:
            // Download stopped
            if (item.getStatus() == DownloadStatus.downloading) {
                requestChangeById(downloader.getDescription(), ChangeTrigger.notify);
                if (downloader.getConnections() == 1) {
                    showNoSdCardDialog();
                }
            }
            break;

        default:
            // Do nothing
            break;
        }

    }

    /**
     * Stores the feed size, which onCreate reads back as homeFeedCount. It then refreshes items
     * from feed and serializes the whole map to download_info.ser. Both feed and items must be
     * non-null.
     */
    public void saveState() {
        SharedPreferences prefs = getSharedPreferences(
                getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("num_home_feed", feed.size());
        edit.apply();

        indexItems(items, feed);
        ObjectPersistence.writeObject(this, items,
                "download_info.ser");

    }

    /** 
     * 
     * @return the running service
     */
    public static BaseDownloadService getInstance() {
        return instance;
    }

    public synchronized void reset() {
    }

    /**
     * Resumes a paused download if the flag is set.
     * 
     * @param item
     * @param flags
     * @param name
     */
    public void handlePauseFlag(Article item, JSONObject flags,
            String name) {
        // The item is paused first, so null flags, a missing key, or a flag other than 1 leaves it
        // paused.
        item.setStatus(DownloadStatus.pauseDownload);

        if (flags == null)
            return;

        try {
            int flag = flags.getInt(name);
            if (flag == 1) {
                // When no slot is free, tryStartDownload returns false and the item stays paused
                // rather than queued.
                if (tryStartDownload(item.getId())) {
                    item.setStatus(DownloadStatus.downloading);
                } else {
                    item.setStatus(DownloadStatus.pauseDownload);

                }
            }
        } catch (JSONException e1) {
            Log.e("WHAT 2", e1.getMessage());
            e1.printStackTrace();
        }
    }


    /**
     * Opens the downloaded item in the pdf viewer.
     * @param article
     * @param page
     * @param articleId
     * @param isMagazine 	 
     */
    public void openPdf(Article article, int page, String articleId, boolean isMagazine) {
    	Intent intent = new Intent(this, PdfActivity.class);
        
    	// The launch flags depend on the stored login. Unauthenticated with the trial on adds
    	// NEW_TASK and NO_HISTORY. Authenticated adds NEW_TASK and SINGLE_TOP. Unauthenticated
    	// without the trial adds nothing here.
    	boolean isAuthenticated = false;
    	SharedPreferences prefs;
    	prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
    	isAuthenticated = prefs.getBoolean("authenticated", false);
    	// When no value is stored, AppConfig.trialDefault decides.
    	boolean trialActivated = prefs.getBoolean("trial_Activated", AppConfig.trialDefault);
    	       	           	
        if(!isAuthenticated && trialActivated){        	
        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);        	
    	}else if(isAuthenticated){
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	}

        

        Bundle bundle = new Bundle();
        
        // The image path stored after unzipping is passed on as file_key.
        String fileName = article.getImagePath();
        bundle.putString("file_key", fileName);
        bundle.putString("newsfeed_id",article.getId());
        bundle.putString("date_info",article.getSummary());
        bundle.putInt("page_num", page);
        bundle.putString("article_id", articleId);
        // The reader opens at page_num only for a hit of the library search, which passes true.
        bundle.putBoolean("is_for_search_library", isMagazine);
        // This key receives the article's isFavorite() as the text true or false, apart from the
        // isMagazine argument.
        bundle.putString("isMagazine" , ""+article.isFavorite());
        intent.putExtras(bundle);

        // NEW_TASK lets the activity start from the service context.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
           	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	startActivity(intent);
	    }        

    }
    
    public void openItem(Article item) {
        // Opens at the page given by the article's version number, with an empty article id and
        // false for isMagazine.
        openPdf(item,item.getVersion(),"",false);
    }
   
}
