/*
 * Jumps to the article that a continuation region points to. The target key is resolved through
 * PageDatabase, and the activity shows the page at that article's sort order.
 */
package com.dorvinor.library.action;

import android.content.Context;

import com.dorvinor.library.activity.MainPDFActivity;
import com.dorvinor.library.media.PageDatabase;
import com.dorvinor.library.media.PageDatabase.ContinuationRegion;
import com.dorvinor.library.model.ArticleInfo;

/**
 * Open continues page when pressed
 * 
 * 
 */
public class OpenPageAction extends Action {

	public OpenPageAction(Context context, ContinuationRegion data) {
		super(context, data);
	}

	@Override
	public void perform() {
		ContinuationRegion  target = (ContinuationRegion)data;
		
		String key = target.getContinuationTo();
		ArticleInfo  article = PageDatabase.getInstance().getArticle(key);
		// This only works when the action was built with a MainPDFActivity as its context; any
		// other context fails the cast.
		MainPDFActivity a = (MainPDFActivity)context;
		a.showPage(article.getSortOrder(), key);
	}

}
