/*
 * Downloads one URL to a local file on its own thread and reports the outcome to a Handler.
 * Message 0 means the whole body was written. Message 1 means the status was not 2xx, the body was
 * missing, or an IOException occurred. Streams and the HTTP client are released in every case.
 */
package com.syletro.itouhu.util;

import android.os.Handler;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The caller creates the thread with the target URL, the file path and the Handler that receives
 * the result, then starts it.
 */
final class FileDownloadThread extends Thread {
    final String url;
    final String path;
    final Handler handler;

    FileDownloadThread(String url, String path, Handler handler) {
        this.url = url;
        this.path = path;
        this.handler = handler;
    }

    @Override
    public final void run() {
        HttpClient httpClient = new DefaultHttpClient();
        // The query suffix is built from uptimeMillis, so the request URL changes from call to
        // call.
        HttpGet httpGet = new HttpGet(url + "?=" + SystemClock.uptimeMillis());
        InputStream inputStream = null;
        FileOutputStream fos = null;
        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            inputStream = httpResponse.getEntity().getContent();

            // Integer division groups status codes by their first digit. For example, 206 / 100 ==
            // 2 is accepted, while 304 / 100 == 3 is reported as failure.
            if (null != inputStream && httpResponse.getStatusLine().getStatusCode() / 100 == 2) {
                Header fileSizeHeader = httpResponse.getFirstHeader("Content-Length");
                if (null != fileSizeHeader) {
                    long fileSize = -1;
                    try {
                        fileSize = Long.parseLong(fileSizeHeader.getValue());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                File file = new File(path);

                // This overwrites any existing file at path. The body is then copied through an 8
                // KB buffer until read returns -1.
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[8 * 1024];
                int byteRead;
                while ((byteRead = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteRead);
                }
                fos.flush();
                fos.close();
                // Clearing fos after closing keeps the finally block from closing the stream a
                // second time.
                fos = null;
                handler.obtainMessage(0).sendToTarget();
            } else {
                handler.obtainMessage(1).sendToTarget();
            }
        } catch (IOException e) {
            handler.obtainMessage(1).sendToTarget();
            e.printStackTrace();
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            // Shutting down the connection manager frees the client's connections whether the
            // download succeeded or not.
            httpClient.getConnectionManager().shutdown();
        }
    }
}
