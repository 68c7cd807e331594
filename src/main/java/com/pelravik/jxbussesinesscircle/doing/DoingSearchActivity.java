package com.pelravik.jxbussesinesscircle.doing;

import android.os.Message;

import com.pelravik.baidumap.DemoApplication;

/**
 * MainSearchResultActivity's tab: the same grid as DoingActivity, filled from the first entry of
 * DemoApplication.list_search.
 */
public class DoingSearchActivity extends DoingActivity {

	@Override
	public void GetProductInfo(final String pName) {
		new Thread() {
			public void run() {
				try {
					Message message = Message.obtain();
					message.what = 10;
					// productTypeNext carries the search's next-page URL for pull-up.
					productTypeNext = DemoApplication.getInstance().list_search.get(0);
					runOnUiThread(new Runnable() {
						public void run() {
							list.clear();
							list.addAll(DemoApplication.getInstance().list_search.get(0).arrayListInfos);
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
}
