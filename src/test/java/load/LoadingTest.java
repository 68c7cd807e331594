/*
 * Tests the Loading base class through Echo, a subclass whose background step returns its first
 * argument and whose result hook records it in results. It checks that execute shows a progress
 * dialog with the given message, and that a null message gives a default text. It also checks that
 * a result arriving after an AppError progress report is dropped and the task is cancelled.
 */
package load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.pelravik.host.ShopTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class LoadingTest extends ShopTest {
	final List<String> results = new ArrayList<String>();

	class Echo extends Loading<String, String> {
		Echo(Context context, String message) {
			super(context, message);
		}

		@Override
		public String doInBackground(String... params) {
			return params[0];
		}

		@Override
		public void doTaskWithResult(String result) {
			results.add(result);
		}
	}

	@Test
	public void theResultReachesTheScreenUnlessAnErrorWasReported() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		Echo task = new Echo(screen, "读取中");
		task.execute("ok");
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("读取中", shadowOf(dialog).getMessage().toString());
		waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals("[ok]", results.toString());

		// Calling onPreExecute directly is enough to show the dialog; with a null message, the
		// default loading text is expected.
		new Echo(screen, null).onPreExecute();
		assertEquals("加载中...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

		Echo failed = new Echo(screen, null);
		// The hooks are called directly, in this order, without execute: the error report first,
		// then the late result that must not reach results.
		failed.onProgressUpdate(new AppError());
		failed.onPostExecute("late");
		assertEquals("[ok]", results.toString());
		assertTrue(failed.isCancelled());
	}
}
