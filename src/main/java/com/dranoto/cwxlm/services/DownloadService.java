/*
 * onBind starts the download on a new thread and returns a binder through which the caller reaches
 * the service to set a listener. The worker thread streams the response into a file and reports
 * progress by posting to the main looper, so the listener is called on the main thread. After a
 * successful download it stores the path, posts the installer intent and reports 2; on an
 * IOException it logs and returns, so the listener never hears 2.
 */
package com.dranoto.cwxlm.services;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.dranoto.cwxlm.util.LogUtil;
import com.dranoto.cwxlm.utils.SpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Binding it with the extra download_url downloads that file into the app's download folder,
 * keeps its path under download.path and hands it to the package installer. The listener hears the
 * part done, from 0 to 1, then 2 once the file is handed on.
 */
public class DownloadService extends Service {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DownloadProgressListener progressListener;
    /**
     * Last value delivered; -1 means nothing yet, which setProgressListener checks before
     * replaying it.
     */
    private float progress = -1;

    public interface DownloadProgressListener {
        void onProgress(float progress);
    }

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        final String url = intent.getStringExtra("download_url");
        // The download runs on its own thread so that onBind returns the binder without waiting
        // for the network.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url);
            }
        }).start();
        return new DownloadBinder();
    }

    /** The listener also hears the progress reached before it was set. */
    public void setProgressListener(DownloadProgressListener progressListener) {
        this.progressListener = progressListener;
        if (progress >= 0) {
            progressListener.onProgress(progress);
        }
    }

    private void download(String url) {
        File folder = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The file is named after the URL's last path segment, so a URL ending in /app.apk is
        // saved as app.apk in the downloads folder.
        final File file = new File(folder, Uri.parse(url).getLastPathSegment());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // getContentLength gives -1 when the server sends no length; the length > 0 check
            // below then reports 0 for every chunk instead of dividing by it.
            long length = connection.getContentLength();
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // One post per buffer read; for example, 4096 of 8192 bytes reports 0.5.
                    report(length > 0 ? (float) done / length : 0);
                }
            }
        } catch (IOException e) {
            LogUtil.e("DownloadService", "下载失败：" + e);
            return;
        }
        SpUtils.putString("download.path", file.getAbsolutePath());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent install = new Intent(Intent.ACTION_VIEW);
                // The installer is given a content Uri from the app's FileProvider, with authority
                // packageName.fileprovider, instead of a file path.
                install.setDataAndType(FileProvider.getUriForFile(DownloadService.this, getPackageName() + ".fileprovider", file),
                        "application/vnd.android.package-archive");
                // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called from a
                // Service rather than an Activity; the read grant lets the installer open the Uri.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(install);
            }
        });
        // Posted after the installer runnable, so on the main thread the installer starts before
        // the listener hears 2.
        report(2);
    }

    private void report(final float value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progress = value;
                if (progressListener != null) {
                    progressListener.onProgress(value);
                }
            }
        });
    }
}
