/*
 * Opens LinkBoxActivity for a tapped link region and passes the region's target as extra_url.
 */
package com.dorvinor.library.action;

import android.content.Context;
import android.content.Intent;

import com.dorvinor.library.activity.LinkBoxActivity;
import com.dorvinor.library.media.PageDatabase.LinkRegion;

public class LinkBoxAction extends Action {

	public LinkBoxAction(Context context, LinkRegion data) {
		super(context, data);
	}

	@Override
	public void perform() {
		// The cast holds because the constructor only accepts a LinkRegion.
		LinkRegion linkRegion = (LinkRegion)data;
		Intent intent = new Intent(context, LinkBoxActivity.class);
        intent.putExtra("extra_url", linkRegion.getTarget());
        context.startActivity(intent);

	}

}
