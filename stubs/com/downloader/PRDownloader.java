// Stand-in for the PRDownloader library: downloads a URL into dirPath/fileName on a background thread over java.net,
// calling its listeners on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.atomic.AtomicInteger;

public final class PRDownloader {
    private static final AtomicInteger ids = new AtomicInteger();

    private PRDownloader() {
    }

    public static RequestBuilder download(String url, String dirPath, String fileName) {
        return new RequestBuilder(url, dirPath, fileName);
    }

    public static class RequestBuilder {
        private final String url, dirPath, fileName;

        RequestBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest build() {
            return new DownloadRequest(url, dirPath, fileName);
        }
    }

    public static class DownloadRequest {
        private final String url, dirPath, fileName;
        private OnStartOrResumeListener startListener;
        private OnProgressListener progressListener;
        private final Handler main = new Handler(Looper.getMainLooper());

        DownloadRequest(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
            startListener = listener;
            return this;
        }

        /** Nothing here pauses a download, so this listener is never called. */
        public DownloadRequest setOnPauseListener(OnPauseListener listener) {
            return this;
        }

        /** Nothing here cancels a download, so this listener is never called. */
        public DownloadRequest setOnCancelListener(OnCancelListener listener) {
            return this;
        }

        public DownloadRequest setOnProgressListener(OnProgressListener listener) {
            progressListener = listener;
            return this;
        }

        public int start(final OnDownloadListener listener) {
            if (startListener != null) {
                main.post(startListener::onStartOrResume);
            }
            new Thread(() -> run(listener), "PRDownloader").start();
            // The id here is a running count. PRDownloader derives the id from the URL, folder and
            // file name, so the same request gets the same id there.
            return ids.incrementAndGet();
        }

        private void run(OnDownloadListener listener) {
            try {
                URLConnection connection = new URL(url).openConnection();
                connection.connect();
                if (connection instanceof HttpURLConnection
                        && ((HttpURLConnection) connection).getResponseCode() >= 400) {
                    main.post(() -> listener.onError(new Error(false, true)));
                    return;
                }
                long total = connection.getContentLengthLong(), done = 0, lastPost = 0;
                File dir = new File(dirPath);
                dir.mkdirs();
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        long now = System.currentTimeMillis();
                        if (progressListener != null && now - lastPost >= 100) {
                            lastPost = now;
                            Progress progress = new Progress(done, total);
                            main.post(() -> progressListener.onProgress(progress));
                        }
                    }
                }
                main.post(listener::onDownloadComplete);
            } catch (IOException e) {
                // No answer, or the connection broke off while reading.
                main.post(() -> listener.onError(new Error(true, false)));
            }
        }
    }
}
