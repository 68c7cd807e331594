/*
 * Tests login from the first tab's product grid against the stub server. A row's invitation opens
 * LoginActivity, where the form is filled and submitted. The tests check the login flag, the
 * session cookie, the result handed back to the tab host and the agent price the grid then shows.
 * Other tests cover a rejected password, an empty field, a failed reload after login, and saved
 * credentials. They also cover the portal WebView screen: its dialer links, location prompt,
 * pop-up windows, menu and exit.
 */
package com.pelravik.jxbussesinesscircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.EditText;

import com.pelravik.baidumap.DemoApplication;
import com.pelravik.host.ShopTest;
import com.pelravik.jxbussesinesscircle.doing.DoingActivity;
import com.pelravik.visitormobile.tool.HttpConnect;
import com.pelravik.visitormobile.tool.WebViewUI;
import com.valmelix.www_97pi_com.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import shop.ShopServer;

public class LoginTest extends ShopTest {

	/** Taps a grid row's login invitation and fills the form that opens. */
	static LoginActivity login(DoingActivity doing, String user, String password) {
		// The test waits for the four products first, so the grid has a row whose login link can
		// be tapped.
		rows(doing, 4);
		// getView builds a fresh cell; clicking its link starts LoginActivity, which next then
		// picks up and creates.
		grid(doing).getAdapter().getView(0, null, grid(doing)).findViewById(R.id.ItemTitle3).performClick();
		LoginActivity login = next(LoginActivity.class);
		((EditText) login.findViewById(R.id.username)).setText(user);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.submit).performClick();
		return login;
	}

	@Test
	public void loginShowsAgentPricesInTheGrid() {
		MainTabActivity main = start();
		DoingActivity all = (DoingActivity) main.manager.getActivity("0");
		LoginActivity login = login(all, "demo", "demo123");
		waitFor(login::isFinishing);
		assertTrue(DemoApplication.getInstance().isLogin);
		assertTrue(HttpConnect.cookieString.startsWith("sid="));
		// The result is delivered to the tab host explicitly; the grid then reloads and its first
		// product shows the agent price instead of the login invitation.
		assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("login", false));
		shadowOf((android.app.Activity) main).receiveResult(new Intent(all, LoginActivity.class), shadowOf(login).getResultCode(),
				shadowOf(login).getResultIntent());
		assertEquals("货    号:牛仔裤-A01 代理价:39", rows(all, 4).get(0));
	}

	@Test
	public void aPasswordWithAmpersandAndPlusIsSentAsTyped() {
		MainTabActivity main = start();
		// isLogin turning true shows the server accepted the password with & and + exactly as
		// typed.
		waitFor(login((DoingActivity) main.manager.getActivity("0"), "mei", "mei+8&9")::isFinishing);
		assertTrue(DemoApplication.getInstance().isLogin);
	}

	@Test
	public void aWrongPasswordOrAFailedReloadFailsAndAnEmptyFieldSendsNothing() {
		MainTabActivity main = start();
		DoingActivity all = (DoingActivity) main.manager.getActivity("0");
		LoginActivity wrong = login(all, "demo", "nope");
		waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(wrong.isFinishing());
		assertFalse(DemoApplication.getInstance().isLogin);

		ShadowToast.reset();
		LoginActivity empty = login(all, "demo", "");
		// There is no condition to wait on, so the looper is idled ten times to give any request a
		// chance to answer before checking that no toast appeared.
		for (int i = 0; i < 10; i++) {
			waitFor(() -> true);
		}
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(empty.isFinishing());

		// Marking the search path as down in the stub server shows that login counts as failed
		// when the reload after it fails, even with correct credentials.
		ShopServer.down = "/app/search.php";
		try {
			LoginActivity reload = login(all, "demo", "demo123");
			waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(reload.isFinishing());
			assertFalse(DemoApplication.getInstance().isLogin);
		} finally {
			// Reset in finally so later tests get a working server.
			ShopServer.down = null;
		}
	}

	@Test
	public void thePortalPageDialsAsksForTheLocationAndOpensWindows() {
		WebViewUI web = Robolectric.buildActivity(WebViewUI.class).setup().get();
		WebView page = web.findViewById(R.id.webView);
		// A tel: link starts a dial activity instead of loading in the page.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:10086");
		assertEquals(Intent.ACTION_DIAL, started(null).getAction());

		List<Boolean> allowed = new ArrayList<Boolean>();
		shadowOf(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://www.portal.example",
				(origin, allow, retain) -> allowed.add(allow));
		// No answer is given until a button is pressed in the dialog that the prompt opens.
		assertTrue(allowed.isEmpty());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !allowed.isEmpty());
		// The negative button denies location access.
		assertEquals(List.of(false), allowed);

		WebView.WebViewTransport transport = page.new WebViewTransport();
		Message open = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
		// Returning true means the new window was accepted and is shown in a dialog; closing that
		// window's WebView dismisses the dialog.
		assertTrue(shadowOf(page).getWebChromeClient().onCreateWindow(page, false, true, open));
		Dialog window = ShadowDialog.getLatestDialog();
		assertTrue(window.isShowing());
		shadowOf(transport.getWebView()).getWebChromeClient().onCloseWindow(transport.getWebView());
		assertFalse(window.isShowing());
	}

	@Test
	public void savedCredentialsRefillTheFormButNotTheSpecialPair() {
		MainTabActivity main = start();
		DoingActivity all = (DoingActivity) main.manager.getActivity("0");
		// This special pair is not saved, so a new form opens empty; a normal login afterwards is
		// saved and refills both fields.
		waitFor(login(all, "*#set#", "999999")::isFinishing);
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("", ((EditText) again.findViewById(R.id.username)).getText().toString());
		waitFor(login(all, "demo", "demo123")::isFinishing);
		again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("demo", ((EditText) again.findViewById(R.id.username)).getText().toString());
		assertEquals("demo123", ((EditText) again.findViewById(R.id.password)).getText().toString());
	}

	@Test
	public void registerOpensThePortalPageWithRefreshBackAndExit() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.reg).performClick();
		WebViewUI web = next(WebViewUI.class);
		WebView page = web.findViewById(R.id.webView);
		assertEquals("http://www.portal.example/mobile/user.php", shadowOf(page).getLastLoadedUrl());

		Menu menu = new RoboMenu(web);
		web.onCreateOptionsMenu(menu);
		// Menu item 1 reloads the page; item 0 asks whether to exit.
		web.onOptionsItemSelected(menu.getItem(1));
		assertEquals(1, shadowOf(page).getReloadInvocations());

		web.onOptionsItemSelected(menu.getItem(0));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出系统？", shadowOf(ask).getMessage().toString());
		int[] exit = { -1 };
		SecurityManager before = System.getSecurityManager();
		// This security manager turns System.exit into an exception and records the status, so the
		// test JVM keeps running; the empty checkPermission lets every other check pass.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("exit");
			}
		});
		try {
			ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitFor(() -> true);
		} finally {
			// Restored in finally so that later tests run without the exit trap.
			System.setSecurityManager(before);
		}
		assertEquals(0, exit[0]);
		assertTrue(shadowOf(page).wasDestroyCalled());
		// Exiting also destroys the WebView and sends the user to the home screen.
		assertEquals(Intent.CATEGORY_HOME, started(null).getCategories().iterator().next());

		web.findViewById(R.id.NavigateBack).performClick();
		assertTrue(web.isFinishing());
	}
}
