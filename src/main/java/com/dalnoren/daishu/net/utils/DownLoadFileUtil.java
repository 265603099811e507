/*
 * Queues one HTTP download with the system DownloadManager into the app's external Downloads
 * directory and returns the id the manager assigns; the notification shows progress and stays
 * after completion.
 */
package com.dalnoren.daishu.net.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads a file (the app update) through the system DownloadManager, progress in the
 * notification bar.
 */
public class DownLoadFileUtil {

    private final Context mContext;

    public DownLoadFileUtil(Context context) {
        this.mContext = context;
    }

    public long addDownLoadUrl(String url) {
        Uri uri = Uri.parse(url);
        String name = uri.getLastPathSegment() == null ? "download.apk" : uri.getLastPathSegment();
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, name);
        DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        return dm.enqueue(request);
    }
}
