/* Stand-in for the outside zenrorel download library (not available): DownloadTask, an HTTP download into filesDir/downloads. */
package com.zenrorel.frame.download;

import android.os.Handler;
import android.os.Looper;

import com.zenrorel.frame.download.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * start() runs the download on a background thread into getPath() (via getPath()+".tmp", resumed with
 * a Range request when a partial file is there) and reports to the listener on the main thread:
 * pending, connected, progress*, blockComplete, completed; or error; warn when the same URL
 * is already running.
 */
public class DownloadTask {
    private static final String TAG = "DownloadTask";
    private static final int TIMEOUT_MS = 15000;
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Set<String> RUNNING_URLS = new HashSet<String>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final int id;
    private String path;
    private DownloadListener listener;

    public DownloadTask(String url) {
        this.url = url;
        this.id = NEXT_ID.getAndIncrement();
    }

    public DownloadTask setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public int getId() {
        return id;
    }

    /** The local file (known after init()). */
    public String getPath() {
        return path;
    }

    public String getFilePath() {
        return path;
    }

    /** Chooses the local file: filesDir/downloads/<last URL segment, or download_<id>>. */
    public void init() {
        if (path != null) {
            return;
        }
        File dir = BaseDownloader.downloadDir();
        if (dir == null) {
            dir = new File(System.getProperty("java.io.tmpdir"), "downloads");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = url == null ? "" : url;
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        name = name.substring(name.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.length() == 0) {
            name = "download_" + id;
        }
        path = new File(dir, name).getPath();
    }

    /** Starts the download; returns the task id. */
    public int start() {
        init();
        synchronized (RUNNING_URLS) {
            if (!RUNNING_URLS.add(String.valueOf(url))) {
                Logger.info(TAG, "already running: " + url);
                dispatch(new Callback() {
                    @Override
                    public void call(DownloadListener l) {
                        l.warn(DownloadTask.this);
                    }
                });
                return id;
            }
        }
        final int soFar = (int) new File(path + ".tmp").length();
        dispatch(new Callback() {
            @Override
            public void call(DownloadListener l) {
                l.pending(DownloadTask.this, soFar, 0);
            }
        });
        BaseDownloader.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download();
                } finally {
                    synchronized (RUNNING_URLS) {
                        RUNNING_URLS.remove(String.valueOf(url));
                    }
                }
            }
        });
        return id;
    }

    @SuppressWarnings("unchecked")
    private void download() {
        File tmp = new File(path + ".tmp");
        HttpURLConnection conn = null;
        try {
            long existing = tmp.length();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setInstanceFollowRedirects(true);
            if (existing > 0) {
                conn.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = conn.getResponseCode();
            final boolean isContinue = code == HttpURLConnection.HTTP_PARTIAL && existing > 0;
            if (code != HttpURLConnection.HTTP_OK && !isContinue) {
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
            }
            long length = conn.getContentLength();
            final long start = isContinue ? existing : 0;
            final int total = length < 0 ? -1 : (int) (start + length);
            final String etag = conn.getHeaderField("ETag");
            dispatch(new Callback() {
                @Override
                public void call(DownloadListener l) {
                    l.connected(DownloadTask.this, etag, isContinue, (int) start, total);
                }
            });
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(tmp, isContinue);
            long soFar = start;
            try {
                byte[] buf = new byte[16 * 1024];
                int n;
                long lastReport = 0;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    soFar += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 200) {
                        lastReport = now;
                        reportProgress((int) soFar, total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            reportProgress((int) soFar, total);
            File target = new File(path);
            if (target.exists()) {
                target.delete();
            }
            if (!tmp.renameTo(target)) {
                throw new IOException("cannot move " + tmp + " to " + target);
            }
            dispatch(new Callback() {
                @Override
                public void call(DownloadListener l) {
                    l.blockComplete(DownloadTask.this);
                }
            });
            dispatch(new Callback() {
                @Override
                public void call(DownloadListener l) {
                    l.completed(DownloadTask.this);
                }
            });
        } catch (final Throwable e) {
            Logger.error(TAG, "download failed: " + url + " " + e);
            dispatch(new Callback() {
                @Override
                public void call(DownloadListener l) {
                    l.error(DownloadTask.this, e);
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void reportProgress(final int soFar, final int total) {
        dispatch(new Callback() {
            @Override
            public void call(DownloadListener l) {
                l.progress(DownloadTask.this, soFar, total);
            }
        });
    }

    private interface Callback {
        void call(DownloadListener l);
    }

    /** Calls the listener (as it is at call time) on the main thread, in order. */
    private void dispatch(final Callback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener l = listener;
                if (l != null) {
                    callback.call(l);
                }
            }
        });
    }
}
