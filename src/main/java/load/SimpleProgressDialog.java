package load;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The cancelable spinner that Loading shows while its task runs.
 */
public class SimpleProgressDialog {

    private static final String DEFAULT_MESSAGE = "加载中...";

    public static ProgressDialog show(Context context, DialogInterface.OnCancelListener cancelListener) {
        return show(context, cancelListener, DEFAULT_MESSAGE);
    }

    /** A task made without a context (Loading's no-argument constructor) shows no dialog. */
    public static ProgressDialog show(Context context, DialogInterface.OnCancelListener cancelListener, String message) {
        if (context == null) {
            return null;
        }
        return ProgressDialog.show(context, null, message, true, true, cancelListener);
    }
}
