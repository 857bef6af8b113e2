/* Stand-in for the outside zenrorel download library (not available): DownloadListener, the engine callbacks (all empty). */
package com.zenrorel.frame.download;

/**
 * Order for one task: pending, connected, progress*, blockComplete, completed; or error / paused;
 * warn when the same URL is already being downloaded. Called on the main thread.
 */
public abstract class DownloadListener<T extends DownloadTask> {

    public void pending(Object task, int soFarBytes, int totalBytes) {
    }

    public void connected(T task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
    }

    public void progress(Object task, int soFarBytes, int totalBytes) {
    }

    public void blockComplete(Object task) {
    }

    public void completed(Object task) {
    }

    public void paused(T task, int soFarBytes, int totalBytes) {
    }

    public void error(T task, Throwable e) {
    }

    public void warn(Object task) {
    }

    public void installComplete(T task, boolean success) {
    }
}
