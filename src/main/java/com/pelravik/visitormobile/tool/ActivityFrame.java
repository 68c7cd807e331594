/*
 * Abstract base Activity that routes events to hooks its subclasses implement. sendHandler posts
 * an int code to mHandler, whose handleMessage passes msg.what to receiveHandle on the main
 * thread. showMsg and showMsg2 build alert dialogs whose positive button calls msgEvent with the
 * given result code and then calls close if closeWindow is set. showMsgItem shows a list, and
 * choosing an entry calls msgItemOnClickItemEvent with the click code and the index chosen.
 * onDestroy also calls close, so close can run both from a dialog button and again at destruction.
 */
package com.pelravik.visitormobile.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public abstract class ActivityFrame extends Activity {

	final public static int Constants_HeartBeatMsg = 1000;

	/**
	 * These values are all distinct, so each code sent through sendHandler can map to its own
	 * receiveHandle case.
	 */
	final public static int MSG_DOWNLOAD_FINISH = 2004;
	final public static int DOWNLOAD_RESULT_OK = 1001;
	final public static int DOWNLOAD_RESULT_FAIL = 1002;
	final public static int DOWNLOAD_REFRESH = 1003;
	final public static int DOWNLOAD_RESULT_FINISH = 1004;
	final public static int DOWNLOAD_RESULT_CANCEL = 1005;

	/**
	 * Created during field initialisation, so it is bound to the thread that builds the activity
	 * and receiveHandle runs there.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			receiveHandle(msg.what);
		}
	};

	public abstract void close();

	public abstract void receiveHandle(int handleEventCode);

	public abstract void msgEvent(int resultCode);

	public abstract void setButtonEvent(int buttonEventCode);

	public abstract void msgItemOnClickItemEvent(int resultCode, int whichButton);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v(String.valueOf(getClass()), "onDestroy is ok ");
		close();
	}

	/**
	 * The click listener casts context to ActivityFrame, so the context passed in must be an
	 * ActivityFrame, or the click throws ClassCastException.
	 */
	public void showMsg(final Context context, String title, String caption,
			final boolean closeWindow, final int resultCode) {
		Dialog dialog = new AlertDialog.Builder(context)
				.setTitle(title)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(caption)
				.setPositiveButton("\u7ead\ue1bc\u757e", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						ActivityFrame activityFrame = (ActivityFrame) context;
						activityFrame.msgEvent(resultCode);
						if (closeWindow) {
							// 关闭当前窗口
							activityFrame.close();
						}
					}
				}).create();// 创建
		// 显示对话框
		dialog.show();
	}

	// 带两个按钮的对话框，第一个按钮回调 msgEvent
	public void showMsg2(final Context context, String title, String caption,
			final boolean closeWindow, final int resultCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(title);
		builder.setMessage(caption);

		builder.setPositiveButton("\u7ead\ue1bf\ue17b",

		new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog is dismissed first, then msgEvent runs, then close if closeWindow is
				// set.
				dialog.dismiss();
				ActivityFrame activityFrame = (ActivityFrame) context;
				activityFrame.msgEvent(resultCode);
				if (closeWindow) {
					// 关闭当前窗口
					activityFrame.close();
				}
			}
		});

		// The negative button only dismisses the dialog: it calls neither msgEvent nor close.
		builder.setNegativeButton("\u9359\u6828\u79f7", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}
	
	
	/**
	 * which is the zero-based index into list; for example, tapping the third entry calls
	 * msgItemOnClickItemEvent(clickCode, 2). The dialog uses this activity as its context.
	 */
	public void showMsgItem( String[] list,final int clickCode) {
		   DialogInterface.OnClickListener listener = 
		     new DialogInterface.OnClickListener() {
		     @Override
		     public void onClick(DialogInterface dialog, int which) {
		    	 msgItemOnClickItemEvent(clickCode, which );
		     }
		 };
		  
		   AlertDialog.Builder builder = 
		    new AlertDialog.Builder(this)
		   .setTitle("\u7487\u70fd?\u590b\u5ae8")
		   .setItems(list, listener);
		   builder.show();
		  
	}
	
	// 发送消息给 mHandler，由 receiveHandle 处理
	public void sendHandler(int handelEventCode) {
		Message msg = Message.obtain();
		msg.what = handelEventCode;
		// Only queues the message, so receiveHandle runs later on the handler's thread, never
		// inside this call, even when called from the main thread.
		mHandler.sendMessage(msg);
	}
}
