/*
 * Reads and writes a single Java-serialized object in a named file, usually in the app's private
 * storage. All failures are printed rather than thrown, so callers see only a null result or an
 * unwritten file.
 */
package com.dorvinor.smediapdf.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectStorage {

    /**
     * Returns null when the file is missing or unreadable or its class is unknown.
     * ArticleInfoStore.load relies on that null to build an empty record.
     */
    public static Object loadObject(Context context, String fileName) {
        FileInputStream fistream = null;
        ObjectInputStream objin = null;
        Object savedObject = null;
        try {
            // Goes through the application context, so the file is found in the same private
            // directory whatever context is passed.
            fistream = context.getApplicationContext().openFileInput(fileName);
            objin = new ObjectInputStream(fistream);
            savedObject = objin.readObject();
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (objin != null) {
                    objin.close();
                }
                if (fistream != null) {
                    fistream.close();
                }
            } catch (IOException e) {
                Log.e("LocalPersistence", "Closing file failed!!!");
            }
        }
        return savedObject;
    }

    public static void saveObject(Context context, Object object, String fileName) {
        FileOutputStream fostream = null;
        ObjectOutputStream objout = null;

        // A null object leaves any existing file untouched.
        if(object == null) return;

        try {
            if(context==null) {
                // Without a context the name is treated as a plain java.io.File path, resolved
                // against the process's working directory when relative.
                File file = new File(fileName);
                fostream = new FileOutputStream(file);
            } else {
                // Private mode replaces the file's previous contents.
                fostream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            }
            BufferedOutputStream bostream = new BufferedOutputStream(fostream);
            objout = new ObjectOutputStream(bostream);
            objout.writeObject(object);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (objout != null && fostream != null) {
                    // Closing the object stream flushes the buffered bytes down to the file stream
                    // before that stream closes.
                    objout.close();
                    fostream.close();
                }
            } catch (IOException e) {
                Log.e("LocalPersistence", "Closing file failed!!!");
            }
        }
    }
}
