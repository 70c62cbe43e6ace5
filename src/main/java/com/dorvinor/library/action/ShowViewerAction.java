/*
 * Looks up the article for the tapped region's key in PageDatabase and shows it in the single
 * ArticleFragment through the activity's support fragment manager. The context must be a
 * FragmentActivity.
 */
package com.dorvinor.library.action;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dorvinor.library.media.PageDatabase;
import com.dorvinor.library.media.PageDatabase.ArticleRegion;
import com.dorvinor.library.model.ArticleInfo;
import com.dorvinor.library.pageview.ArticleFragment;

/**
 * Shows an article with viewer if user taps on an article region
 * 
 * 
 */
public class ShowViewerAction extends Action {

	public ShowViewerAction(Context context, ArticleRegion data) {
		super(context, data);
	}

	@Override
	public void perform() {
		ArticleRegion ar = (ArticleRegion)data;
		ArticleInfo info = PageDatabase.getInstance().getArticle(ar.getKey());
		FragmentManager fgmgr = ((FragmentActivity)context).getSupportFragmentManager();
		ArticleFragment fg = ArticleFragment.getInstance();
		
		fg.setArticle(info);
		
		// The shared fragment is hidden first when it is already showing, then shown again with
		// the new article under an empty tag.
		if (fg.isShowing()) {
			fg.hide();
		}
		
		fg.show(fgmgr, "");		
	}

}
