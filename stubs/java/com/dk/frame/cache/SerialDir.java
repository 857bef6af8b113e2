/* Stand-in for the outside dk frame library (not available): the disk store behind Cache, CacheHelper and ObjectCache. */
package com.dk.frame.cache;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/** One Java-serialised file per key in filesDir/dkframe/&lt;name&gt;/. */
final class SerialDir {
    private static final Map<String, SerialDir> DIRS = new HashMap<String, SerialDir>();
    private final File dir;

    private SerialDir(File dir) {
        this.dir = dir;
    }

    static synchronized SerialDir get(Context context, String name) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        File dir = new File(new File(app.getFilesDir(), "dkframe"), name);
        String key = dir.getPath();
        SerialDir d = DIRS.get(key);
        if (d == null) {
            d = new SerialDir(dir);
            DIRS.put(key, d);
        }
        return d;
    }

    private File file(String key) {
        StringBuilder sb = new StringBuilder();
        try {
            for (byte b : String.valueOf(key).getBytes("UTF-8")) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return new File(dir, sb + ".ser");
    }

    synchronized void put(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            remove(key);
            return;
        }
        if (!(value instanceof Serializable)) {
            Log.w("dkframe.cache", "not serialisable, not cached: " + key);
            return;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File target = file(key);
        File tmp = new File(dir, target.getName() + ".tmp");
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(tmp));
            out.writeObject(value);
            out.close();
            out = null;
            if (!tmp.renameTo(target)) {
                target.delete();
                tmp.renameTo(target);
            }
        } catch (Exception e) {
            Log.w("dkframe.cache", "write failed: " + key, e);
            tmp.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    synchronized Object get(String key) {
        if (key == null) {
            return null;
        }
        File f = file(key);
        if (!f.isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(f));
            return in.readObject();
        } catch (Exception e) {
            Log.w("dkframe.cache", "read failed: " + key, e);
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

    synchronized void remove(String key) {
        if (key != null) {
            file(key).delete();
        }
    }
}
