/*
 * Settings screen with a titled header, a back button and a column of buttons; About opens
 * MoreActivity and Tutorial opens showActivity. myMessageHandler runs an update check. On what 0 a
 * worker thread fetches an XML document over HTTP GET and compares its version element with the
 * installed versionName from getVersion. A mismatch posts what 5 with the download url, which is
 * passed to UpDate.toUpgrade on the main thread. A match, or no response at all, posts what 2,
 * which shows the latest-version toast.
 */
package com.pelravik.jxbussesinesscircle.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valmelix.www_97pi_com.R;
import com.pelravik.jxbussesinesscircle.UpDate;
import com.pelravik.visitormobile.tool.HttpConnect;

public class setActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉窗口标题
		setContentView(R.layout.activity_set);
		// Listeners are set on button1 to button4, but onClick has cases only for button1, button2
		// and NavigateBack, so clicks on the other two match no case.
		Button btnset = (Button) findViewById(R.id.button1);
		btnset.setOnClickListener(this);
		Button btnscan = (Button) findViewById(R.id.button2);
		btnscan.setOnClickListener(this);
		Button btnfaceback = (Button) findViewById(R.id.button3);
		btnfaceback.setOnClickListener(this);
		Button btnupdate = (Button) findViewById(R.id.button4);
		btnupdate.setOnClickListener(this);
		Button button = (Button) findViewById(R.id.button5);
		
		   TextView Navigateimg = (TextView) findViewById(R.id.Navigateimg);
	        Navigateimg.setVisibility(View.GONE);
			TextView btntitle = (TextView) findViewById(R.id.tvHeaderTitle);
			btntitle.setVisibility(View.VISIBLE);
			btntitle.setText("设置");
			
			Button  btn_close = (Button)findViewById(R.id.NavigateBack);
			btn_close.setVisibility(View.VISIBLE);
			btn_close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:// 关于
			Intent intent2 = new Intent();
			intent2.setClass(setActivity.this, MoreActivity.class);
			startActivity(intent2);
			break;
		case R.id.button2:// 教程
			Intent intent3 = new Intent();
			intent3.setClass(setActivity.this, showActivity.class);
			startActivity(intent3);
			break;
		case R.id.NavigateBack:
			finish();
			break;
		}
		
	}
	
	@SuppressLint("HandlerLeak")
	Handler myMessageHandler = new Handler() {
	@Override
	@SuppressLint("SimpleDateFormat")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
		

			// The fetch runs on its own thread because Android does not allow network calls on the
			// main thread; results come back only as messages.
			new Thread(new Runnable() {
				public void run() {
					
					byte[] ret = HttpConnect.getInstance().sendDataByHttpGet(
							"http://203.0.113.2:8080/mdm2/app2.xml");

					if (ret != null) {
						// 返回有信息，说明连接到服务器正常
						String str = new String(ret);
						String version = HttpConnect.getContent(
								str, "version");
						Log.e("ver", version);
						
						// 与本地安装的版本进行比较
						if (!version.equals( getVersion())) {
							Message ms = new Message();
							ms.what = 5;
							// The url travels in obj; case 5 calls toString on it, so it must not
							// be null when it gets there.
							ms.obj = HttpConnect.getContent(str,
									"url");
							myMessageHandler.sendMessage(ms);
							
						} else {
							Message ms = new Message();
							ms.what = 2;
							myMessageHandler.sendMessage(ms);
						}
					} else {
				
						// 返回无信息，说明连接到服务器错误
						Message ms = new Message();
						ms.what = 2;
						myMessageHandler.sendMessage(ms);
					}
				}
			}).start();

			break;
		case 1:
			Toast.makeText(setActivity.this,
					"无法连接到服务器，请检查网络", Toast.LENGTH_SHORT).show();
			break;
		// Case 2 is reached both when the versions match and when the GET returned null, so both
		// show the same toast.
		case 2:
		
			Toast.makeText(setActivity.this,
					"当前版本为最新版本", Toast.LENGTH_SHORT).show();
			break;
		
		case 5:
	
			UpDate update = new UpDate(setActivity.this, msg.obj.toString());
			update.toUpgrade();
			break;
		}
	}
};


	/**
	 * Reads versionName for this app's own package; if the lookup throws, it returns an empty
	 * string.
	 */
	public String getVersion() {
		String versionName = "";
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			versionName = info.versionName;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
