/*
 * Tests the base activities through minimal subclasses that log each callback they receive. It
 * also tests the wait and download dialogs, the toast helper and DebugLog. After each dialog
 * button, item or message, the test idles the main looper so that posted callbacks run before the
 * log is compared.
 */
package com.pelravik.jxbussesinesscircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.pelravik.host.ShopTest;
import com.pelravik.visitormobile.tool.ActivityFrame;
import com.pelravik.visitormobile.tool.ToastUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import load.DebugLog;

public class HelpersTest extends ShopTest {

	/** The smallest screens on the two base activities; they record what the bases hand them. */
	public static class Frame extends ActivityFrame {
		/**
		 * Each callback appends one entry, so the assertions check the exact order of calls.
		 */
		List<String> calls = new ArrayList<String>();
		public void close() { calls.add("close"); }
		public void receiveHandle(int code) { calls.add("handle " + code); }
		public void msgEvent(int code) { calls.add("event " + code); }
		/**
		 * setButtonEvent records nothing, so it never shows in the log.
		 */
		public void setButtonEvent(int code) { }
		public void msgItemOnClickItemEvent(int code, int which) { calls.add("item " + code + " " + which); }
	}

	public static class FragmentFrame extends FragmentActivityFrame {
		List<String> calls = new ArrayList<String>();
		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			FrameLayout box = new FrameLayout(this);
			// Id 1 is the container that the fragment test adds into and looks up.
			box.setId(1);
			setContentView(box);
		}
		public void msgItemOnClickItemEvent(int code, int which) { calls.add("item " + code + " " + which); }
		public void receiveMessageHandle(Message msg) { calls.add("message " + msg.what + " " + msg.obj); }
	}

	public static class OtherFrame extends FragmentActivityOtherFrame {
		public void msgItemOnClickItemEvent(int code, int which) { }
		public void receiveMessageHandle(Message msg) { }
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// A condition already true idles the main looper once and returns, running whatever the
		// click posted.
		waitFor(() -> true);
	}

	@Test
	public void activityFrameDialogsAndMessagesReachTheScreen() {
		Frame frame = Robolectric.buildActivity(Frame.class).setup().get();
		frame.showMsg(frame, "提示", "页面无法加载", true, 7);
		assertEquals("页面无法加载", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		frame.showMsg2(frame, "提示", "退出系统？", false, 8);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		frame.showMsg2(frame, "提示", "退出系统？", false, 9);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		frame.showMsgItem(new String[] { "a", "b" }, 3);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		frame.sendHandler(5);
		waitFor(() -> true);
		// Code 8 is absent from the log, so the negative answer to showMsg2 sent no event with its
		// code; "item 3 1" is the code followed by the clicked index.
		assertEquals("[event 7, close, event 9, item 3 1, handle 5]", frame.calls.toString());
	}

	@Test
	public void fragmentFramesHandMessagesAddFragmentsAndLeaveOnBack() {
		FragmentFrame frame = Robolectric.buildActivity(FragmentFrame.class).setup().get();
		frame.sendMessage(4);
		frame.sendMessage(6, "x");
		frame.showMsgItem(new String[] { "a", "b" }, 2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> true);
		// The messages were sent before the item click but are logged after it, because they are
		// delivered only when the looper runs; a message sent without an object carries null.
		assertEquals("[item 2 0, message 4 null, message 6 x]", frame.calls.toString());

		Fragment fragment = new Fragment();
		frame.add(1, fragment);
		// Fragment transactions commit through the looper, so it must run before findFragmentById
		// sees the change.
		waitFor(() -> true);
		assertSame(fragment, frame.fManager.findFragmentById(1));
		frame.remove(fragment);
		waitFor(() -> true);
		assertNull(frame.fManager.findFragmentById(1));

		OtherFrame other = Robolectric.buildActivity(OtherFrame.class).setup().get();
		// The back key alone finishes OtherFrame.
		other.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(other.isFinishing());
	}

	@Test
	public void waitAndDownloadDialogsToastsAndLogs() {
		FragmentFrame frame = Robolectric.buildActivity(FragmentFrame.class).setup().get();
		WaitUI.Show(frame, "请稍候");
		ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		// Cancel is static and closes the dialog that Show opened without needing a reference to
		// it.
		WaitUI.Cancel();
		assertFalse(wait.isShowing());

		WaitUI down = new WaitUI();
		down.download(frame, "程序更新", "下载中...");
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The maximum and progress are set after the dialog is shown, and the dialog reports both
		// values.
		down.setMaxDownloadSize(200);
		down.setProgress(50);
		assertEquals(200, progress.getMax());
		assertEquals(50, progress.getProgress());
		assertTrue(down.isDownload());
		down.CancelDown();
		assertFalse(down.isDownload());
		assertFalse(progress.isShowing());
		waitFor(() -> true);
		down.download(frame, "程序更新", "下载中...");
		ShadowDialog.getLatestDialog().cancel();
		// Cancelling the dialog directly also ends the download state, which is why the test waits
		// for it through the looper.
		waitFor(() -> !down.isDownload());

		ToastUtils.toast(RuntimeEnvironment.getApplication(), "好");
		assertEquals("好", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

		// DebugLog returns -1 when nothing was written: for an empty message, for a null tag, or
		// with logging switched off.
		assertNotEquals(-1, DebugLog.e("tag", "m"));
		assertNotEquals(-1, DebugLog.e(HelpersTest.class, "m2"));
		assertEquals("m2", ShadowLog.getLogsForTag(HelpersTest.class.getName()).get(0).msg);
		assertEquals(-1, DebugLog.i("tag", ""));
		assertEquals(-1, DebugLog.d(null, "m"));
		// logIsOpen is static, so it is restored in finally to keep later tests logging.
		DebugLog.logIsOpen = false;
		try {
			assertEquals(-1, DebugLog.e("tag", "m", new Exception()));
		} finally {
			DebugLog.logIsOpen = true;
		}
	}
}
