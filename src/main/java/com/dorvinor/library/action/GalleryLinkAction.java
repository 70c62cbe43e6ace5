/*
 * A gallery-link region draws a button icon in place of the default rounded rectangle. On tap it
 * starts GalleryActivity2 and passes the region's getVideoUrl() under PIC_TITLE.
 */
package com.dorvinor.library.action;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.dorvinor.library.R;
import com.dorvinor.library.activity.GalleryActivity2;
import com.dorvinor.library.media.PageDatabase.PhotoRegion;

/**
 * Opens gallery if user press on gallery item
 * 
 * 
 */
public class GalleryLinkAction extends Action {

	public GalleryLinkAction(Context  context, PhotoRegion data) {
		super(context, data);
	}
	
	/**
	 * Decoded from resources on the first draw and then shared by every instance, so later draws
	 * reuse the same bitmap.
	 */
	private static Bitmap icon = null;
	
	private Bitmap getIcon() {
		if (icon == null) {
			icon = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.smedia_btn_gallery_link);
		}
				
		return icon;
	}

	@Override
	public void perform() {
		// The data must be a PhotoRegion, which the constructor enforces.
		PhotoRegion pic = (PhotoRegion)data;
		Intent intent = new Intent(context, GalleryActivity2.class);
        intent.putExtra("PIC_TITLE", pic.getVideoUrl());
        context.startActivity(intent);

	}
	
	@Override
    public void drawBackground(Canvas canvas, RectF rect) {
        // The whole icon is scaled into rect, and bitmap filtering smooths it when the sizes
        // differ.
        canvas.drawBitmap(getIcon(), 
    			new Rect(0,0, getIcon().getWidth(), getIcon().getHeight()),
    			rect,
    			new Paint(Paint.FILTER_BITMAP_FLAG));
    }

}
