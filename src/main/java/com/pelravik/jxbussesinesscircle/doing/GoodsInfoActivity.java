/*
 * Fetches one product's detail over HTTP on a worker thread and parses the XML reply into
 * productInfo. It then sends message 0 so the handler fills the text fields and image list on the
 * main thread. The worker writes the shared field before sending, so the handler always reads a
 * parsed product. The image URLs are copied into imgs, the list the adapter holds, and
 * notifyDataSetChanged redraws them. When the request or parsing throws, the trace is printed, no
 * message is sent and the screen keeps what it already showed.
 */
package com.pelravik.jxbussesinesscircle.doing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valmelix.bean.ProductInfo;
import com.valmelix.www_97pi_com.R;
import com.pelravik.jxbussesinesscircle.List_GoodsInfoImg_Adapter;
import com.pelravik.visitormobile.tool.HttpConnect;
import com.pelravik.visitormobile.tool.ParserXML;
import com.pelravik.visitormobile.tool.StreamTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Product detail. The "ProductInfo" extra is a list item whose url is the detail address; with no
 * extra the screen opens empty.
 */
public class GoodsInfoActivity extends Activity implements View.OnClickListener {
	private TextView title, price, market, rank, dsc;
	private List<String> imgs = new ArrayList<String>();
	private List_GoodsInfoImg_Adapter imgAdapter = null;
	/**
	 * This field is written by the worker thread and read by the handler only after message 0
	 * arrives.
	 */
	ProductInfo productInfo;

	@SuppressLint("HandlerLeak")
	Handler myMessageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				title.setText(productInfo.title);
				price.setText("价格:" + productInfo.price);
				market.setText("市场价:" + productInfo.market);
				String ranks = "";
				// Names and prices are paired by index, stopping at the shorter list; for example,
				// three names and two prices give two lines.
				for (int i = 0; i < productInfo.ranknames.size() && i < productInfo.rankprices.size(); i++) {
					ranks += productInfo.ranknames.get(i) + ":" + productInfo.rankprices.get(i) + "\n";
				}
				// trim drops the newline left after the last pair.
				rank.setText(ranks.trim());
				dsc.setText(productInfo.dsc);
				imgs.clear();
				// imgs is the adapter's own list, so it is cleared and refilled rather than
				// replaced.
				imgs.addAll(productInfo.attrListUrl);
				imgAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_info);
		Button btn_close = (Button) findViewById(R.id.NavigateBack);
		btn_close.setOnClickListener(this);
		title = (TextView) findViewById(R.id.goods_title);
		price = (TextView) findViewById(R.id.goods_price);
		market = (TextView) findViewById(R.id.goods_market);
		rank = (TextView) findViewById(R.id.goods_rank);
		dsc = (TextView) findViewById(R.id.goods_dsc);
		ListView listView = (ListView) findViewById(R.id.goods_imgs);
		// The callback passed here is an empty anonymous implementation.
		imgAdapter = new List_GoodsInfoImg_Adapter(this, imgs, new ImgShowCallback() {
		});
		listView.setAdapter(imgAdapter);

		ProductInfo item = (ProductInfo) getIntent().getSerializableExtra("ProductInfo");
		if (item != null) {
			// Pic_L stays as the title until message 0 replaces it with the parsed title.
			title.setText(item.Pic_L);
			GetProductInfo(item.url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.NavigateBack:
			finish();
			break;
		}
	}

	// 获取商品详情
	protected void GetProductInfo(final String url) {
		new Thread() {
			public void run() {
				try {
					// Network and parsing stay off the main thread; only the handler touches
					// views.
					String strResult = HttpConnect.sendDataByHttpGet1(url);
					productInfo = ParserXML.getProductInfo(StreamTools.String2InputStream(strResult));
					Message message = Message.obtain();
					message.what = 0;
					myMessageHandler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
