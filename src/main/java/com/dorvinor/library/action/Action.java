/*
 * Base for tap actions on page regions. Each action holds the context and the region data it was
 * made with, subclasses define perform, and drawBackground fills a rounded rectangle in the colour
 * from getPaint. Bounds are stored by setBounds and returned unchanged by getBounds.
 */
package com.dorvinor.library.action;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.dorvinor.library.AppConfig;
import com.dorvinor.library.model.PageSource;

/**
 * Abstraction for an action
 * 
 * 
 */
public abstract class Action {
	
	protected PageSource data = null;
	
	protected Rect bounds = null;	
	/**
	 * A single Paint shared by every action. getPaint creates it on first use and resets its
	 * colour from AppConfig.actionColors on each call, in setARGB order: alpha, red, green, blue.
	 */
	protected static Paint sharedPaint = null;
	
	protected Context context;
	
	protected Action(Context context, PageSource data) {
		this.context = context;
		this.data = data;
	}
	
	public abstract void perform();
	
	public void drawBackground(Canvas canvas, RectF rect) {
        canvas.drawRoundRect(rect, 4, 4, 
                             getPaint());
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public Rect getBounds() {
        return bounds;
    }

    public PageSource getData() {
        return data;
    }
    
    public Paint getPaint() {
    	if (sharedPaint == null) {
    		sharedPaint = new Paint();    		
    	}
    	
    	sharedPaint.setARGB(AppConfig.actionColors[0], 
    						AppConfig.actionColors[1], 
    						AppConfig.actionColors[2], 
    						AppConfig.actionColors[3]);
    	return sharedPaint;
    }
}
