/*
 * Process-wide holder of one ArticleInfo that it saves to and loads from the private file
 * "article_info.ser" through ObjectStorage. Call load or setInfo before save; otherwise the held
 * info is null and nothing gets written.
 */
package com.dorvinor.smediapdf.model;

import android.content.Context;

import com.dorvinor.smediapdf.util.ObjectStorage;

public class ArticleInfoStore {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ArticleInfoStore instance;
    private Context context;
    private ArticleInfo info;
    private ArticleInfoStore(Context context) {
        this.context=context;
    }
    /**
     * Only the first caller's context is kept; later contexts are ignored.
     */
    public static ArticleInfoStore getInstance(Context context) {
        if(instance==null) {
            synchronized (ArticleInfoStore.class) {
                if(instance==null) {
                    instance = new ArticleInfoStore(context);
                }
            }
        }
        return instance;
    }

    public void save() {
        ObjectStorage.saveObject(context,info,"article_info.ser");
    }

    /**
     * Null is ignored, so the previous info stays in place.
     */
    public void setInfo(ArticleInfo info) {
        if(info!=null) {
            this.info=info;
        }
    }
    /**
     * A missing or unreadable file yields a fresh empty ArticleInfo, so callers never get null.
     */
    public ArticleInfo load() {
        info=(ArticleInfo) ObjectStorage.loadObject(context,"article_info.ser");
        if(info==null) {
            info = new ArticleInfo();
        }
        return info;
    }
}
