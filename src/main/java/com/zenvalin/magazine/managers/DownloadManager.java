package com.zenvalin.magazine.managers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL into a file. The data is written to "TARGET.tmp" first and renamed to the
 * target only when the whole body has arrived, so an existing target file is always complete.
 * <p/>
 * download() blocks, so it must run outside the UI thread (the jobs call it from onRun).
 */
public class DownloadManager {

    /**
     * Told about the progress of a download, on the downloading thread.
     */
    public interface ProgressListener {
        /**
         * @param progress   percent of the body received, 0 while the size is unknown
         * @param bytesSoFar bytes received so far
         */
        void onProgress(int progress, long bytesSoFar);
    }

    private static final int BUFFER_SIZE = 8192;
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;
    /** Without a known size, progress is reported after each MiB. */
    private static final long UNKNOWN_SIZE_STEP = 1048576L;

    private final String url;
    private ProgressListener progressListener;
    private volatile HttpURLConnection connection;
    private volatile boolean cancelled;

    public DownloadManager(String url) {
        this.url = url;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Downloads the URL into targetFile, creating its parent directories.
     *
     * @throws IOException on a network or file error, a non-2xx answer, or after cancel()
     */
    public void download(File targetFile) throws IOException {
        File parent = targetFile.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Unable to create directory " + parent);
        }
        File tempFile = new File(targetFile.getPath() + ".tmp");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        connection = conn;
        try {
            if (cancelled) {
                throw new IOException("Download cancelled: " + url);
            }
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            long totalBytes = conn.getContentLength();
            long bytesSoFar = 0;
            long reportedBytes = 0;
            int reportedProgress = -1;

            InputStream input = conn.getInputStream();
            OutputStream output = new FileOutputStream(tempFile);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    if (cancelled) {
                        break;
                    }
                    output.write(buffer, 0, count);
                    bytesSoFar += count;

                    // Listeners post events to the UI, so they hear only of whole-percent steps
                    // (or of each MiB when the server sends no length).
                    if (progressListener != null) {
                        if (totalBytes > 0) {
                            int progress = (int) (bytesSoFar * 100 / totalBytes);
                            if (progress != reportedProgress) {
                                reportedProgress = progress;
                                progressListener.onProgress(progress, bytesSoFar);
                            }
                        } else if (bytesSoFar - reportedBytes >= UNKNOWN_SIZE_STEP) {
                            reportedBytes = bytesSoFar;
                            progressListener.onProgress(0, bytesSoFar);
                        }
                    }
                }
            } finally {
                output.close();
                input.close();
            }
            if (cancelled) {
                throw new IOException("Download cancelled: " + url);
            }
            if (totalBytes > 0 && bytesSoFar != totalBytes) {
                throw new IOException("Incomplete download: " + bytesSoFar + " of " + totalBytes + " bytes from " + url);
            }

            if (targetFile.exists() && !targetFile.delete()) {
                throw new IOException("Unable to replace " + targetFile);
            }
            if (!tempFile.renameTo(targetFile)) {
                throw new IOException("Unable to rename " + tempFile + " to " + targetFile);
            }
        } finally {
            conn.disconnect();
            connection = null;
            // Only reached with data left over when the download failed.
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
    }

    /**
     * Stops a running download from another thread; download() then throws. A download that has
     * not started yet throws as soon as it starts.
     */
    public void cancel() {
        cancelled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }
}
