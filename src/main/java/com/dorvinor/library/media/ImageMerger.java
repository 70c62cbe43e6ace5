package com.dorvinor.library.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

public class ImageMerger
{
	/**
	 * Merge two images next to each other
	 * @param aFirst First (left) image
	 * @param aSecond Second (right image)
	 * @return Merged bitmap, or the first image if merging fails
	 */
	public static Bitmap mergeBitmaps(Bitmap aFirst, Bitmap aSecond)
	{
		// If both are null, return a blank white page
		if ((aFirst == null)
				&& (aSecond == null))
		{
			// When both inputs are null, a blank white page of fixed size is returned.
			Bitmap b = Bitmap.createBitmap(1380, 1843, Bitmap.Config.ARGB_4444);
			Canvas c = new Canvas(b);
			c.drawColor(Color.WHITE);
			return b;
		}

        try {

            // A missing side becomes a white bitmap the same size as the other one, so the second
            // image is still drawn at the first's width.
            if (aFirst == null) {

                aFirst = Bitmap.createBitmap(aSecond.getWidth(), aSecond.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(aFirst);
                canvas.drawColor(Color.WHITE);
            }
            if (aSecond == null) {
                aSecond = Bitmap.createBitmap(aFirst.getWidth(), aFirst.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(aSecond);
                canvas.drawColor(Color.WHITE);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return (aFirst == null) ? aSecond : ((aSecond != null) ? null : aFirst);
        }

        // Calculate the merged size
        int wid = (aFirst.getWidth() > aSecond.getWidth())
                            ? aFirst.getWidth() + aSecond.getWidth()
                            : aFirst.getWidth() + aSecond.getWidth();
        // Height is taken from the first image only.
        int ht = aFirst.getHeight();

        // Create the merged bitmap
        try
        {
            Bitmap newImage = Bitmap.createBitmap(wid, ht, Bitmap.Config.RGB_565);
            Canvas g = new Canvas(newImage);
            g.drawBitmap(aFirst, 0, 0, null);
            g.drawBitmap(aSecond, aFirst.getWidth(), 0, null);
            // Inputs are recycled only after both are drawn. After a merge succeeds, callers must
            // not use either input again.
            aFirst.recycle();
            aSecond.recycle();
            aFirst = newImage;

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return aFirst;
    }

}
