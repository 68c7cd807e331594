/*
 * Shows one product category from the application-wide cached tree in a pull-to-refresh grid, and
 * picks the category by the numeric "id" extra. Work runs on plain threads that post integer codes
 * to myMessageHandler, which runs on the main thread and is where the adapter is rebuilt and the
 * pull indicator closed. productTypeNext holds the last loaded page: pull-up appends the page at
 * its next URL to list, and pull-down reloads the first page from the cache. The search box
 * fetches results into DemoApplication.list_search before code 2 opens MainSearchResultActivity,
 * and the adapter's click callback is routed to login().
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
import com.pelravik.jxbussesinesscircle.FragmentActivityFrame;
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

public class DoingActivity extends FragmentActivityFrame implements
		PullToRefreshBase.OnRefreshListener2 {
	List<ProductInfo> list = null;// 节点列表
	private PullToRefreshGridView listView = null;
	private List_home_Adapter listadapter = null;
	/**
	 * Last loaded page of the category. GetProductInfo sets it from the cache, and each page
	 * parsed in GetProductNext replaces it; its next field is the URL for the following pull-up.
	 */
	ProductType productTypeNext;
	/**
	 * Category index as text, read from the launching Intent in onCreate and parsed again on each
	 * reload.
	 */
	String id = "";

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there. Codes:
	 * 2 opens search results, 3 appends a fetched page, 4 reloads from the cache, 10 shows the
	 * reloaded list, and 11 only closes the pull indicator after the end of data or a failure.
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
				Toast.makeText(DoingActivity.this, "无法连接到服务器，请检查网络",
						Toast.LENGTH_SHORT).show();
				DoingActivity.this.finish();
				break;
			case 2:
				Intent intent = new Intent();

				intent.setClass(DoingActivity.this,
						MainSearchResultActivity.class);
				startActivity(intent);
				break;
			case 3:
				// productTypeNext now holds the page that GetProductNext parsed, so its products
				// go after the pages already shown.
				list.addAll(productTypeNext.arrayListInfos);
				listView.onRefreshComplete();

				// A new adapter is built and set each time around the same list, so the grid
				// redraws from the grown list.
				listadapter = new List_home_Adapter(DoingActivity.this, list,
						new IOnClickListener() {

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
				// Reached after GetProductInfo has refilled list from the cache; the adapter is
				// rebuilt as in code 3.
				listView.onRefreshComplete();

				listadapter = new List_home_Adapter(DoingActivity.this, list,
						new IOnClickListener() {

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
				// Message 2 is sent only after the search thread has refilled
				// DemoApplication.list_search, so the result screen opens after that list is
				// filled. The keyword is URL-encoded.
				GetProductTypeOtherSearch("http://shop.example/app/search.php?"
						+ "keywords=" + Uri.encode(et_search.getText().toString()));
				et_search.setText("");

			}
		});
		listView = (PullToRefreshGridView) findViewById(R.id.listView);
		listView.setOnRefreshListener(this);
		// BOTH enables the pull-down callback (reload through code 4) and the pull-up callback
		// (next page) below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Intent intent = new Intent();

				intent.setClass(DoingActivity.this, GoodsInfoActivity.class);
				// pos indexes the same list the adapter shows, so the tapped product goes to the
				// detail screen under the key ProductInfo.
				intent.putExtra("ProductInfo",
						list.get(pos));
				startActivity(intent);

			}
		});
		// The grid starts empty with an adapter on this list, and GetProductInfo fills it once the
		// worker has read the cache.
		list = new ArrayList<ProductInfo>();
		listadapter = new List_home_Adapter(this, list, new IOnClickListener() {

			@Override
			public void onClick(int index) {
				login();
			}
		});
		listView.setAdapter(listadapter);
		// The "id" extra is parsed as an index into tProduct.arrayListTypes, so "2" picks the
		// third category. A missing or non-numeric value throws in the worker, code 11 closes the
		// pull indicator, and the grid stays empty.
		id = this.getIntent().getStringExtra("id");
		GetProductInfo("");
	}

	/**
	 * Empties the shown list and notifies the adapter. Any exception is only logged.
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

	/**
	 * This reads only the cached tree and makes no network call. The list is refilled in place, on
	 * the UI thread that the grid reads it from, so the adapter built in onCreate keeps pointing at
	 * it.
	 */
	public void GetProductInfo(final String pName) {
		// The cache read runs off the main thread. Any exception, such as an index out of range,
		// is printed and code 11 is sent instead of 10.
		new Thread() {
			public void run() {
				try {

					Message message = Message.obtain();
					message.what = 10;

					productTypeNext = DemoApplication.getInstance().tProduct.arrayListTypes
							.get(Integer.parseInt(id));
					// runOnUiThread posts the refill to the main looper before message 10 is sent
					// to the same looper. The refill therefore runs first, and code 10 rebuilds
					// the adapter around the refilled list.
					runOnUiThread(new Runnable() {
						public void run() {
							if (list != null) {
								list.clear();
								list.addAll(DemoApplication.getInstance().tProduct.arrayListTypes
										.get(Integer.parseInt(id)).arrayListInfos);
							} else {
								// Only reached if list is null. list then points at the cached
								// category's own list rather than a copy.
								list = DemoApplication.getInstance().tProduct.arrayListTypes
										.get(Integer.parseInt(id)).arrayListInfos;
							}
						}
					});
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
		// Code 4 calls GetProductInfo(""), which returns the grid to the cached first page and
		// productTypeNext to the cached category. Pages that were appended are dropped.
		Log.e("LIST刷新", "向下刷新");
		Message ms = Message.obtain();
		ms.what = 4;
		myMessageHandler.sendMessage(ms);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		Log.e("LIST刷新", "向上刷新");
		// An empty next URL, or none yet because the category has not loaded, marks the last page.
		// Code 11 still has to be posted to close the pull indicator.
		if (productTypeNext == null || TextUtils.isEmpty(productTypeNext.next)) {
			ToastUtils.toast(this, "无更多数据");
			Message ms = Message.obtain();
			ms.what = 11;
			myMessageHandler.sendMessage(ms);
		} else {
			// Code 3 appends the fetched page, or code 11 closes the indicator on failure.
			GetProductNext(productTypeNext.next);
		}

	}

	/**
	 * Callback given to List_home_Adapter. Each implementation here ignores index and calls
	 * login().
	 */
	public interface IOnClickListener {
		void onClick(int index);
	}

	/**
	 * Starts LoginActivity from the parent activity with request code 0, so the result is
	 * delivered to the parent and not to this activity's onActivityResult.
	 */
	protected void login() {
		Intent intent = new Intent(DoingActivity.this, LoginActivity.class);
		DoingActivity.this.getParent().startActivityForResult(intent, 0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Clears the grid and posts code 4, so the category is reloaded from the cache. data is not
	 * read.
	 */
	public void ini(Intent data) {
		initList();
		Message ms = Message.obtain();
		ms.what = 4;
		myMessageHandler.sendMessage(ms);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void GetProductTypeOtherSearch(final String url) {
		// The GET runs off the main thread. When a response arrives, list_search is replaced by
		// the parsed types, with the first one labelled 全部. With a null response, the old
		// list_search stays and code 2 still opens the result screen. An exception, including an
		// empty type list at get(0), sends no message, so no screen opens.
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
		// Fetches the page at url and parses it into productTypeNext, whose own next field then
		// serves the following pull-up. With a null response productTypeNext is unchanged but code
		// 3 is still sent, and an exception sends code 11.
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
