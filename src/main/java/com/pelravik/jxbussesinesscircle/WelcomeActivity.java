/*
 * Startup screen that resets login and cookie state, checks the app version, then loads the
 * catalog before opening the main tabs. onCreate starts Task, which fetches a JSON version list
 * and compares its apkid with the installed versionName. When they differ, a non-cancelable dialog
 * offers a DownloadManager download of the APK; otherwise, on a parse failure, or on "cancel",
 * message 0 goes to myMessageHandler. That message starts GetProductType, which fetches four XML
 * feeds off the main thread and posts 2 (open MainTabActivity) or 1 (toast and finish). Background
 * work reaches the UI only through what codes posted to myMessageHandler.
 */
package com.pelravik.jxbussesinesscircle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmelix.bean.ProductType;
import com.valmelix.bean.TProduct;
import com.valmelix.www_97pi_com.R;
import com.pelravik.baidumap.DemoApplication;
import com.pelravik.visitormobile.tool.CompleteReceiver;
import com.pelravik.visitormobile.tool.HttpConnect;
import com.pelravik.visitormobile.tool.ParserXML;
import com.pelravik.visitormobile.tool.StreamTools;
import com.pelravik.visitormobile.tool.ToastUtils;

import java.io.InputStream;
import java.util.ArrayList;

import load.DebugLog;
import load.Loading;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class WelcomeActivity extends Activity {

	private static final String TAG = WelcomeActivity.class.getSimpleName();
	SharedPreferences save;
	InputStream in = null;
	boolean changeip = false;
	/**
	 * Set by Task to the "imgid" of the last version entry that has one.
	 */
	String id = "";
	/**
	 * Set by Task to the "apkid" of the last version entry that has one; if none has it, the ""
	 * here is compared with versionName and an update is offered.
	 */
	String appid = "";
	
	/**
	 * Mode codes for createLoadingDialog's second button: "1" labels it exit and finishes, "0"
	 * labels it cancel and continues to the product load, and "2" matches neither branch, so the
	 * button keeps its layout text and does nothing.
	 */
	private static final String DOWNLOAD_NOW = "1";
	private static final String DOWNLOAD_LATER = "0";
	private static final String DOWNLOAD_NO = "2";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);
		// Clears the global login flag and shared cookie so the session starts fresh before any
		// request.
		DemoApplication.getInstance().isLogin = false;
		HttpConnect.cookieString = "";
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Stores a third of the screen width minus 20 px, e.g. 1080 px wide gives 360 - 20 = 340.
		DemoApplication.getInstance().width = dm.widthPixels / 3 - 20;
			new Task().execute();		
	}
	

	/**
	 * 
	 * @param httpUrl
	 *           地址
	 * @return 返回字符串
	 */
	public static String sendDataByHttpGet(String httpUrl) {
		// Returns "" on a non-200 status or any exception, so callers get an empty string rather
		// than an error.
		String str = "";
		// 创建HttpGet对象。
		final HttpGet httpRequest = new HttpGet(httpUrl);
		try {
			// 发送GET请求
			final HttpClient httpclient = new DefaultHttpClient();
			// A new DefaultHttpClient is built on every call; nothing is pooled or reused.
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			Log.e("sendDataByHttpGet.e=", e.toString());
		}
		return str;
	}

	/**
	 * Returns true whenever the strings differ, not only when the server is newer: server "1.2"
	 * against installed "1.3" still returns true.
	 */
	private boolean compareVApp(String appid) {
		String localVersion = getVersion();
		if (localVersion.equals(appid)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, so
	 * handleMessage runs on the UI thread even when background threads post to it.
	 */
	@SuppressLint("HandlerLeak")
	Handler myMessageHandler = new Handler() {

		@Override
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg) {
			Intent intent;
			switch (msg.what) {

			// GetProductType starts its own thread, so this outer thread only launches that one.
			case 0:
				new Thread(new Runnable() {
					@Override
					public void run() {
						GetProductType();
					}
				}).start();
				break;
			case 1:
				Toast.makeText(WelcomeActivity.this, "无法连接到服务器，请检查网络", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 2:
				intent = new Intent();
				intent.setClass(WelcomeActivity.this, MainTabActivity.class);
				// REORDER_TO_FRONT brings an existing MainTabActivity in the task forward instead
				// of stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				WelcomeActivity.this.startActivity(intent);
				finish();
				break;
			// Builds a fixed list of six types, then posts 2 to itself so it continues exactly
			// like a successful load.
			case 3:
			
				DemoApplication.getInstance().list = new ArrayList<ProductType>();
				ProductType pt = new ProductType();
				pt.id = "1";
				pt.TypeName = "牛仔裤";
				DemoApplication.getInstance().list.add(pt);
				pt = new ProductType();
				pt.id = "2";
				pt.TypeName = "连衣裙";
				DemoApplication.getInstance().list.add(pt);
				pt = new ProductType();
				pt.id = "3";
				pt.TypeName = "短裤";
				DemoApplication.getInstance().list.add(pt);	
				pt = new ProductType();
				pt.id = "4";
				pt.TypeName = "风衣";
				DemoApplication.getInstance().list.add(pt);	
				pt = new ProductType();
				pt.id = "5";
				pt.TypeName = "长连衣裙";
				DemoApplication.getInstance().list.add(pt);	
				pt = new ProductType();
				pt.id = "6";
				pt.TypeName = "帽子";
				DemoApplication.getInstance().list.add(pt);	
				
				Message message = Message.obtain();
				message.what = 2;
				myMessageHandler.sendMessage(message);
				break;
			// msg.obj must be non-null; toString() on null throws here.
			case 5:
				UpDate update = new UpDate(WelcomeActivity.this, msg.obj.toString());
				update.toUpgrade();
				break;
			}
		}

	};
		
	class Task extends Loading<String, String> {
		private InputStream input;
		private String mStr;

		@Override
		public String doInBackground(String... params) {
			// sendDataByHttpGet never returns null, so a failed request reaches doTaskWithResult
			// as "".
			mStr = sendDataByHttpGet("http://www.updates.example/appserver/app/json.php");
			DebugLog.e(getClass(), "mstr=" + mStr);
			return mStr;
		}

		@Override
		public void doTaskWithResult(String result) {
			if (result != null) {
				try {
					// An empty or malformed response throws here and falls into the catch, so an
					// unreachable version server still leads to the product load.
					JSONObject jsonObject = new JSONObject(result);
					JSONArray jsonObjectVer = jsonObject.getJSONArray("version");
					for (int i = 0; i < jsonObjectVer.length(); i++) {
						JSONObject jsonObjectImg = (JSONObject) jsonObjectVer.get(i);
						if (jsonObjectImg.has("imgid")) {
							id = jsonObjectImg.getString("imgid");
						}
						if (jsonObjectImg.has("apkid")) {
							appid = jsonObjectImg.getString("apkid");
						}
					}
					// Uses appid after the loop, i.e. the last apkid found.
					boolean isUpdateApp = compareVApp(appid);
					if (isUpdateApp) {
								String Appurl = "http://www.updates.example/appserver/app/files/app.apk";
		
								// DOWNLOAD_LATER makes the second button "取消", which continues to
								// the product load instead of quitting.
								createLoadingDialog(WelcomeActivity.this, "", DOWNLOAD_LATER, Appurl).show();
					} else {
						Message ms = new Message();
						ms.what = 0;
						myMessageHandler.sendMessage(ms);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message ms = new Message();
					ms.what = 0;
					myMessageHandler.sendMessage(ms);
				}
			}
		}
	}


	/**
	 * Trims before storing; a null content throws.
	 */
	@SuppressLint("NewApi")
	public static void copy(String content, Context context) {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(content.trim());
	}

	/**
	 * 实现粘贴功能
	 */
	@SuppressLint("NewApi")
	public static String paste(Context context) {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		CharSequence text = cmb.getText();
		// 剪贴板为空时返回空字符串
		return text == null ? "" : text.toString().trim();
	}

	/**
	 * 得到自定义的下载dialog
	 */
	private Dialog createLoadingDialog(Context context, String msg, String ismethod, String Appurl) {

		  LayoutInflater inflater = LayoutInflater.from(context);
		  // Inflated with no parent; only the inner dialog_view layout is handed to the dialog
		  // below.
		  View v =inflater.inflate(R.layout.downloaddialog1, null);// 得到加载view
		  LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局

		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		tipTextView.setText(msg);
		Button button1 = (Button) v.findViewById(R.id.dialog_button_1);
		Button button2 = (Button) v.findViewById(R.id.dialog_button_2);

		button1.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Disabling the button stops repeated taps from enqueueing duplicate downloads;
				// the dialog stays open.
				button1.setEnabled(false);
				ToastUtils.toast(context, "开始下载,请在通知栏中查看");
				// Uses the activity's getSystemService, not the passed context.
				DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
				Uri uri = Uri.parse(Appurl);
				DownloadManager.Request request = new DownloadManager.Request(uri);
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

				// The id returned by enqueue is stored in the static CompleteReceiver.APP_ID,
				// overwriting any earlier value.
				request.setVisibleInDownloadsUi(true);

				// 将下载请求放入队列
				CompleteReceiver.APP_ID = downloadManager.enqueue(request);
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (ismethod.equals(DOWNLOAD_NOW)) {
					finish();
				} else if (ismethod.equals(DOWNLOAD_LATER)) {
					Message ms = new Message();
					ms.what = 0;
					myMessageHandler.sendMessage(ms);
				}
			}

		});
		if (ismethod.equals(DOWNLOAD_NOW)) {
			button2.setText("退出");
		} else if (ismethod.equals(DOWNLOAD_LATER)) {
			button2.setText("取消");
		}

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		// Dialog width is two thirds of the screen width, e.g. 1080 px gives 720 px.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				getWindowManager().getDefaultDisplay().getWidth() * 2 / 3, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
		return loadingDialog;

	}
	
	/**
	 * Four feeds are fetched one after another; from each parsed list only the first entry is
	 * kept, renamed and given id "0" to "3", giving a four-entry tab list. Any exception,
	 * including an empty parsed list making get(0) throw, posts 1.
	 */
	protected void GetProductType() {
		Thread t = new Thread() {

			@Override
			public void run() {
				try {
					String b1;
					HttpConnect.getInstance();
					b1 = HttpConnect
							.sendDataByHttpGet1("http://catalog.example/app/search.php?keywords=");
					ArrayList<ProductType> arrayList = ParserXML
							.getProductTypeOther(
									StreamTools.String2InputStream(b1)).arrayListTypes;
				    arrayList.get(0).TypeName="全部";
				    arrayList.get(0).id="0";
				   
				    HttpConnect.getInstance();
					String bbest = HttpConnect
							.sendDataByHttpGet1("http://www.catalog.example/app/goods_list.php?type=best");
					ArrayList<ProductType> arrayListbest = ParserXML
							.getProductTypeOtherbest(
									StreamTools.String2InputStream(bbest)).arrayListTypes;
					arrayListbest.get(0).TypeName="精品推荐";
					arrayListbest.get(0).id="1";
					 
					HttpConnect.getInstance();
					String bnew = HttpConnect
							.sendDataByHttpGet1("http://www.catalog.example/app/goods_list.php?type=new");
					ArrayList<ProductType> arrayListnew = ParserXML
							.getProductTypeOthernew(
									StreamTools.String2InputStream(bnew)).arrayListTypes;
					arrayListnew.get(0).TypeName="新品上架";
					arrayListnew.get(0).id="2";
					 
					HttpConnect.getInstance();
					String bhot = HttpConnect
							.sendDataByHttpGet1("http://www.catalog.example/app/goods_list.php?type=hot");
					ArrayList<ProductType> arrayListhot = ParserXML
							.getProductTypeOtherhot(
									StreamTools.String2InputStream(bhot)).arrayListTypes;
					arrayListhot.get(0).TypeName="热卖商品";
					arrayListhot.get(0).id="3";
					
					// what starts at 1 and becomes 2 only inside the loop, so a null b1 leaves it
					// at 1 and the failure toast is shown.
					Message message = Message.obtain();				
					message.what = 1;
					if (b1 != null) {
						DemoApplication.getInstance().tProduct= new TProduct();
						DemoApplication.getInstance().tProduct.arrayListTypes.add(arrayList.get(0));
						DemoApplication.getInstance().tProduct.arrayListTypes.add(arrayListbest.get(0));
						DemoApplication.getInstance().tProduct.arrayListTypes.add(arrayListnew.get(0));
						DemoApplication.getInstance().tProduct.arrayListTypes.add(arrayListhot.get(0));	
						// list and tProduct.arrayListTypes are the same ArrayList object, so a
						// change through either is seen by both.
						DemoApplication.getInstance().list = DemoApplication
								.getInstance().tProduct.arrayListTypes;
						for (int i = 0; i < DemoApplication.getInstance().list
								.size(); i++) {
							Log.e("http", "id= "
									+ DemoApplication.getInstance().list.get(i).id);
							Log.e("http", "TypeName= "
									+ DemoApplication.getInstance().list
											.get(i).TypeName);
							message.what = 2;
						}
					}
					myMessageHandler.sendMessage(message);

				} catch (Exception e) {
					e.printStackTrace();
					myMessageHandler.sendEmptyMessage(1);
				}
			}

		};
		t.start();
	}
	
	/**
	 * 获取软件版本号
	 */
	public String getVersion() {
		String versionName="";
		try {
			// 获取packagemanager的实例
			PackageManager manager = getPackageManager();
			// getPackageName()是你当前类的包名，0代表是获取版本信息
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
		
	}
	
/**
 * Replaces list_search with every entry parsed from the given url and renames the first to "全部",
 * keeping its id. It posts 2, which opens MainTabActivity and finishes this activity. If b is
 * null, 2 is still posted and list_search is left as it was.
 */
protected void GetProductTypeOtherSearch(final String url) {
		
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					String b;
					HttpConnect.getInstance();
					b = HttpConnect.sendDataByHttpGet1(url);
					Message message = Message.obtain();				
					message.what = 2;
					if (b != null) {
						DemoApplication.getInstance().list_search = new ArrayList<ProductType>();
						ArrayList<ProductType> arrayList = ParserXML
								.getProductTypeOther(StreamTools
										.String2InputStream(b)).arrayListTypes;
						arrayList.get(0).TypeName="全部";
						DemoApplication.getInstance().list_search.addAll(arrayList);
					}
					myMessageHandler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
	}
 
	

}
