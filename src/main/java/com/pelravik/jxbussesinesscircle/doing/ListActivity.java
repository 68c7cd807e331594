/*
 * Shows product categories loaded over HTTP in a list, and on a tap loads that category's
 * sub-categories and opens MainOtherActivity. Each request runs on its own background thread and
 * reports back through myMessageHandler. Message 0 refreshes the list, and message 1 refreshes it
 * and starts MainOtherActivity. The list field is shared with fatherAdapter, so its rows are
 * swapped only on the UI thread. Sub-categories are handed to the next screen through
 * DemoApplication's list_other.
 */
package com.pelravik.jxbussesinesscircle.doing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.valmelix.bean.ProductInfo;
import com.valmelix.bean.ProductType;
import com.valmelix.www_97pi_com.R;
import com.pelravik.baidumap.DemoApplication;
import com.pelravik.jxbussesinesscircle.ListContentAdapter;
import com.pelravik.jxbussesinesscircle.MainOtherActivity;
import com.pelravik.visitormobile.tool.HttpConnect;
import com.pelravik.visitormobile.tool.ParserXML;
import com.pelravik.visitormobile.tool.StreamTools;

import java.util.ArrayList;
import java.util.List;

public class ListActivity extends Activity implements View.OnClickListener{
	private ListView listView;
	private ListContentAdapter fatherAdapter = null; // 适配器listView
	
	/**
	 * Backing list handed to fatherAdapter in onCreate; it is changed only inside the
	 * runOnUiThread block in GetProductType.
	 */
	private List<ProductType> list = new ArrayList<ProductType>();
	
	/**
	 * Written by the item click just before GetProductTypeOther starts; the worker thread reads
	 * PName from it to rename the first sub-category.
	 */
	ProductInfo productInfo;
	@SuppressLint("HandlerLeak")
	Handler myMessageHandler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 0:{
					fatherAdapter.notifyDataSetInvalidated();
					break;
				}
				// Sent after list_other has been filled, or after a null response, so
				// MainOtherActivity may open with an empty or stale list_other.
				case 1:{
					fatherAdapter.notifyDataSetInvalidated();
					Intent intent =  new Intent();
					intent.setClass(ListActivity.this, MainOtherActivity.class);
					startActivity(intent);
					break;
				}
				default:break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spinner_list);
		
		Button btn_close =(Button)findViewById(R.id.NavigateBack);		
		btn_close.setVisibility(View.VISIBLE);
		btn_close.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.spinner_list);
		fatherAdapter = new ListContentAdapter(this,list);  // 实例化父listView Adapter
		listView.setAdapter(fatherAdapter); // 给父listView设置Adapter
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				productInfo = new ProductInfo();
				// Only the url and the display name of the tapped category are taken; the url
				// drives the request and the name replaces the first sub-category's title.
				productInfo.url = list.get(position).TypeUrl;
				productInfo.PName = list.get(position).TypeName;
				
				GetProductTypeOther(productInfo.url);
			}
		});
		
		GetProductType();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.NavigateBack:{
				finish();
				break;
			}
		}
	}
	//获取所有一级分类
	protected void GetProductType(){
		new Thread() {
			public void run() {
				try {
					HttpConnect.getInstance();
					String strResult;
					strResult = HttpConnect.sendDataByHttpGet1("http://shop.example/app/category.php");
					final Message message = Message.obtain();
					message.what = 0;
					// A null response keeps the old rows, but message 0 is still sent; an
					// exception sends nothing. The rows are replaced on the UI thread, which the
					// list view reads them from.
					if(strResult!=null){
						final List<ProductType> types = ParserXML.getProductTypeCategory(StreamTools.String2InputStream(strResult));
						runOnUiThread(new Runnable() {
							public void run() {
								list.clear();
								list.addAll(types);
							}
						});
					}
					// The runnable above and this message both go to the main looper queue in that
					// order, so the rows are replaced before the adapter is notified.
					myMessageHandler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}// end try
			}// end run
		}// end thread
		.start();
	}//end function

	// Loads the sub-categories behind the given url and opens them in MainOtherActivity
	protected void GetProductTypeOther(final String url){
		new Thread() {
			public void run() {
				try {
					HttpConnect.getInstance();
					String strResult;
					strResult = HttpConnect.sendDataByHttpGet1(url);
					final Message message = Message.obtain();
					message.what = 1;
					if(strResult!=null){
						// A fresh list replaces any earlier one before the new results are added.
						DemoApplication.getInstance().list_other = new ArrayList<ProductType>();
						ArrayList<ProductType> arrayList;
						arrayList = ParserXML.getProductTypeOther(StreamTools.String2InputStream(strResult)).arrayListTypes;
						// An empty parsed list makes get(0) throw; the catch below logs it, and no
						// message is sent, so no screen opens.
						arrayList.get(0).TypeName = productInfo.PName;
						DemoApplication.getInstance().list_other.addAll(arrayList);
					}
					myMessageHandler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}// end try
			}// end run
		}// end thread
		.start();
	}//end function
}
