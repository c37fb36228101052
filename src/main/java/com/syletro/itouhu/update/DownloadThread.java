/*
 * Downloads the update package over HTTP GET on its own thread and writes it to the manager's
 * apkPath. Progress and the outcome go back through the manager's handler: message 0 carries a
 * Bundle with percent, size and speed at most about once a second, 3 marks failure or
 * cancellation, and 4 marks completion. The thread shares the manager's cancelled flag and checks
 * it under the manager's lock, the same monitor that the synchronized setCancelled uses.
 * UpdateManager.startDownload must set handler and apkPath before starting the thread, since run
 * reads both without checks.
 */
package com.syletro.itouhu.update;

import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;

import com.syletro.itouhu.util.NetworkUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class DownloadThread extends Thread {
    final UpdateManager manager;

    final String url;

    DownloadThread(UpdateManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public final void run() {
        HttpClient httpClient = new DefaultHttpClient();
        // The uptime suffix makes each request URL different from the last one.
        HttpGet get = new HttpGet(url + "?=" + SystemClock.uptimeMillis());
        InputStream is = null;
        FileOutputStream os = null;
        try {
            // 获取HttpResponse实例
            HttpResponse httpResp = httpClient.execute(get);
            int status = httpResp.getStatusLine().getStatusCode();
            // Any status outside 200–299 reports failure (3) before anything is written to disk.
            if (status < HttpStatus.SC_OK || status >= HttpStatus.SC_MULTIPLE_CHOICES) {
                manager.handler.obtainMessage(3).sendToTarget();
                return;
            }
            is = httpResp.getEntity().getContent();
            long fileSize = 0L;
            if (is != null) {
                // A missing or unparseable Content-Length leaves fileSize 0, so the size text
                // shows an unknown total and progress stays 0.
                Header header = httpResp.getFirstHeader("Content-Length");
                if (header != null) {
                    try {
                        fileSize = Long.parseLong(header.getValue());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                File file = new File(manager.apkPath);
                // Opening the stream truncates any file already at apkPath.
                os = new FileOutputStream(file);
                byte[] bytes = new byte[8 * 1024];
                long total = 0;
                long lastSize = 0;
                long startTime = System.currentTimeMillis();
                int read;
                while ((read = is.read(bytes)) != -1) {
                    // Download thread was interrupted by user
                    synchronized (manager) {
                        if (manager.cancelled) {
                            // The streams are closed before the delete, and the partial file is
                            // then removed so no incomplete package stays at apkPath.
                            closeQuietly(os);
                            closeQuietly(is);
                            File clearCacheFile = new File(manager.apkPath);
                            if (clearCacheFile.exists()) {
                                clearCacheFile.delete();
                            }
                            manager.handler.obtainMessage(3).sendToTarget();
                            return;
                        }
                    }

                    os.write(bytes, 0, read);
                    total += read;

                    // Seconds since the last progress report, not since the download began.
                    double timeUsedInSeconds = (System.currentTimeMillis() - startTime) / 1000d;

                    // Calculate download speed
                    if (timeUsedInSeconds >= 1d) {
                        // Update start time
                        startTime = System.currentTimeMillis();

                        // Bytes since the last report divided by elapsed time, e.g. total
                        // 3,000,000, lastSize 1,950,000 and 1.05 s give 1,000,000 B/s.
                        double speed = (total - lastSize) / timeUsedInSeconds;
                        String speedStr = NetworkUtils.formatFileSize((long) speed) + "/s";
                        lastSize = total;

                        String downloadSize = NetworkUtils.formatFileSize(total) + "/"
                                + NetworkUtils.formatFileSize(fileSize);
                        // Without a known file size no percentage can be computed
                        int progress = fileSize > 0 ? (int) (total * 100 / fileSize) : 0;
                        Bundle b = new Bundle();
                        b.putInt("download_progress", progress);
                        b.putString("download_size", downloadSize);
                        b.putString("download_speed", speedStr);
                        // What 0 is the progress update; a download shorter than one second sends
                        // none.
                        Message msg = manager.handler.obtainMessage(0);
                        msg.obj = b;
                        msg.sendToTarget();
                    }
                }
            }
            // Flushed and closed before message 4, so the file on disk is complete when completion
            // is reported; the second close in finally has no further effect.
            if (os != null) {
                os.flush();
                os.close();
            }

            manager.handler.obtainMessage(4).sendToTarget();
        } catch (IOException e) {
            // I/O errors during the request, read or write report failure (3); the partial file is
            // left in place.
            manager.handler.obtainMessage(3).sendToTarget();
            e.printStackTrace();
        } finally {
            closeQuietly(os);
            closeQuietly(is);
        }
    }

    /**
     * Null-safe close whose own IOException is only printed, so cleanup never throws.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // End of DownloadThread
}
