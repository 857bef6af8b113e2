/* Stand-in for the outside zenrorel download library (not available): FileTaskManager, the registry of scheduled file tasks. */
package com.zenrorel.frame.download;

import java.util.LinkedHashMap;
import java.util.Map;

public class FileTaskManager {
    private static final FileTaskManager INSTANCE = new FileTaskManager();
    private final Map<Integer, String[]> tasks = new LinkedHashMap<Integer, String[]>();

    public static FileTaskManager getInstance() {
        return INSTANCE;
    }

    /** Remembers task id -> (path, display name). */
    public synchronized void addTask(int id, String path, String displayName) {
        tasks.put(id, new String[]{path, displayName});
    }
}
