/*
 * Drives the app's start-up against the local ShopServer and checks what the first screens show.
 * The first test lets start-up reach MainTabActivity, reads the four tab labels and each tab's
 * DoingActivity grid, and checks the first product row and its image cell. The second makes the
 * server drop every /app/ request and expects a toast and a closing WelcomeActivity. The third
 * lowers the installed version so an update offer appears, then sends DownloadManager completion
 * broadcasts to reach the install intent and, after cancelling, MainTabActivity.
 */
package com.pelravik.jxbussesinesscircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelravik.baidumap.DemoApplication;
import com.pelravik.host.ShopTest;
import com.pelravik.visitormobile.tool.CompleteReceiver;
import com.pelravik.visitormobile.tool.HttpConnect;
import com.valmelix.www_97pi_com.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import shop.ShopServer;

public class StartTest extends ShopTest {

	/** The start; it prints what the screens show (README's start command). */
	@Test
	public void startLoadsTheFourCategoriesIntoTheTabs() {
		// A leftover session cookie is set first, so the assertions below can show that start-up
		// clears it and leaves the user logged out.
		HttpConnect.cookieString = "sid=old";
		MainTabActivity main = start();
		assertFalse(DemoApplication.getInstance().isLogin);
		assertEquals("", HttpConnect.cookieString);
		RadioGroup tabs = main.findViewById(R.id.rg_main_tab);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			names.append(((RadioButton) tabs.getChildAt(i)).getText()).append(' ');
		}
		System.out.println("MainTabActivity tabs: " + names);
		assertEquals("全部 精品推荐 新品上架 热卖商品 ", names.toString());
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Each tab's activity is looked up under its index as a string tag, "0" for the first
			// tab through "3" for the fourth; 4 is the row count of one full page.
			Activity doing = main.manager.getActivity(String.valueOf(i));
			System.out.println(((RadioButton) tabs.getChildAt(i)).getText() + " (DoingActivity): " + rows(doing, 4));
		}
		assertEquals("货    号:牛仔裤-A01 零售价:59", rows(main.manager.getActivity("0"), 4).get(0));
		// Builds the first cell straight from the grid's adapter. Its image is expected to be as
		// wide as the width kept in DemoApplication and to be loading the first product's image
		// address.
		ImageView image = grid(main.manager.getActivity("0")).getAdapter().getView(0, null, null).findViewById(R.id.ItemImage);
		assertEquals(DemoApplication.getInstance().width, image.getLayoutParams().width);
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(image).startsWith("http://shop.example/images/1.png"));
		// Waits for the loaded image to be set on the view before the test ends.
		waitFor(() -> image.getDrawable() != null);
	}

	@Test
	public void withoutTheCatalogueTheStartSaysSoAndCloses() {
		// ShopServer drops every request whose path starts with /app/, so the catalogue lists
		// cannot load. The update check under /appserver/ does not match that prefix, because its
		// fifth character is 's', not '/'.
		ShopServer.down = "/app/";
		try {
			WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			waitFor(welcome::isFinishing);
			assertEquals("无法连接到服务器，请检查网络", ShadowToast.getTextOfLatestToast());
		} finally {
			// down is a static field shared by every test in the JVM, so it is cleared in finally
			// even when an assertion fails.
			ShopServer.down = null;
		}
	}

	@Test
	public void aNewerVersionIsOfferedAndItsDownloadInstalled() {
		Context app = RuntimeEnvironment.getApplication();
		// Sets the installed versionName to 0.9 through Robolectric's package manager shadow, so
		// the version the server offers counts as newer.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_1) != null);
		Dialog offer = ShadowDialog.getLatestDialog();
		// Pressing the first button accepts the offer. That is expected to queue a DownloadManager
		// request under the fixed id CompleteReceiver.APP_ID, for the address checked below.
		offer.findViewById(R.id.dialog_button_1).performClick();

		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = shadowOf(downloads).getRequest(CompleteReceiver.APP_ID);
		assertEquals("http://www.updates.example/appserver/app/files/app.apk", shadowOf(request).getUri().toString());
		// The device finishes the download; only the update's completion offers to install.
		File apk = new File(app.getCacheDir(), "app.apk");
		// The destination file and the successful status are set on the request by hand. This
		// gives the receiver a finished download whose file is the one the install intent must
		// point at.
		request.setDestinationUri(Uri.fromFile(apk));
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// A completion for a different id, APP_ID + 1, comes first; the null check after it shows
		// that it must start no activity.
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, CompleteReceiver.APP_ID + 1));
		waitFor(() -> true);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, CompleteReceiver.APP_ID));
		// The second broadcast carries APP_ID. It is expected to start a view intent for the apk
		// file with the Android package-archive MIME type.
		Intent install = started(null);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());

		// The offer dialog is still reachable after the download. Its second button is the cancel
		// choice, and pressing it must let start-up go on to MainTabActivity.
		Button later = offer.findViewById(R.id.dialog_button_2);
		assertEquals("取消", later.getText().toString());
		later.performClick();
		next(MainTabActivity.class);
	}
}
