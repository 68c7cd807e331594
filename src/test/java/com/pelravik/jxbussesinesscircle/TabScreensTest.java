/*
 * Exercises the main tab screen once start-up has reached it: switching tabs by radio button and
 * by ViewPager swipe, paging the DoingActivity grid with pull-up and pull-down, leaving with a
 * double back press, searching, and opening a product's detail and gallery. Each test starts from
 * start() and reaches the grids through the tab manager by tag. The expected numbers come from the
 * server's data: four products per page, ten in the first tab's list, and A01 at 59 as the first
 * row.
 */
package com.pelravik.jxbussesinesscircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelravik.baidumap.DemoApplication;
import com.pelravik.host.ShopTest;
import com.pelravik.jxbussesinesscircle.doing.DoingActivity;
import com.pelravik.jxbussesinesscircle.doing.GoodsGalleryActivity;
import com.pelravik.jxbussesinesscircle.doing.GoodsInfoActivity;
import com.pelravik.visitormobile.tool.HttpConnect;
import com.valmelix.bean.ProductInfo;
import com.valmelix.www_97pi_com.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class TabScreensTest extends ShopTest {

	@Test
	public void tabsSwitchByRadioAndBySwipe() {
		MainTabActivity main = start();
		RadioGroup tabs = main.findViewById(R.id.rg_main_tab);
		ViewPager pager = main.findViewById(R.id.viewpage);
		// Clicking the second radio button must move both the pager and the TabHost to index 1, so
		// the two tab controls stay in step.
		tabs.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals("1", main.getTabHost().getCurrentTabTag());
		DoingActivity best = (DoingActivity) main.manager.getCurrentActivity();
		assertEquals("货    号:牛仔裤-A01 零售价:59", rows(best, 4).get(0));

		// The other direction: changing the pager page must check the matching radio button and
		// colour it fen, with the button chosen before turned back to black.
		pager.setCurrentItem(3);
		RadioButton hot = (RadioButton) tabs.getChildAt(3);
		assertTrue(hot.isChecked());
		assertEquals(main.getResources().getColor(R.color.fen), hot.getCurrentTextColor());
		assertEquals(main.getResources().getColor(R.color.black), ((RadioButton) tabs.getChildAt(1)).getCurrentTextColor());
		assertEquals("3", main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void pullUpAppendsPagesUntilNoMoreAndPullDownReloads() throws Exception {
		MainTabActivity main = start();
		DoingActivity all = (DoingActivity) main.manager.getActivity("0");
		// The first page is read before any pull-up, so each pull-up below appends one page: 4
		// rows, then 8, then 10, because the third page holds only the last two products.
		rows(all, 4);
		all.onPullUpToRefresh(null);
		assertEquals("货    号:连衣裙-B02 零售价:159", rows(all, 8).get(4));
		all.onPullUpToRefresh(null);
		rows(all, 10);
		// A pull-up after the last page is expected to show the no-more-data toast and leave the
		// ten rows as they were.
		all.onPullUpToRefresh(null);
		waitFor(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, rows(all).size());
		// Pull-down reloads from the first page, so the grid drops back to four rows.
		all.onPullDownToRefresh(null);
		rows(all, 4);

		// A reload refills the grid on the UI thread: a cell tapped meanwhile is still the one shown.
		all.onPullUpToRefresh(null);
		rows(all, 8);
		all.GetProductInfo("");
		Thread.sleep(500);
		// Position 6 is the seventh cell, which exists only in the eight-row grid. After the
		// reload started above, only four rows remain, as the final rows(all, 4) checks.
		grid(all).performItemClick(null, 6, 6);
		assertEquals("风衣-C01", ((ProductInfo) started(GoodsInfoActivity.class).getSerializableExtra("ProductInfo")).Pic_L);
		rows(all, 4);

		// A DoingActivity built on its own has loaded no list, and a pull-up on it is expected to
		// give the same no-more-data toast at once.
		DoingActivity unloaded = Robolectric.buildActivity(DoingActivity.class).setup().get();
		unloaded.onPullUpToRefresh(null);
		assertEquals("无更多数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backTwiceLeavesTheGridAndLogsOut() {
		MainTabActivity main = start();
		DoingActivity all = (DoingActivity) main.manager.getActivity("0");
		// The login flag and a cookie are set first, so the logout done by the second back press
		// can be seen.
		DemoApplication.getInstance().isLogin = true;
		HttpConnect.cookieString = "sid=1";
		// The first back press only warns by toast and keeps the activity open. The second
		// finishes it and is expected to clear both the login flag and the cookie.
		all.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(all.isFinishing());
		all.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(all.isFinishing());
		assertFalse(DemoApplication.getInstance().isLogin);
		assertEquals("", HttpConnect.cookieString);
	}

	@Test
	public void searchOpensTheResultScreenWithOnlyMatchingProducts() {
		MainTabActivity main = start();
		DoingActivity all = (DoingActivity) main.manager.getActivity("0");
		EditText search = all.findViewById(R.id.et_search);
		search.setText("连衣裙");
		all.findViewById(R.id.btn_search).performClick();
		// The search box is expected to be emptied once the result screen is opened.
		assertEquals("", search.getText().toString());
		MainSearchResultActivity result = next(MainSearchResultActivity.class);
		DoingActivity found = (DoingActivity) result.manager.getActivity("0");
		List<String> rows = rows(found, 3);
		for (String row : rows) {
			assertTrue(row, row.contains("连衣裙"));
		}
		// ShopServer splits the keywords on spaces and returns only products whose title contains
		// every word, so exactly one product matches these two words.
		search.setText("牛仔 短裤");
		all.findViewById(R.id.btn_search).performClick();
		found = (DoingActivity) next(MainSearchResultActivity.class).manager.getActivity("0");
		assertEquals(List.of("货    号:牛仔短裤-A03 零售价:39"), rows(found, 1));
	}

	@Test
	public void aProductOpensItsDetailAndItsImagesTheGallery() {
		MainTabActivity main = start();
		DoingActivity all = (DoingActivity) main.manager.getActivity("0");
		rows(all, 4);
		grid(all).performItemClick(null, 0, 0);
		GoodsInfoActivity info = next(GoodsInfoActivity.class);
		// The detail fields are read only after the price text is no longer empty.
		waitFor(() -> text(info.getWindow().getDecorView(), R.id.goods_price).length() > 0);
		assertEquals("牛仔裤-A01", text(info.getWindow().getDecorView(), R.id.goods_title));
		// In the detail screen prices carry two decimals, while the grid row showed the same 59
		// without them.
		assertEquals("价格:￥59.00", text(info.getWindow().getDecorView(), R.id.goods_price));
		assertEquals("市场价:￥99.00", text(info.getWindow().getDecorView(), R.id.goods_market));
		assertEquals("零售价:￥59.00", text(info.getWindow().getDecorView(), R.id.goods_rank));
		assertEquals("修身直筒牛仔裤，弹力面料。", text(info.getWindow().getDecorView(), R.id.goods_dsc));
		ListView images = info.findViewById(R.id.goods_imgs);
		assertEquals(3, images.getAdapter().getCount());

		// Tapping the image at index 1 must open the gallery on page 1 of the product's three
		// images.
		images.getAdapter().getView(1, null, images).findViewById(R.id.ItemImage).performClick();
		GoodsGalleryActivity gallery = next(GoodsGalleryActivity.class);
		ViewPager pager = gallery.findViewById(R.id.gallery_pager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(3, pager.getAdapter().getCount());

		// The NavigateBack view is expected to finish the detail screen.
		info.findViewById(R.id.NavigateBack).performClick();
		assertTrue(info.isFinishing());
	}
}
