/*
 * Builds paths under a folder named after AppConfig.productName at the external storage root,
 * creating each directory on demand. Every returned path ends with "/".
 */
package com.dorvinor.smediapdf.util;

import android.os.Environment;

import com.dorvinor.smediapdf.config.AppConfig;

import java.io.File;

public class StorageUtils {

    public static String getAppDirectory()
    {
        // Example: a root of /storage/x gives "/storage/x/<productName>/".
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppConfig.productName  + "/"	;
        StorageUtils.ensureDirectory(dirPath);
        return dirPath;
    }

    public static void ensureDirectory(String dirPath)
    {
        File dir = new File(dirPath);
        if ( !dir.exists() || !dir.isDirectory())
        {
            // The result of mkdirs is ignored, so callers get the path even if creation failed.
            dir.mkdirs();
        }
    }

    public static String getArchiveDirectory()
    {
        // The leading dot marks the folder as hidden by file-naming convention.
        return getSubDirectory(".archive");
    }

    public static String getSubDirectory(String dirName)
    {
        String dirPath = getAppDirectory() + dirName + "/";
        ensureDirectory(dirPath);
        return dirPath;
    }
}
