/*
 * Opens the gallery for a tapped photo-gallery region, passing getVideoUrl() as PIC_TITLE and the
 * image name as PIC_NAME. It overrides getPaint so that its background is drawn in
 * AppConfig.picColors rather than the shared action colours.
 */
package com.dorvinor.library.action;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;

import com.dorvinor.library.AppConfig;
import com.dorvinor.library.activity.GalleryActivity2;
import com.dorvinor.library.media.PageDatabase.PhotoGalleryRegion;

/**
 * Opens gallery if user tabs on an picture area
 * 
 * 
 */
public class PicAction extends Action {
	Paint paint;

	public PicAction(Context context, PhotoGalleryRegion data) {
		super(context, data);
	}

	@Override
	public void perform() {
		PhotoGalleryRegion pic =  (PhotoGalleryRegion) data;
		Intent intent = new Intent(context, GalleryActivity2.class);
        intent.putExtra("PIC_TITLE", pic.getVideoUrl());
        intent.putExtra("PIC_NAME", pic.getImageName());
        context.startActivity(intent);
		
	}
	@Override
    public Paint getPaint() {
    	// A new Paint is made on every call and kept in the paint field, so the static shared
    	// paint in Action keeps its own colours.
    	paint = new Paint();
    	paint.setARGB(AppConfig.picColors[0], 
    						AppConfig.picColors[1], 
    						AppConfig.picColors[2], 
    						AppConfig.picColors[3]);
    	return paint;
    }

	
}
