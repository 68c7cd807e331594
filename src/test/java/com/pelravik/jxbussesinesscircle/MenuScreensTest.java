/*
 * Follows the app's menu screens from the tab host. The category list opens a one-tab screen for
 * the tapped category, whose grid pages up and reloads. The settings page opens the about and
 * instructions pages, loaded from assets. The home screen's tiles and rows open a product detail.
 * Each step waits with next or started for the activity the app launches and then checks what it
 * shows.
 */
package com.pelravik.jxbussesinesscircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelravik.host.ShopTest;
import com.pelravik.jxbussesinesscircle.doing.DoingOtherActivity;
import com.pelravik.jxbussesinesscircle.doing.GoodsInfoActivity;
import com.pelravik.jxbussesinesscircle.doing.ListActivity;
import com.pelravik.jxbussesinesscircle.home.HomeActivity;
import com.pelravik.jxbussesinesscircle.more.MoreActivity;
import com.pelravik.jxbussesinesscircle.more.setActivity;
import com.pelravik.jxbussesinesscircle.more.showActivity;
import com.valmelix.www_97pi_com.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;

public class MenuScreensTest extends ShopTest {

	@Test
	public void theCategoryListOpensTheTappedCategoryTitledWithItsName() {
		MainTabActivity main = start();
		main.findViewById(R.id.Navigateshow).performClick();
		ListActivity categories = next(ListActivity.class);
		ListView list = categories.findViewById(R.id.spinner_list);
		// Categories load asynchronously, so the test waits until all four rows are there.
		waitFor(() -> list.getAdapter().getCount() == 4);
		ListAdapter rows = list.getAdapter();
		assertEquals("连衣裙", ((TextView) rows.getView(1, null, list).findViewById(android.R.id.text1)).getText().toString());
		// Position 1 is the row the adapter just showed as 连衣裙.
		list.performItemClick(null, 1, 1);

		MainOtherActivity other = next(MainOtherActivity.class);
		RadioGroup tabs = other.findViewById(R.id.rg_main_tab);
		// The opened screen has a single tab, titled with the tapped category's name.
		assertEquals(1, tabs.getChildCount());
		assertEquals("连衣裙", ((RadioButton) tabs.getChildAt(0)).getText().toString());
		Activity doing = other.manager.getActivity("0");
		// That tab is the category's product grid, and its first item number starts with the
		// category name.
		assertTrue(rows(doing, 3).get(0).startsWith("货    号:连衣裙-B01"));

		// A second page, a reload and the second page again: no page is shown twice.
		list.performItemClick(null, 3, 3);
		DoingOtherActivity women = (DoingOtherActivity) next(MainOtherActivity.class).manager.getActivity("0");
		rows(women, 4);
		women.onPullUpToRefresh(null);
		// Pull-up appends the second page: four products become five.
		rows(women, 5);
		women.onPullDownToRefresh(null);
		// Pull-down reloads the first page, so the grid drops back to four.
		rows(women, 4);
		women.onPullUpToRefresh(null);
		// Five again, not six, shows that the reload reset paging so the second page is not added
		// twice.
		rows(women, 5);
		other.findViewById(R.id.NavigateBack).performClick();
		assertTrue(other.isFinishing());
		categories.findViewById(R.id.NavigateBack).performClick();
		assertTrue(categories.isFinishing());
	}

	@Test
	public void settingsOpenTheAboutAndInstructionPages() throws Exception {
		MainTabActivity main = start();
		main.findViewById(R.id.Navigateabout1).performClick();
		setActivity settings = next(setActivity.class);
		assertEquals("设置", ((TextView) settings.findViewById(R.id.tvHeaderTitle)).getText().toString());

		// button1 opens the about page and button2 the instructions page.
		settings.findViewById(R.id.button1).performClick();
		MoreActivity about = next(MoreActivity.class);
		assertEquals("关于", ((TextView) about.findViewById(R.id.tvHeaderTitle)).getText().toString());
		assertEquals("file:///android_asset/guanyu/gywm.html",
				shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
		about.findViewById(R.id.NavigateBack).performClick();
		assertTrue(about.isFinishing());

		settings.findViewById(R.id.button2).performClick();
		showActivity show = next(showActivity.class);
		assertEquals("教程", ((TextView) show.findViewById(R.id.tvHeaderTitle)).getText().toString());
		assertEquals("file:///android_asset/guanyu/sysm.html",
				shadowOf((WebView) show.findViewById(R.id.webview)).getLastLoadedUrl());
		for (String page : new String[] { "guanyu/gywm.html", "guanyu/sysm.html" }) {
			try (InputStream in = show.getAssets().open(page)) {
				assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<body>"));
			}
		}
		show.findViewById(R.id.NavigateBack).performClick();
		assertTrue(show.isFinishing());
		settings.findViewById(R.id.NavigateBack).performClick();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void homeTilesAndRowsOpenAnEmptyDetail() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView grid = home.findViewById(R.id.gridview);
		// Both grids are checked without waiting, so they are already filled when setup ends:
		// eight tiles in the first and four in the second.
		assertEquals(8, grid.getAdapter().getCount());
		assertEquals("快餐", text(grid.getAdapter().getView(0, null, grid), R.id.ItemText));
		assertEquals(4, ((GridView) home.findViewById(R.id.gridview2)).getAdapter().getCount());
		grid.performItemClick(null, 2, 2);
		Intent detail = started(GoodsInfoActivity.class);
		// Home taps start the detail screen without a ProductInfo extra, so it opens with an empty
		// title and fetches nothing.
		assertNull(detail.getExtras());
		GoodsInfoActivity info = Robolectric.buildActivity(GoodsInfoActivity.class, detail).setup().get();
		assertEquals("", text(info.getWindow().getDecorView(), R.id.goods_title));
		((GridView) home.findViewById(R.id.gridview2)).performItemClick(null, 0, 0);
		// The second grid and the list open the same detail screen.
		started(GoodsInfoActivity.class);
		((ListView) home.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		started(GoodsInfoActivity.class);
	}
}
