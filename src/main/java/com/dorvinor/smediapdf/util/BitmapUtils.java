/*
 * Joins two page bitmaps into one wide RGB_565 bitmap, padding a missing page with white. It
 * recycles both inputs on success.
 */
package com.dorvinor.smediapdf.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

public class BitmapUtils {
    // Places the two bitmaps side by side; a missing one is replaced by a white page.
    public static Bitmap mergeBitmaps(Bitmap b1,Bitmap b2)
    {
        // With neither page present, the result is a fixed-size white ARGB_4444 bitmap.
        if(b1==null && b2==null) {
            Bitmap bt= Bitmap.createBitmap(1380, 1843, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bt);
            canvas.drawColor(Color.WHITE);
            return bt;
        }
        else {
            try {
                if(b1==null) {
                    // A missing page is made the size of the other one and filled white.
                    b1= Bitmap.createBitmap(b2.getWidth(), b2.getHeight(), Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(b1);
                    canvas.drawColor(Color.WHITE);
                }
                if(b2==null) {
                    b2= Bitmap.createBitmap(b1.getWidth(), b1.getHeight(), Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(b2);
                    canvas.drawColor(Color.WHITE);
                }
            }
            catch (IllegalStateException e) {
                // If creating the blank page fails, the page that does exist is returned alone.
                e.printStackTrace();
               if(b1==null)
                   return b2;
               else if(b2==null)
                   return b1;
               return null;
            }
        }
        // Both branches give the same size: the sum of the widths and the height of b1. Example:
        // 1000x1400 plus 800x1600 gives 1800x1400, and b2's rows below 1400 are cut off.
        int width,height;
        if(b1.getWidth()>b2.getWidth()) {
            width=b1.getWidth() + b2.getWidth();
            height=b1.getHeight();
        } else  {
            width=b1.getWidth() + b2.getWidth();
            height=b1.getHeight();
        }

        try {
            Bitmap mergedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas mergedCanvas = new Canvas(mergedBitmap);
            mergedCanvas.drawBitmap(b1, 0f, 0f, null);
            mergedCanvas.drawBitmap(b2, b1.getWidth(), 0f, null);

            // Both inputs are recycled, so callers must not draw them afterward.
            b1.recycle();
            b2.recycle();
            return mergedBitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // The caught errors come from creating or drawing, before the recycle calls, so b1 is
        // still intact here.
        return b1;
    }
}
