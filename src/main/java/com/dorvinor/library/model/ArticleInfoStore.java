/*
 * Process-wide singleton that keeps one ArticleInfo in memory and persists it to article_info.ser
 * through ObjectPersistence. load replaces the in-memory copy with what was read, or with a fresh
 * ArticleInfo if nothing came back. save writes whatever is held, which is null until load or
 * setArticleInfo has run.
 */
package com.dorvinor.library.model;

import android.content.Context;

import com.dorvinor.library.media.ObjectPersistence;

public class ArticleInfoStore {
    private static volatile ArticleInfoStore instance;
    private Context context;
    private ArticleInfo articleInfo;

    private ArticleInfoStore(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on the volatile field creates the instance once. The context from the
     * first call is kept and later contexts are ignored.
     */
    public static ArticleInfoStore getInstance(Context context) {
        if(instance == null) {
            synchronized (ArticleInfoStore.class) {
                if(instance == null) {
                    instance = new ArticleInfoStore(context);
                }
            }
        }
        return instance;
    }

    public void save() {
        ObjectPersistence.writeObject(context, articleInfo, "article_info.ser");
    }

    /**
     * Null is ignored, so this method cannot clear the held info.
     */
    public void setArticleInfo(ArticleInfo article)
    {
        if(article != null)
        {
            articleInfo = article;
        }
    }

    public ArticleInfo load() {
        articleInfo = (ArticleInfo) ObjectPersistence.readObject(context, "article_info.ser");
        if(articleInfo == null) {
            articleInfo = new ArticleInfo();
        }
        return articleInfo;
    }
}
