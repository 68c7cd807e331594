/*
 * Wraps android.util.Log so that a message is written only when the global logIsOpen switch is on
 * and the tag and message are non-empty. The class's static initializer sets the switch on and
 * logs its value once.
 */
package load;

import android.text.TextUtils;
import android.util.Log;

public final class DebugLog {
    /**
     * Public and mutable, so callers can silence all of these methods at runtime.
     */
    public static boolean logIsOpen = true;
    private static final String TAG = DebugLog.class.getSimpleName();

    static {
        logIsOpen = true;
        Log.i(TAG, "logIsOpen=" + logIsOpen);
    }

    private DebugLog() {
    }

    public static int i(String tag, String msg) {
        int  result = -1;
        // On success, returns Log's own result. Skipped calls return -1.
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg) && logIsOpen) {
            result = Log.i(tag, msg);
        }
        return result;
    }

    public static int d(String tag, String msg)
    {
        int  result = -1;
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg) && logIsOpen) {
            result = Log.d(tag, msg);
        }
        return result;
    }

    public static int e(String tag, String msg) {
        int  result = -1;
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg) && logIsOpen) {
            result = Log.e(tag, msg);
        }
        return result;
    }

    /**
     * The tag is the class's full name. c is only read once the message and switch checks pass.
     */
    public static int e(Class c, String msg) {
        int  result = -1;
        if (!TextUtils.isEmpty(msg) && logIsOpen) {
            result = Log.e(c.getName(), msg);

        }
        return result;
    }

    public static int e(String tag, String msg, Throwable tr) {
        int  result = -1;
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg) && logIsOpen) {
            result = Log.e(tag, msg, tr);
        }
        return result;
    }
}
