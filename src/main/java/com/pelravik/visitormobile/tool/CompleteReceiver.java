/*
 * Handles DownloadManager's completion broadcast. It looks up the finished download by its id and,
 * on success, opens the package installer on the downloaded file's local URI.
 */
package com.pelravik.visitormobile.tool;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

/**
 * Offers to install the update apk once DownloadManager has finished the download that
 * WelcomeActivity stored in APP_ID; other downloads are ignored.
 */
public class CompleteReceiver extends BroadcastReceiver {

	public static long APP_ID;

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without the id extra yields -1.
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		if (id != APP_ID) {
			return;
		}
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
		// The installer opens only if the query returned a row whose status is successful;
		// otherwise nothing is shown.
		if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
				== DownloadManager.STATUS_SUCCESSFUL) {
			Uri uri = Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
			// 安装页面
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(uri, "application/vnd.android.package-archive");
			// The new-task flag is required because a receiver's context is not an activity.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(install);
		}
		// The cursor is closed whether or not the installer was started.
		cursor.close();
	}
}
