/* Stand-in for the outside dk frame library (not available): FileUtils, file names and deletion. */
package com.dk.frame.utils;

import java.io.File;

public class FileUtils {
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int i = path.lastIndexOf('/');
        return i < 0 ? path : path.substring(i + 1);
    }

    public static void deleteLocalFile(String path) {
        if (path == null || path.length() == 0) {
            return;
        }
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }
}
