/*
 * Saves and loads single objects with Java serialization. readObject opens a file in the app's
 * private storage and deserializes one object. It returns null when the file is missing or
 * unreadable, or when it names a class that cannot be loaded; errors are printed, not thrown.
 * writeObject serializes through a buffered stream into private storage, or into a plain path when
 * the context is null. It does nothing for a null object.
 */
package com.dorvinor.library.media;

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

public class ObjectPersistence
{
	// Read an object from disk

    public static Object readObject(Context context, String aFileLocation) {
        Object o = null;
        FileInputStream fis = null;
        ObjectInputStream in = null;
        try {
            // aFileLocation must be a bare file name here, since openFileInput does not accept
            // path separators.
            fis = context.getApplicationContext().openFileInput(aFileLocation);
            in = new ObjectInputStream(fis);
            o = in.readObject();
        }
        catch (FileNotFoundException fnfe)
        {
            fnfe.printStackTrace();
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
        catch (ClassNotFoundException cnfe)
        {
            cnfe.printStackTrace();
        }
        finally {
            if (fis != null)
                try {
                    // in is still null when the ObjectInputStream constructor fails on the stream
                    // header; only fis is closed then.
                    if (in != null)
                        in.close();
                    fis.close();
                } catch (IOException ioe) {
                    Log.e("LocalPersistence", "Closing file failed!!!");
                }
        }

        return o;
    }

	// Write an object to disk

    public static void writeObject(Context context, Object aObject, String aFileLocation) {
        File file = null;
        FileOutputStream fos = null;
        ObjectOutputStream os = null;
        if (aObject != null) {
            try {
                if (context == null) {
                    // With no context, the location is treated as an ordinary file path.
                    file = new File(aFileLocation);
                    fos = new FileOutputStream(file);
                } else {
                    // MODE_PRIVATE replaces any existing file content.
                    fos = context.openFileOutput(aFileLocation, Context.MODE_PRIVATE);
                }
                BufferedOutputStream buffer = new BufferedOutputStream(fos);
                os = new ObjectOutputStream(buffer);
                os.writeObject(aObject);
            } catch (FileNotFoundException fne) {
                // Silently ignored
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } finally {
                if (os != null && fos != null)
                    try {
                        // Closing os first flushes the buffer, so the bytes reach fos before fos
                        // is closed.
                        os.close();
                        fos.close();
                    } catch (IOException ioe) {
                        Log.e("LocalPersistence", "Closing file failed!!!");
                    }
            }
        }
    }
}
