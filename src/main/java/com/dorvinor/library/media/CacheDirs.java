/*
 * Builds paths in the app's folder on external storage, creating each folder on demand. The root
 * is named after AppConfig.appName and holds hidden subfolders for cache, archives and images.
 * Every path getter goes through getSubDir and getRootDir, so each call creates any missing folder
 * and returns a path ending in "/". Archive folders and cached images can also be deleted here.
 */
package com.dorvinor.library.media;

import android.os.Environment;
import android.util.Log;

import com.dorvinor.library.AppConfig;

import java.io.File;

public class CacheDirs {

    public static String getCacheDir() {
        return getSubDir(".cache");
    }

    static String getDatabasePath(String db) {
        // For db "books" this gives <root>/.archive/books/books.sqlite; only .archive is created,
        // not the books folder.
        return getArchiveDir() + db + "/" + db + ".sqlite";
    }

    private static void deleteRecursive(File fileOrDirectory) {
        // Children go first, because File.delete removes a directory only when it is empty.
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    public static String getArchiveDir() {
        return getSubDir(".archive");
    }

    public static void deleteArchive(String s) {
        String file = getArchiveDir() + s + "/";
        File f = new File(file);

        if (f.exists()) {
            deleteRecursive(f);
        }
    }

    private static String getRootDir() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppConfig.appName + "/";
        ensureDir(path);
        return path;
    }

    public static void deleteImage(String s) {
        // The name gets a ".png" suffix; a missing file is left alone.
        String file = getImageDir() + s + ".png";
        File f = new File(file);

        if (f.exists()) {
            f.delete();
        }
    }

    private static String getImageDir() {
        return getSubDir(".img_cache");
    }

    private static void ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory()) {
            Log.e("SKU", "CREATE - " + path);
            dir.mkdirs();
        }
    }

    private static String getSubDir(String s) {
        String subStr = getRootDir() + s + "/";
        ensureDir(subStr);
        return subStr;
    }

}
