package com.dorvinor.library.pageview;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.dorvinor.library.model.BitmapHolder;

/**
 * The Class RenderTask.
 */
class RenderTask {
	
	/**
	 * Instantiates a new render task.
	 * 
	 * 
	 * @param size the size
	 * @param rect the rect
	 * @param patchCache the patch cache
	 * @param wholePage whether the whole page is rendered
	 */
	public RenderTask(final Point size, final Rect rect, final BitmapHolder patchCache, final boolean wholePage) {
		// The holder a render was started with; onRenderDone compares it with the view's current
		// cache to detect stale results.
		cache = patchCache;
		// Set by the background render and cleared once the cache owns it.
		bitmap = null;
		this.size = size;
		this.rect = rect;
		this.wholePage = wholePage;
	}
	
	/** The bitmap. */
	public Bitmap bitmap;
	
	/** The patch cache. */
	public BitmapHolder cache;
	
	/** The dimensions. */
	public Point size;
	
	/** The rect. */
	public Rect rect;
	
	/** Whether the whole page is rendered. */
	public boolean wholePage;
	
}
