package com.dorvinor.library.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import com.dorvinor.library.AppConfig;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The cache lives in <external storage>/<appName>/.img_cache, the same folder as CacheDirs' image
 * directory. Files are keyed only by the last URL segment, so two URLs ending in the same name
 * share one file.
 */
public class ImageCache {

    // Picasso keeps only weak references to targets, so pending targets are held here until they finish.
    private static final Set<Target> pendingTargets = Collections.synchronizedSet(new HashSet<Target>());

    /**
     * Downloads image into cache
     * @param c
     * Context of calling activity
     * @param url
     * Url of image
     */
    public static void cacheImage(Context c,String url)
    {
        String fileName = url.substring(url.lastIndexOf("/")+1);

        Target image = createPicassoTarget(fileName);
        pendingTargets.add(image);
        Picasso picasso = Picasso.with(c);
        picasso.load(url).into(image);
    }

    /**
     * Checks if image is already cached
     * @param url
     * Url of image
     * @return true if a cached file with the image's name exists
     */
    public static boolean isImageCached(String url)
    {
        boolean status = false;
        String fileName = url.substring(url.lastIndexOf("/")+1);

        // This does not create the folder. A missing folder, an empty listing or any exception all
        // give false.
        File dir =  new File(Environment.getExternalStorageDirectory().getAbsolutePath() +"/"+ AppConfig.appName+ "/.img_cache" );
        try {
            if(dir.exists())
            {
                File[] array = dir.listFiles();
                if(array != null && array.length > 0)
                {
                    for(File f : array)
                    {
                        if(f!= null)
                        {
                            if(f.getName().equals(fileName))
                            {
                                status = true;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", e.getLocalizedMessage());
        }

        return status;
    }

    /**
     * Looks up the cached file of an image
     * @param url
     * Url of image
     * @return the cached file, or null if the image is not cached
     */
    public static File getCachedImage(String url)
    {
        String fileName = url.substring(url.lastIndexOf("/")+1);

        // Same lookup as isImageCached, but it returns the matching File.
        File dir =  new File(Environment.getExternalStorageDirectory().getAbsolutePath() +"/"+ AppConfig.appName+ "/.img_cache" );
        try {
            if(dir.exists())
            {
                File[] array = dir.listFiles();
                if(array != null && array.length > 0)
                {
                    for(File f : array)
                    {
                        if(f!= null)
                        {
                            if(f.getName().equals(fileName))
                            {
                               return f;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", e.getLocalizedMessage());
        }

        return null;
    }

    /**
     * Helper method to build a target for picasso
     * @param fileName
     * File name
     * @return a target that saves the loaded bitmap into the image cache
     */
    private static Target createPicassoTarget(final String fileName)
    {
        return new Target() {

            @Override
            public void onBitmapFailed(Drawable drawable) {
                pendingTargets.remove(this);
            }

            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                pendingTargets.remove(this);

                // The bitmap is written on a separate thread, so the Picasso callback returns
                // without waiting for disk I/O.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File dir =  new File(Environment.getExternalStorageDirectory().getAbsolutePath() +"/"+ AppConfig.appName+ "/.img_cache" );

                        FileOutputStream fileOutputStream = null;
                        try {

                            if(!dir.exists())
                            {
                                dir.mkdirs();
                            }

                            File cacheFile = new File (dir.getAbsolutePath(), fileName);

                            // The file exists from this point on, so isImageCached can report true
                            // before the write has finished.
                            cacheFile.createNewFile();

                            fileOutputStream = new FileOutputStream (cacheFile);
                            // Always written as JPEG at quality 80, whatever extension the URL
                            // name has.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                            fileOutputStream.flush();
                        } catch (IOException e) {
                            Log.e("IOException", e.getLocalizedMessage());
                        } finally {
                            if (fileOutputStream != null) {
                                try {
                                    fileOutputStream.close();
                                } catch (IOException e) {
                                    Log.e("IOException", e.getLocalizedMessage());
                                }
                            }
                        }
                    }
                }).start();

            }

            @Override
            public void onPrepareLoad(Drawable drawable) {
            }
        };
    }
}
