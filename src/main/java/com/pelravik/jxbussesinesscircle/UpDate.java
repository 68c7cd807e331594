/*
 * Offers an app upgrade. toUpgrade asks the user to confirm, then startLoad streams the file at
 * the given address into update.apk on external storage on a background thread, feeding byte
 * counts into a WaitUI progress dialog. When the whole file has arrived, LoadHandler runs on the
 * looper of the thread that called startLoad and shows a prompt that hands the file to the system
 * package installer. Cancelling the progress dialog clears the WaitUI download flag and ends the
 * copy loop early.
 */
package com.pelravik.jxbussesinesscircle;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpDate{
	private Context context = null;
	private String contents = "";
	private String downloadUrl = "";
	private WaitUI m_down = null;
	/**
	 * The content string serves as the download address.
	 */
	public UpDate(Context cont, String content) {
		context = cont;
		contents = content;
		downloadUrl = content;
		m_down = new WaitUI();
	}
	
	public boolean checkUpdate(){
		
		return false;
	}
	
	public void toUpgrade(){
		Dialog dialog = new AlertDialog.Builder(context).setTitle("提示")
				.setMessage("软件有新版本可更新！为了保证您的正常使用，请点击确定更新。")
				.setPositiveButton("确定",// 设置确定按钮
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								
								if (!downloadUrl.startsWith("http://")) {
									downloadUrl = "http://" + downloadUrl;
								}
								// The progress dialog must be opened first. It sets the download
								// flag that the read loop checks, and it creates the dialog whose
								// maximum and progress the thread sets.
								m_down.download(context, "程序更新", "下载中...");
								startLoad(downloadUrl, Environment
										.getExternalStorageDirectory()
										+ "/", "update.apk");

							}
						}).create();// 创建
		// 显示对话框
		dialog.show();
		dialog.setCancelable(false);
	}
	
	public void startLoad(final String fileURL, final String filePath,
			final String fileName) {
		// Bound to the calling thread's looper, so the install prompt is built there and not on
		// the download thread.
		LoadHandler mh = new LoadHandler(Looper.myLooper());
		Thread m_load = new Thread() {
			public void run() {
				try {
					URL url = new URL(fileURL);
					// 开始连接
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					InputStream inputstream = conn.getInputStream();
					File myFile = new File(filePath + "/" + fileName);
					myFile.createNewFile();
					FileOutputStream outputStream = new FileOutputStream(myFile);
					int sumDown = conn.getContentLength();
					int len = -1;
					byte[] buffer = new byte[1024];
					int ava_len = 0;
					m_down.setMaxDownloadSize(sumDown);// 设置进度条最大值
					// Copies in 1024-byte chunks until the stream ends or the user cancels the
					// progress dialog, which makes isDownload false.
					while ((len = inputstream.read(buffer)) != -1
							&& m_down.isDownload()) {
						outputStream.write(buffer, 0, len);

						ava_len = ava_len + len;

						m_down.setProgress(ava_len);
					}

					outputStream.close();
					inputstream.close();
					m_down.CancelDown();// 删除进度条
					// Without a length (-1) the download is whole once the stream has ended.
					if (ava_len == sumDown || sumDown < 0 && len == -1) {
						Message message = Message.obtain();
						message.obj = filePath + "/" + fileName;

						mh.sendMessage(message);
					}
				} catch (Exception e) {
					// A failure while connecting, reading or writing closes the progress dialog
					// without prompting.
					Log.e("agent.load().e", e.toString());
					m_down.CancelDown();

				}

			}
		};
		m_load.start();
	}
	
	// 下载完成后提示安装
		class LoadHandler extends Handler {
			public LoadHandler(Looper looper) {
				super(looper);
			}

			@Override
			public void handleMessage(final Message msg) {
				try {

					// obj carries the full path of the saved file, as built by startLoad.
					final String filePath = msg.obj.toString();

					m_down.CancelDown();
					Dialog dialog = new AlertDialog.Builder(context)
							.setTitle("提示")
							.setMessage("下载完成。点击安装")
							.setPositiveButton("确定",// 设置确定按钮
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int whichButton) {

											// Opens the file with the package-archive MIME type so
											// the system installer handles it.
											Intent i = new Intent(
													Intent.ACTION_VIEW);
											i.setDataAndType(
													Uri.parse("file://"
															+ filePath),
													"application/vnd.android.package-archive");
											// 安装页面
											context.startActivity(i);
										}
									}).create();// 创建
					// 显示对话框
					dialog.show();
					dialog.setCancelable(false);

				} catch (Exception ex) {

				}

			}

		}
}
