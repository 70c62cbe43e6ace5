package com.lanrinex.makunatlib;

import android.content.Context;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class ObjectFiles {
    private static String emptyString = "";

    /**
     * A null object returns before the file is opened, which leaves any earlier file intact. A
     * non-Serializable object makes ObjectOutputStream throw, and that exception is only printed;
     * the earlier file is kept, since it is replaced only once the whole object is written.
     */
    public static void writeObject(Context context, Object objectData, String fileName) {
        if(objectData == null) {
            return;
        }

        ObjectOutputStream objectOutputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // The object goes to a temporary file beside the old one, and only a complete write is
            // renamed over it. MODE_PRIVATE replaces the contents of any earlier temporary file.
            fileOutputStream = context.openFileOutput(fileName + ".tmp", Context.MODE_PRIVATE);
            objectOutputStream = new ObjectOutputStream(new BufferedOutputStream(fileOutputStream));
            objectOutputStream.writeObject(objectData);
            objectOutputStream.flush();
            context.getFileStreamPath(fileName + ".tmp").renameTo(context.getFileStreamPath(fileName));
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        finally {
            if(objectOutputStream != null) {
                try {
                    Log.v("ObjectFile", "created");
                    // Closing the object stream first flushes the buffered bytes into the file.
                    objectOutputStream.close();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when the file is missing, cannot be read, or holds a class that cannot be
     * loaded. Callers must cast the result.
     */
    public static Object readObject(Context context, String fileName) {

        ObjectInputStream objectInputStream = null;
        FileInputStream fileInputStream = null;
        Object objectData = null;

        try {
            fileInputStream = context.getApplicationContext().openFileInput(fileName);
            objectInputStream = new ObjectInputStream(fileInputStream);
            objectData = objectInputStream.readObject();
        }
        catch (IOException | ClassNotFoundException ex) {
            ex.printStackTrace();
        }
        finally {
            if(fileInputStream != null) {
                try {
                    if(objectInputStream != null) {
                        objectInputStream.close();
                    }
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return objectData;
    }
}
