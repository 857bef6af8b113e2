/* Stand-in for the outside dk frame library (not available): ObjectStore, Java-serialised objects under filesDir. */
package com.dk.frame.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

public class ObjectStore {
    private static final ObjectStore INSTANCE = new ObjectStore();

    public static ObjectStore getInstance() {
        return INSTANCE;
    }

    /** The object stored at filesDir/relPath, or null when absent or unreadable. */
    public synchronized Object readObject(Context context, String relPath) {
        File file = new File(context.getFilesDir(), relPath);
        if (!file.isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public synchronized void deleteObject(Context context, String relPath) {
        File file = new File(context.getFilesDir(), relPath);
        if (file.exists()) {
            file.delete();
        }
    }
}
