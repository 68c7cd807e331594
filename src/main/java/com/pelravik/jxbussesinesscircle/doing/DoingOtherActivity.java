/*
 * Shows the first entry of DemoApplication.list_other in a pull-to-refresh grid, using the same
 * message codes as DoingActivity. Worker threads read the cache or fetch pages and post codes to
 * myMessageHandler on the main thread, which rebuilds the adapter or closes the pull indicator.
 * GetProductInfo replaces list with a new copy instead of refilling it in place, so each reload
 * needs a new adapter. productTypeNext tracks the last page: pull-up appends the page at its next
 * URL, and pull-down reloads the copy from the cache. ini rebuilds or refreshes the grid after a
 * login result.
 */
package com.pelravik.jxbussesinesscircle.doing;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmelix.bean.ProductInfo;
import com.valmelix.bean.ProductType;
import com.valmelix.www_97pi_com.R;
import com.pelravik.baidumap.DemoApplication;
import com.pelravik.jxbussesinesscircle.FragmentActivityOtherFrame;
import com.pelravik.jxbussesinesscircle.List_home_Adapter;
import com.pelravik.jxbussesinesscircle.LoginActivity;
import com.pelravik.jxbussesinesscircle.MainSearchResultActivity;
import com.pelravik.visitormobile.tool.HttpConnect;
import com.pelravik.visitormobile.tool.ParserXML;
import com.pelravik.visitormobile.tool.StreamTools;
import com.pelravik.visitormobile.tool.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import load.DebugLog;

public class DoingOtherActivity extends FragmentActivityOtherFrame implements
		PullToRefreshBase.OnRefreshListener2 {
	private List<ProductInfo> list = null;// 节点列表
	private PullToRefreshGridView listView = null;
	private List_home_Adapter listadapter = null;
	/**
	 * Last loaded page. After a reload it is list_other.get(0), and after that each page parsed by
	 * GetProductNext replaces it; its next field drives pull-up.
	 */
	ProductType productTypeNext;
	/**
	 * Read from the launching Intent in onCreate. GetProductInfo here takes the first list_other
	 * entry rather than an indexed category.
	 */
	String id = "";

	/**
	 * Runs on the main thread. Code 2 opens search results, 3 appends a page, 4 reloads, 10 wraps
	 * the new copy in a new adapter, and 11 only closes the pull indicator.
	 */
	@SuppressLint("HandlerLeak")
	Handler myMessageHandler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				new Thread(new Runnable() {

							@Override
							public void run() {
							}

						}).start();
				break;

			case 1:
				Toast.makeText(DoingOtherActivity.this, "无法连接到服务器，请检查网络",
						Toast.LENGTH_SHORT).show();
				DoingOtherActivity.this.finish();
				break;
			case 2:
				Intent intent = new Intent();

				intent.setClass(DoingOtherActivity.this,
						MainSearchResultActivity.class);
				startActivity(intent);
				break;
			case 3:
				// list is a copy of the cached list_other entry's arrayListInfos, so pages appended
				// here leave that application-wide list as loaded, and a pull-down reload starts
				// again from its first page.
				list.addAll(productTypeNext.arrayListInfos);
				listView.onRefreshComplete();

				// Rebuilt around list each time, so the grid shows the appended page.
				listadapter = new List_home_Adapter(DoingOtherActivity.this,
						list, new DoingActivity.IOnClickListener() {

							@Override
							public void onClick(int index) {
								login();
							}
						});
				listView.setAdapter(listadapter);
				listadapter.notifyDataSetChanged();
				break;
			case 4:
				GetProductInfo("");
				break;
			case 10:
				// Stops the pull-down indicator before the grid switches to the copied list.
				listView.onRefreshComplete();

				listadapter = new List_home_Adapter(DoingOtherActivity.this,
						list, new DoingActivity.IOnClickListener() {

							@Override
							public void onClick(int index) {
								login();
							}
						});
				listView.setAdapter(listadapter);
				listadapter.notifyDataSetChanged();
				break;
			case 11:
				listView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doing);
		final TextView et_search = (TextView) findViewById(R.id.et_search);
		RelativeLayout btn_search = (RelativeLayout) findViewById(R.id.btn_search);
		btn_search.setClickable(true);
		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Message 2 is sent only after list_search has been refilled, so the result screen
				// opens with the new results. The keyword is URL-encoded.
				GetProductTypeOtherSearch("http://shop.example/app/search.php?"
						+ "keywords=" + Uri.encode(et_search.getText().toString()));
				et_search.setText("");

			}
		});
		listView = (PullToRefreshGridView) findViewById(R.id.listView);
		listView.setOnRefreshListener(this);
		// BOTH enables pull-down (reload through code 4) and pull-up (next page).
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Intent intent = new Intent();

				intent.setClass(DoingOtherActivity.this,
						GoodsInfoActivity.class);
				// pos indexes list, and the product at that position goes to the detail screen
				// under the key ProductInfo.
				intent.putExtra("ProductInfo",
						list.get(pos));
				startActivity(intent);

			}
		});
		// Starts with an empty list and adapter, so the grid can be shown before GetProductInfo
		// has read the cache.
		list = new ArrayList<ProductInfo>();
		listadapter = new List_home_Adapter(this, list, new DoingActivity.IOnClickListener() {

			@Override
			public void onClick(int index) {
				login();
			}
		});
		listView.setAdapter(listadapter);
		id = this.getIntent().getStringExtra("id");
		GetProductInfo("");
	}

	/**
	 * Clears the current list and notifies the adapter. Exceptions are only logged.
	 */
	public void initList() {
		try {
			list.clear();
			listadapter.notifyDataSetChanged();
		} catch (Exception e) {
			Log.e("list.init().e", e.toString());
		}
	}

	@Override
	public void receiveMessageHandle(Message message) {
	}

	@Override
	public void msgItemOnClickItemEvent(int clickCode, int index) {
	}

	public void GetProductInfo(final String pName) {
		// Runs off the main thread. productTypeNext is reset to the cached first entry, so pull-up
		// paging restarts from that entry's next URL.
		new Thread() {
			public void run() {
				try {

					Message message = Message.obtain();
					message.what = 10;

					// An empty list_other throws here. The exception is printed and code 11 closes
					// the pull indicator.
					productTypeNext = DemoApplication.getInstance().list_other
							.get(0);
					// Logs the chosen entry twice through DebugLog: once through the field, and
					// once read again from the cache.
					DebugLog.e(getClass(), productTypeNext.toString());
					DebugLog.e(getClass(),
							DemoApplication.getInstance().list_other.get(0)
									.toString());
					// This copies the cached list. The adapter from onCreate still holds the empty
					// ArrayList, which is why code 10 builds a new adapter around this one.
					list = new ArrayList<ProductInfo>(
							DemoApplication.getInstance().list_other.get(0).arrayListInfos);

					myMessageHandler.sendMessage(message);

				} catch (Exception e) {
					e.printStackTrace();
					myMessageHandler.sendEmptyMessage(11);
				}
			}
		}.start();

	}

	/**
	 * 刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Code 4 reruns GetProductInfo, which replaces list with a fresh copy of the cached first
		// page. Pages that were appended are dropped.
		Log.e("LIST刷新", "向下刷新");
		Message ms = Message.obtain();
		ms.what = 4;
		myMessageHandler.sendMessage(ms);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		Log.e("LIST刷新", "向上刷新");
		// An empty next URL, or none yet because the list has not loaded, marks the last page.
		// Code 11 is still needed to close the pull indicator.
		if (productTypeNext == null || TextUtils.isEmpty(productTypeNext.next)) {
			ToastUtils.toast(this, "无更多数据");
			Message message = Message.obtain();
			message.what = 11;
			myMessageHandler.sendMessage(message);
		} else {
			// Code 3 appends the fetched page, or code 11 closes the indicator on failure.
			GetProductNext(productTypeNext.next);
		}

	}

	/**
	 * Starts LoginActivity from the parent activity with request code 0, so the result goes to the
	 * parent and not to this activity's onActivityResult.
	 */
	protected void login() {
		Intent intent = new Intent(DoingOtherActivity.this, LoginActivity.class);
		DoingOtherActivity.this.getParent().startActivityForResult(intent, 0);

	}

	/**
	 * When the result extras carry login set to true, a new adapter is built on the current list;
	 * otherwise the existing adapter is kept. Either way the adapter is notified and set again and
	 * the grid redrawn, without reloading from the cache. getExtras() must be non-null, since
	 * containsKey is called on it.
	 */
	public void ini(Intent data) {
		if (data.getExtras().containsKey("login")) {
			if (data.getExtras().getBoolean("login")) {
				listadapter = new List_home_Adapter(DoingOtherActivity.this,
						list, new DoingActivity.IOnClickListener() {

							@Override
							public void onClick(int index) {
								login();
							}
						});
			}
		}
		listadapter.notifyDataSetInvalidated();
		listadapter.notifyDataSetChanged();
		listView.setAdapter(listadapter);
		listView.invalidate();
		listView.postInvalidate();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void GetProductTypeOtherSearch(final String url) {
		// The GET runs off the main thread. A response replaces list_search with the parsed types,
		// and the first one is labelled 全部. A null response leaves list_search as it was, but code
		// 2 still opens the result screen. On any exception no message is sent, so no screen
		// opens.
		new Thread() {
			public void run() {
				try {
					String result = HttpConnect.getInstance()
							.sendDataByHttpGet1(url);
					Message message = Message.obtain();
					message.what = 2;
					if (result != null) {
						DemoApplication.getInstance().list_search = new ArrayList<ProductType>();
						ArrayList<ProductType> arrayList = ParserXML
								.getProductTypeOther(StreamTools
										.String2InputStream(result)).arrayListTypes;
						arrayList.get(0).TypeName = "全部";
						DemoApplication.getInstance().list_search
								.addAll(arrayList);
					}
					myMessageHandler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	protected void GetProductNext(final String url) {
		// Parses the page at url into productTypeNext, so its next field serves the following
		// pull-up. A null response keeps the old productTypeNext and still sends code 3, and an
		// exception sends code 11 to close the indicator.
		new Thread() {
			public void run() {
				try {
					String result = HttpConnect.getInstance()
							.sendDataByHttpGet1(url);
					Message message = Message.obtain();
					message.what = 3;
					if (result != null) {
						productTypeNext = ParserXML
								.getProductType1(StreamTools
										.String2InputStream(result));

					}
					myMessageHandler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					myMessageHandler.sendEmptyMessage(11);
				}
			}
		}.start();
	}

}
