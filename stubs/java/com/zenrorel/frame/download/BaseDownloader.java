/* Stand-in for the outside zenrorel download library (not available): BaseDownloader, engine set-up (context, download directory, threads). */
package com.zenrorel.frame.download;

import android.app.Application;
import android.content.Context;

import com.zenrorel.frame.download.util.ContextHolder;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Downloads go to filesDir/downloads (the same filesystem as the app's databases). */
public class BaseDownloader {
    static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread t = new Thread(r, "download-" + (++count));
            t.setDaemon(true);
            return t;
        }
    });

    public BaseDownloader() {
    }

    public static void initialize(Application application) {
        ContextHolder.init(application);
        File dir = downloadDir();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }

    static File downloadDir() {
        Context context = ContextHolder.getContext();
        return context == null ? null : new File(context.getFilesDir(), "downloads");
    }
}
