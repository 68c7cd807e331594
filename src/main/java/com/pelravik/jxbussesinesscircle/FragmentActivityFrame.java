/*
 * Abstract base activity that wraps fragment transactions, a main-thread message handler, a list
 * dialog and a double-press back exit. Each sendMessage overload posts a Message to the private
 * handler, which passes it to the subclass's receiveMessageHandle. showMsgItem's dialog calls
 * msgItemOnClickItemEvent with the caller's clickCode and the tapped index. Pressing back twice
 * within two seconds clears the shared cookie string, marks the application as logged out and
 * finishes the activity.
 */
package com.pelravik.jxbussesinesscircle;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelravik.baidumap.DemoApplication;
import com.pelravik.visitormobile.tool.HttpConnect;

@SuppressLint({ "DefaultLocale", "HandlerLeak" })
public abstract class FragmentActivityFrame extends FragmentActivity {
	public static final String TAG = FragmentActivityFrame.class
			.getSimpleName();
	public int FILL_PARENT = ViewGroup.LayoutParams.FILL_PARENT;

	public FragmentManager fManager;
	public FragmentTransaction fTransaction;
	/**
	 * 保存共享信息
	 */
	public SharedPreferences save;

	public FragmentActivityFrame() {
		fManager = getSupportFragmentManager();
		fTransaction = fManager.beginTransaction();
	}

	/**
	 * 添加Fragment
	 * 
	 * @param id
	 *            layout的id
	 * @param fragment
	 */
	public void add(int id, Fragment fragment) {
		// A committed transaction cannot be reused, so each add begins a new one and stores it in
		// fTransaction.
		fTransaction = fManager.beginTransaction();
		fTransaction.add(id, fragment);
		fTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		fTransaction.commit();
	}

	/**
	 * 移除Fragment
	 * 
	 * @param fragment
	 */
	public void remove(Fragment fragment) {
		fTransaction = fManager.beginTransaction();
		fTransaction.remove(fragment);
		fTransaction.commit();
	}

	public void showBackStack() {
		// popBackStack runs asynchronously and only undoes transactions that were added to the
		// back stack.
		fManager.popBackStack();
		Log.i("FragmentActivity", "FragmentActivity-->showBackStack");
	}

	/**
	 * 用来接收消息的handler
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			receiveMessageHandle(msg);
		}
	};

	public void ShowToast(String display) {
		Toast.makeText(this, display, Toast.LENGTH_SHORT).show();
	}

	public void Exit() {
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			System.exit(0);
			finish();
		} catch (Exception e) {
			Log.e("Exit().e", e.toString());
		}
	}

	/**
	 * 消息提示框点击事件
	 */
	public void showMsgItem(String[] Items, final int clickCode) {

		DialogInterface.OnClickListener OnButtonClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the zero-based index of the tapped entry in Items.
				msgItemOnClickItemEvent(clickCode, which);
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(
				"").setItems(Items, OnButtonClickListener);
		builder.show();
	}

	public void sendMessage(Message message) {
		handler.sendMessage(message);
	}

	/**
	 * 消息提示框点击事件
	 */
	public abstract void msgItemOnClickItemEvent(int clickCode, int whichButton);

	/** 发送无参数的消息. */
	public void sendMessage(int what) {
		// Message.obtain takes a Message from the shared pool instead of allocating a new one.
		Message tm = Message.obtain();
		tm.what = what;
		handler.sendMessage(tm);
	}

	/** 发送携带String对象的消息. */
	public void sendMessage(int what, String str) {
		Message tm = Message.obtain();
		tm.what = what;
		tm.obj = str;
		handler.sendMessage(tm);
	}

	/**
	 * 接收消息处理
	 */
	public abstract void receiveMessageHandle(Message msg);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// mkeyTime starts at 0, so the first press always shows the hint. Example: a press at
			// 10000 ms stores the time, and a second press at 11500 ms is 1500 ms later, at most
			// 2000, so it logs out. A press at 12500 ms would instead show the hint again and
			// restart the wait.
			if ((System.currentTimeMillis() - mkeyTime) > 2000) {
				mkeyTime = System.currentTimeMillis();
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
			} else {
				// Logging out drops the stored cookie and resets the app-wide login flag.
				// List_home_Adapter reads that flag to choose between the retail and agent price
				// labels.
				HttpConnect.cookieString = "";
				DemoApplication.getInstance().isLogin = false;
				finish();
			}

			// Back is consumed in both branches, so the default back handling never runs.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private long mkeyTime;

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		Log.e("aaaaaaa", "ppppppppppppppp");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("aaaaaaa", "aqqqqqqqqqqq");
	}
}
