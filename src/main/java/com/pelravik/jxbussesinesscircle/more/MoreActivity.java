/*
 * Shows the About screen: a header with the title 关于 and a back button above a WebView that opens
 * a bundled HTML page from the app assets. GetAboutInfo does an HTTP POST on a worker thread,
 * stores the returned id in the field id and posts a message to myMessageHandler. The handler runs
 * on the main thread and either loads URL plus id into the WebView (what 0) or shows a connection
 * toast (what 10). Case 0 uses myWebView, so it only works after onCreate has assigned it.
 */
package com.pelravik.jxbussesinesscircle.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valmelix.www_97pi_com.R;
import com.pelravik.visitormobile.tool.HttpConnect;

public class MoreActivity extends Activity implements View.OnClickListener {
	WebView  myWebView;
	/**
	 * Prefix of the page address; the handler appends the id fetched by GetAboutInfo to it.
	 */
	String URL="http://203.0.113.1/mdm2/sysLatype_qonep?sysLatype.id=";
	/**
	 * Written by the worker thread before it sends the message and read by the handler in case 0,
	 * so the handler always sees the id for that message.
	 */
	String id="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉窗口标题
		setContentView(R.layout.activity_more);
        TextView Navigateimg = (TextView) findViewById(R.id.Navigateimg);
        Navigateimg.setVisibility(View.GONE);
		
		TextView btntitle = (TextView) findViewById(R.id.tvHeaderTitle);
		btntitle.setVisibility(View.VISIBLE);
		btntitle.setText("关于");
		btntitle.setTextSize(19);
		
		Button  btn_close = (Button)findViewById(R.id.NavigateBack);
		btn_close.setVisibility(View.VISIBLE);
		btn_close.setOnClickListener(this);
	   
		// 1.获取webview对象
		 myWebView = (WebView) findViewById(R.id.webview);
		// 2.加载网页
		    myWebView.loadUrl("file:///android_asset/guanyu/gywm.html");
	}
	@SuppressLint("HandlerLeak")
	Handler myMessageHandler = new Handler() {
		@Override
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				myWebView.loadUrl(URL+id);		
			
				new Thread(new Runnable() {
					public void run() {
					}
				}).start();
				break;
			// Case 1 also finishes the activity after the toast, while case 10 only shows the
			// toast.
			case 1:
				Toast.makeText(MoreActivity.this, "无法连接到服务器，请检查网络", Toast.LENGTH_SHORT).show();
				finish();
				break;
				case 10:
					Toast.makeText(MoreActivity.this, "无法连接到服务器，请检查网络", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
	/**
	 * The message defaults to what 10 and becomes 0 only when the response is non-empty; then the
	 * ns1:out content is extracted and its id is read from it. An empty response gives what 10 and
	 * a toast. If an exception is thrown, it is only printed and no message is sent.
	 */
	public void GetAboutInfo(final String pName) {
		new Thread() {
			@Override
			public void run() {
				try {
					String str = HttpConnect.getInstance().sendDataByHttpPost(HttpConnect.GetLawType("0",pName));
					Log.e("More.s",  "str>>"+str);
					Message message = Message.obtain();
					message.what = 10;
					if (str.length() > 0) {
						str = HttpConnect.getContent(str,"ns1:out");
						id= HttpConnect.getContent(str, "id");
						Log.e("str.=", id);
						message.what = 0;
					}
					myMessageHandler.sendMessage(message);
			
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			
			}
		}.start();
	}
	
	/**
	 * Only the header back button is handled here, and it closes the screen.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		   case R.id.NavigateBack:
			   finish();
			   break;
		}
	}
}
