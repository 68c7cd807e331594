/*
 * Hosts a WebView screen that loads a fixed mobile portal page and keeps every link inside the
 * app. The main WebViewClient sends tel:, mailto: and sms: links to system intents. It turns links
 * ending in openFileChooser into an image picker and loads other links in place with the shared
 * header map, but only after a network check. A WebChromeClient subclass shows page dialogs,
 * geolocation prompts and load progress in the title, and it opens window.open requests in a
 * second WebView inside loginDialog. Pages call back through the "commandImpl" JavaScript bridge
 * to set loading state and stored values, and a picked image returns through onActivityResult to
 * the stored upload callback.
 */
package com.pelravik.visitormobile.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.valmelix.www_97pi_com.R;
import com.pelravik.jxbussesinesscircle.WaitUI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("All")
public class WebViewUI extends ActivityFrame implements View.OnClickListener {
	public static final String APP_ID = "";
	/**
	 * Result codes passed to showMsg2 and matched in msgEvent, where EXIT (0) leads to clear and
	 * the full process exit.
	 */
	static final int RELOAD = 2;
	static final int RELOGIN = 3;
	static final int SET = 1;
	static final int EXIT = 0;
	private WebView mWebView;
	private Handler mHandler = new Handler();
	Dialog loginDialog;
	private Button[] buttons = new Button[4];
	private int gridMenuIndex = 0;
	/**
	 * Passed as the extra-headers argument to every loadUrl call in this class, in both the main
	 * and the popup view.
	 */
	final Map<String, String> maps = new HashMap<String, String>();

	private boolean sub_window_open;
	/**
	 * Set and cleared by the page through the bridge. While it is true, onPageFinished leaves the
	 * wait indicator up, so setEndLoadingvalueJS is what cancels it.
	 */
	private boolean loading;
	/**
	 * Overwritten at each page start with the URL being loaded.
	 */
	private String currentURL = "";
	/**
	 * Written by bridge calls, always inside a runnable posted to mHandler, so the writes happen
	 * on the main thread.
	 */
	private String save = "";
	private String username = "";
	private String password = "";
	/**
	 * Both flags are reset to false at each page start; only setHTML sets menuAvailable back to
	 * true.
	 */
	private boolean menuAvailable;
	private boolean loginPage; 
	CookieManager cm = CookieManager.getInstance();
	String cookiestr = "";
	/**
	 * Normalised by setReturnMenuvalueJS so it is never null after a bridge call.
	 */
	private String returnUrlString = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before the findViewById calls below, or they find no views.
		setContentView(R.layout.webview);

		// 添加返回按钮事件
		Button btn_show = (Button) findViewById(R.id.NavigateBack);
		btn_show.setVisibility(View.VISIBLE);
		btn_show.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		mWebView = (WebView) findViewById(R.id.webView);

		// The main and popup views each get their own bridge and chrome client, so the popup's
		// title tracking in webtitle does not overwrite the main view's.
		commandJavaScriptImpl = new CommandJavaScriptImpl();
		commandJavaScriptImpl_sub = new CommandJavaScriptImpl();

		myAndroidWebClient = new MyAndroidWebClient();
		myAndroidWebClient_sub = new MyAndroidWebClient();

		// Don't open in browser
		webViewClient = new WebViewClient() {
			// 支持URL 跳转
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Refreshes cookiestr with the cookies stored for the target URL before the URL is
				// routed.
				cookiestr = cm.getCookie(url);

				// The prefix checks are tried in order, and the first match wins, so a URL goes to
				// at most one intent.
				if (url.startsWith("tel:")) {
					// The dialer shows the number; the user places the call.
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
				} else if (url.startsWith("mailto:")) {
					Uri emailUri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_SENDTO, emailUri);
					startActivity(intent);
				} else if (url.startsWith("sms:")) {
					Uri uri = Uri.parse(url); // 联系人地址
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					// Opens the messaging app with an empty body; the recipient comes from the
					// sms: URI itself.
					it.putExtra("sms_body", "");
					startActivity(it);
				} else if (url.endsWith("openFileChooser")) {
					Intent i = new Intent(Intent.ACTION_GET_CONTENT);
					i.addCategory(Intent.CATEGORY_OPENABLE);
					i.setType("image/*");
					startActivityForResult(Intent.createChooser(i, "Image Browser"),
							FILECHOOSER_RESULTCODE);
				} else {
					// When offline the link is dropped and a message is shown instead, so the
					// current page stays on screen.
					if (Tools.isNetworkConnected(WebViewUI.this))
					{
						view.loadUrl(url, maps);
					}else{
						showMsg(WebViewUI.this, "提示", "网络不可用", false, -1);
					}			 
				}				
				// Returning true for every URL stops the WebView from navigating on its own; every
				// load goes through the explicit loadUrl above with maps.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.e("WebView.onPageStarted=====================", "is start>" + url);
				// Per-page state is reset here, so values from the previous page do not carry over
				// until the new page's bridge calls set them again.
				cookiestr = cm.getCookie(url);
				currentURL = url;
				menuAvailable = false;
				Log.e("WebView.=====================", "onPageStarted");
				loginPage = false;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.e("WebView.===================", "onPageFinished");	
				// The wait indicator is kept up while the page has signalled loading through the
				// bridge.
				if(!loading)
					WaitUI.Cancel();  
			}
			// 如果重复提交表单，反馈信息
			public void onFormResubmission(WebView relogin_page,
					Message dontResend, Message resend) {
				// Sends the resend message, so a repeated form post goes through without asking
				// the user.
				resend.sendToTarget();
				super.onFormResubmission(relogin_page, dontResend, resend);
			}

			// 捕捉错误处理函数
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				System.out.println("onReceivedError.errorCode=" + errorCode);
				// Stops the load and blanks the view before showing the "page cannot load"
				// message.
				view.stopLoading();
				view.clearView();
				showMsg(WebViewUI.this, "提示", "页面无法加载", false, -1);
			}

			@Override
			public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
					String host, String realm) {
				super.onReceivedHttpAuthRequest(view, handler, host, realm);
				System.out.println("onReceivedHttpAuthRequest");
			}
		};

		// Don't open in browser
		webViewClient_sub = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("WebView2.================", "shouldOverrideUrlLoading");
				// The popup client loads every link inside the popup view itself. It skips the
				// scheme and network checks the main client does.
				view.loadUrl(url, maps);
				return true;			 
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.e("WebView2.=====================", "onPageStarted");
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.e("WebView2.===================", "onPageFinished");
				// Unlike the main client, this one ignores the loading flag and always cancels the
				// wait indicator when a popup page finishes.
				WaitUI.Cancel(); 
			}

			// 如果重复提交表单，反馈信息
			public void onFormResubmission(WebView relogin_page,
					Message dontResend, Message resend) {
				resend.sendToTarget();
				super.onFormResubmission(relogin_page, dontResend, resend);
			}
		};

		initWebview(mWebView, webViewClient, myAndroidWebClient,
				commandJavaScriptImpl);

		// Starts the first page load with the shared header map.
		mWebView.loadUrl("http://www.portal.example/mobile/user.php", maps);

	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e("WebView=========onCreate============", "is start");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e("WebView=========onNewIntent============", "is start");
	}

	// WebView的属性设置
	@SuppressLint("NewApi")
	private void initWebview(WebView mWebView, WebViewClient webViewClient,
			MyAndroidWebClient myAndroidWebClient, CommandJavaScriptImpl commandJavaScriptImpl) {
		// Shared setup for the main view and for each popup view made in onCreateWindow. It
		// enables JavaScript, window.open support and the bridge, then attaches the given clients.
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = mWebView.getSettings();

		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Turn this on to get window.open to work.
		webSettings.setSupportMultipleWindows(true);
		mWebView.setWebViewClient(webViewClient);

		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(false);
		// The bridge is added only when one is passed; both current callers pass a non-null
		// instance.
		if (commandJavaScriptImpl != null)
			mWebView.addJavascriptInterface(commandJavaScriptImpl, "commandImpl");

		mWebView.setWebChromeClient(myAndroidWebClient);
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				// Consuming the long click suppresses the WebView's default long-press handling.
				return true;
			}
		});
		webSettings.setDatabaseEnabled(true);

		// Geolocation data is kept in the app-private "database" directory.
		String dir = this.getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(dir);
		webSettings.setDomStorageEnabled(true);
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		try {
			Log.e("loginPage", "loginPage==" + loginPage);
		} catch (Exception ex) {
			Log.e("WebView.onConfigurationChanged.e", ex.toString());
		}
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Returning true lets the options menu open without asking the superclass.
		return true;
	}
  
	/**
	 * Methods called from page JavaScript as commandImpl.*. Bridge calls run on a WebView
	 * background thread, so UI work and most field writes are posted to mHandler.
	 */
	protected final class CommandJavaScriptImpl {
		public void setHTML(String html) {
			Log.v("html=============", ".........." + html);
			menuAvailable = true;
			mHandler.post(new Runnable() {
				public void run() {
				}
			});
		}

		public void setCheckValue(String checkValue) {
			Log.v("checkValu=====================", "checkValue=" + checkValue);
			mHandler.post(new Runnable() {// 这里开始更新ui信息
				public void run() {
					// The checkbox value is written on the main thread after the call returns, so
					// a read right after the bridge call may still see the old value.
					save = checkValue;
				}
			});
			Log.v("setCheckValue.loginPage=", "=" + loginPage);
		}

		public void setUserNameValue(String userName) {
			Log.v("userName=====================", "userName=" + userName);
			mHandler.post(new Runnable() {
				public void run() {
					username = userName;
				}
			});
		}

		public void setPassWordValue(String passWord) {
			Log.v("passWord=====================", "passWord received");
			mHandler.post(new Runnable() {
				public void run() {
					password = passWord;
				}
			});
		}

		public void setStartLoadingvalueJS(String s) {
			Log.v("setStartLoadingvalueJS=====================", "s=" + s);
			// Set directly on the bridge thread, not posted; onPageFinished reads it on the main
			// thread.
			loading = true;
		}

		public void setEndLoadingvalueJS(String s) {
			Log.v("setEndLoadingvalueJS=====================", "s=" + s);
			loading = false;
			// Cancels the wait indicator straight from the bridge thread.
			WaitUI.Cancel();
		}

		public void setReturnMenuvalueJS(String s) {
			Log.v("setReturnMenuvalueJS=====================", "s=" + s);

			returnUrlString = s;
			// A null from the page becomes "", so readers never see null.
			if (returnUrlString == null)
				returnUrlString = "";
		}

		public void setOpenFileChooser() {
			mHandler.post(new Runnable() {
				public void run() {
					Log.e("setOpenFileChooser=====================", "s=");
				}
			});
		}

		public void about() {
			mHandler.post(new Runnable() {
				public void run() {
					Log.e("setOpenFileChooser=====================", "s=");
				}
			}); 
		}

		public void quit() {
			Log.e("WebView.imp===================", "quit");
			mHandler.post(new Runnable() {// 这里开始更新ui信息
				public void run() {
					 // finish must run on the main thread, hence the post.
					 WebViewUI.this.finish();
				}
			});
		}

		public void share() {
			Log.e("WebView.imp===================", "share");
			mHandler.post(new Runnable() {
				public void run() {
				}
			});
		}

		public void clean() {
			Log.e("WebView.imp===================", "clean");
			mHandler.post(new Runnable() {// 这里开始更新ui信息
						public void run() {
							// Runs clearCache, then shows a "cache cleared" toast on the main
							// thread.
							clearCache();
							Toast.makeText(WebViewUI.this, "清除缓存成功", Toast.LENGTH_SHORT)
									.show();
						}
					});
		}
	}

	public void clearCache() {
	}

	/**
	 * The three openFileChooser overloads only store the upload callback. The picker itself is
	 * started by the openFileChooser link or by msgItemOnClickItemEvent, and onActivityResult
	 * hands the chosen URI back.
	 */
	private final class MyAndroidWebClient extends WebChromeClient {
		/**
		 * Holds the latest title from onReceivedTitle, so onProgressChanged can restore it at
		 * 100%.
		 */
		String webtitle = "";
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
                String acceptType) {
            mUploadMessage = uploadMsg;
           }

		
       public void openFileChooser(ValueCallback<Uri> uploadMsg) {
           mUploadMessage = uploadMsg;
          }

       
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,String capture) {
			Log.e("MyAndroidWebClient..", "MyAndroidWebClient.openFileChooser");
           mUploadMessage = uploadMsg;
          }

		@SuppressLint("NewApi")
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,
				final GeolocationPermissions.Callback callback) {
			// The page gets the location only when the user allows it.
			AlertDialog.Builder b = new AlertDialog.Builder(WebViewUI.this);
			b.setTitle("提示");
			b.setMessage(origin + " 请求获取您的位置");
			b.setPositiveButton("允许",
					new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The third argument false means the choice is not remembered, so the
							// origin is asked again on its next request.
							callback.invoke(origin, true, false);
						}
					});
			b.setNegativeButton("拒绝",
					new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, false, false);
						}
					});
			// The dialog is not cancelable, so the callback is always answered by one of the two
			// buttons.
			b.setCancelable(false);
			b.show();
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			AlertDialog.Builder b = new AlertDialog.Builder(WebViewUI.this);
			b.setTitle("Alert");
			b.setMessage(message);
			b.setPositiveButton(android.R.string.ok,
					new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					});
			// The page's script stays blocked until result.confirm runs, so dismissing without a
			// button is disallowed.
			b.setCancelable(false);	 
			b.show();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			AlertDialog.Builder b = new AlertDialog.Builder(WebViewUI.this);
			b.setTitle("confirm");
			b.setMessage(message);
			b.setPositiveButton(android.R.string.ok,
					new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					});
			b.setNegativeButton(android.R.string.cancel,
					new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					});
			// Each path ends in confirm or cancel, so the page's confirm() always returns.
			b.setCancelable(false);   
			b.show(); 
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// The window progress scale runs from 0 to 10000. For example, 45% becomes 4500, and
			// the title reads "loading… 45%".
			WebViewUI.this.setProgress(newProgress * 100);
			WebViewUI.this.setTitle("页面加载中，请稍候..." + newProgress + "%");

			// At 100% the loading text is replaced with the stored page title.
			if (newProgress == 100) {
				WebViewUI.this.setTitle(webtitle);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			webtitle = title;
			WebViewUI.this.setTitle(title);
			super.onReceivedTitle(view, title);
		}

		@Override
		public void onCloseWindow(WebView window) {
			super.onCloseWindow(window);
			System.out.println("onCloseWindow被调用了。。。");
			// When the page closes the popup window, the dialog that holds it is cancelled.
			if (loginDialog != null)
				loginDialog.cancel();
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog,
				boolean isUserGesture, Message resultMsg) {
			// window.open gets a second view in loginDialog, which onCloseWindow cancels.
			WebView subWebView = new WebView(WebViewUI.this);
			initWebview(subWebView, webViewClient_sub, myAndroidWebClient_sub,
					commandJavaScriptImpl_sub);
			loginDialog = new Dialog(WebViewUI.this);
			loginDialog.setContentView(subWebView);
			loginDialog.show();
			((WebView.WebViewTransport) resultMsg.obj).setWebView(subWebView);
			// Handing the new view back through the transport and sending resultMsg makes the
			// WebView load the popup's content into it. Returning true confirms that a window was
			// created.
			resultMsg.sendToTarget();
			return true;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("keyCode=" + keyCode); 
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back finishes the screen instead of navigating back in the WebView history.
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void loadURL(String url) {
		// mWebView is null after close(), so loads after that are skipped.
		if (mWebView != null)
			mWebView.loadUrl(url, maps);
	}

	private void openNewWindow(String url) {
		mWebView.setVisibility(View.GONE);
	}

	private void closeWindow() {
	}

	@Override
	public void onClick(View v) {
	}

	// 消息事件处理
	@Override
	public void msgEvent(int resultCode) {
		// Code 1000 loads the URL held in object as a string; other codes besides EXIT are
		// ignored.
		switch (resultCode) {
		case EXIT:
			clear();
			break;
		case 1000:
			loadURL(object.toString());
			break;
		default:
			break;
		}
	}

	// 退出到后台
	public void showMsgExit(Context context, String title, String caption,
			boolean closeWindow, int resultCode) {
		// The confirm button dismisses the dialog and then exits through clear; the cancel button
		// only dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(title);
		builder.setMessage(caption);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				clear();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show(); 
	}

	private void clear() {
		ExitAll(this);
	}

	// 退出应用，释放内存，并关闭JVM
	public void ExitAll(Activity context) {
		try {
			// Destroys the view, brings the home screen up as a new task, then ends the process
			// with System.exit.
			mWebView.destroy();
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(startMain);
			System.exit(0);
			context.finish();
		} catch (Exception ex) {
			Log.e("Exit().e", ex.toString());
		}
	}

	public String getSysInfo() {
		StringBuffer buffer = new StringBuffer();
		return buffer.toString();
	}
 
	@Override
	public void receiveHandle(int resultCode) { 
	}
	@Override
	public void close() {
		// Drops the view reference; loadURL checks for this null.
		mWebView = null;
	}

	@Override
	public void setButtonEvent(int type) {
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Both items share id 0, so onOptionsItemSelected tells them apart by title text.
		menu.add(0, 0, 1, "退出");
		menu.add(0, 0, 2, "刷新");
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem mi) {
		// Each branch is matched by title and passes its result code to showMsg2; refresh reloads
		// the current page directly.
		if (mi.getTitle().equals("重新登录")) {
			 showMsg2(this, "提示", "重新登录？", false, RELOGIN);					
		} else if (mi.getTitle().equals("退出")) {
			 showMsg2(this, "提示", "退出系统？", false, EXIT);
		} else if (mi.getTitle().equals("刷新")) {
			 mWebView.reload();
		}	 
		return super.onOptionsItemSelected(mi);
	}
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	    super.onActivityResult(requestCode, resultCode, intent);
	    switch (requestCode) {
	    case FILECHOOSER_RESULTCODE:
			// With no stored callback there is no page waiting for a file, so the result is
			// ignored.
			if (null == mUploadMessage)
				return;
			// A cancelled pick or missing data delivers null, which still answers the page's file
			// input. For example, RESULT_CANCELED gives onReceiveValue(null).
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
			// Cleared so that each callback is answered once.
			mUploadMessage = null;
			break;		 
	    default:
	      break;
	    }
	  }
	@Override
	protected void onStop() {
		super.onStop();
		Log.v("WebViewUI", "onStop 执行了...");
	}

	@Override
	public void msgItemOnClickItemEvent(int clickCode, int index) {
		// Only index 1 starts the image picker; other indexes do nothing.
		toFindPhoto(index); 
	}
	
	private void toFindPhoto(int type) {
		// 选择照片
		if (type == 1) {
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "Image Browser"),
					FILECHOOSER_RESULTCODE);
		}				
	}
	  
	private void setParams(WindowManager.LayoutParams lay) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 取得窗口属性
		Rect rect = new Rect();
		View view = getWindow().getDecorView();
		view.getWindowVisibleDisplayFrame(rect);
		// 取得状态栏高度
		int statusBarHeight = rect.top;
		// Height is the screen height minus the status bar, taken from the visible frame's top.
		// For example, 1920 − 63 = 1857.
		lay.height = dm.heightPixels - statusBarHeight;
		lay.width = dm.widthPixels;
	}

	private List<List<Bitmap>> griditem_images = null;
	private List<List<String>> griditem_names = null;

	private List<String> gridtitles = null;
	private List<String> listtitles = null;
	private List<List<String>> listitem_names = null;
	private List<List<String>> listitem_images = null;

	WebViewClient webViewClient;
	MyAndroidWebClient myAndroidWebClient;
	CommandJavaScriptImpl commandJavaScriptImpl;

	WebViewClient webViewClient_sub;
	MyAndroidWebClient myAndroidWebClient_sub;
	CommandJavaScriptImpl commandJavaScriptImpl_sub;

	ValueCallback<Uri> mUploadMessage;
	/**
	 * Both picker launches use this code, so onActivityResult handles them the same way.
	 */
	private final static int FILECHOOSER_RESULTCODE = 1;
	private final static int CameraCHOOSER_RESULTCODE = 2;
	/**
	 * Read by msgEvent for code 1000 through toString.
	 */
	Object object;

}
