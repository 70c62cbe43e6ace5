/*
 * When performed, writes the region's ad id at verbose level under the ADS tag and does nothing
 * else.
 */
package com.dorvinor.library.action;

import android.content.Context;
import android.util.Log;

import com.dorvinor.library.media.PageDatabase.AdRegion;

/**
 * Logs the ad id of the region
 * 
 * 
 */
public class LogAction extends Action {

	public LogAction(Context context, AdRegion data) {
		super(context, data);
	}

	@Override
	public void perform() {
		String bla = ((AdRegion)data).getAdId();
		Log.v("ADS", bla);
	}

}
