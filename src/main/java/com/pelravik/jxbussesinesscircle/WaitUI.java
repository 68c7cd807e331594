/*
 * Shows two kinds of progress dialog. The static part keeps one spinner dialog, shared by all
 * callers, that reports a timeout and closes itself if it is still open 60 seconds after Show;
 * each Show cancels the timer armed by the previous one. The instance part drives a horizontal
 * download dialog for UpDate, and the static down flag tells the download loop whether to
 * continue. Because down is static, cancelling the spinner also clears it.
 */
package com.pelravik.jxbussesinesscircle;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class WaitUI {
	private static Context con;
	private static ProgressDialog progressDialog = null;
	private static int CHECK_TIME = 60 * 1000;
	/**
	 * The last two timers: index 1 is the newest, index 0 the one before it.
	 */
	private static Timer[] timers = new Timer[2];
	private static boolean down = false;

	public static void setTimer(Timer timer) {
		// Shifts the newest timer down and stores the new one, so Show can cancel the timer it
		// replaces.
		timers[0] = timers[1];
		timers[1] = timer;
	}

	private ProgressDialog downloadDialog = null;



	/**
	 * Bound to the looper of the thread that first loads WaitUI; any message it receives means the
	 * spinner timed out.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			showMsg("请求超时！", con);
			Cancel();
			
		}
	};

	public static void showByTimer(Context context) {
		try {
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {

				// Runs on the timer's thread, so it posts to mHandler instead of touching dialogs.
				// If Cancel has already closed the spinner, progressDialog is null and nothing
				// happens.
				public void run() {
					Log.v("WaitUI.showByTimer()", "run.......");
					if (progressDialog != null) {
						checkThread();
						Log.v("WaitUI.showByTimer()", "run\u9286\u5098?\u9286\u5098?\u9286\u5098?");
					}
				}
			}, CHECK_TIME);
			setTimer(timer);
		} catch (Exception ex) {
		}

	}
	public static void Show(Context context, String caption) {
		con = context;
		showByTimer( context);
		// The new timer is armed first; the previous one, now in timers[0], is then cancelled.
		if (timers[0] != null) {
			timers[0].cancel();
		}

		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("\u93bb\u612e\u305a");
		progressDialog.setMessage(caption);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		progressDialog.setIcon(android.R.drawable.ic_dialog_info);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();

		// Dialog.cancel, as called by Cancel, fires this listener, so closing the spinner also
		// clears the shared download flag.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				down = false;
			}
		});
	}

	protected static void checkThread() {
		Message msg = new Message();
		mHandler.sendMessage(msg);

	}

	public static void Cancel() {
		if (progressDialog != null) {
			progressDialog.cancel();
			// Clearing the field keeps a later timeout from reporting on a closed spinner.
			progressDialog = null;
		}

	}

	public void CancelDown() {
		// The flag is cleared before dismissing because dismiss does not fire the cancel listener,
		// so this line is what stops the loop. A second call finds the dialog null and only clears
		// the flag.
		down = false;
		if (downloadDialog != null) {
			downloadDialog.dismiss();
			downloadDialog = null;
		}
	}

	private static void showMsg(String caption, Context context) {

		Dialog dialog = new AlertDialog.Builder(context)
				.setTitle("\u93bb\u612e\u305a")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(caption)
				.setPositiveButton("\u7ead\ue1bc\u757e",// 设置确定按钮
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).create();// 创建
		// 显示对话框
		dialog.show();
		
	}

	/**
	 * 升级实体是否要继续下载（因取消下载而Fale）
	 */
	public boolean isDownload() {
		return down;
	}

	/**
	 * 设置文件大小
	 */
	public void setMaxDownloadSize(int maxDownSize) {
		// Needs download to have run first, as downloadDialog is null until then.
		downloadDialog.setMax(maxDownSize);
	}

	/**
	 * 设置当期下载大小
	 */
	public void setProgress(int ava_len) {
		downloadDialog.setProgress(ava_len);
	}

	/**
	 * 显示下载进度对话框
	 */
	public void download(final Context activity, String title, String msg) {
		downloadDialog = new ProgressDialog(activity);
		// 设置下载进度条样式
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadDialog.setTitle(title);
		downloadDialog.setMessage(msg);
		downloadDialog.setIcon(android.R.drawable.stat_sys_download);
		downloadDialog.setProgress(0);// 当前进度
		downloadDialog.setIndeterminate(false);// 是否使用分段显示进度条 ，false代表直接显示进度
		downloadDialog.setCancelable(true);// 是否能够取消,true表示可以取消,false不能取消
		// A back press cancels the dialog, and this listener then clears down, ending the download
		// loop in UpDate.
		downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				down = false;
			}
		});
		downloadDialog.show();
		// Set after show, so the loop that UpDate starts next sees true.
		down = true;
	}
}
