package com.pelravik.visitormobile.tool;

import android.content.Context;
import android.widget.Toast;

/**
 * 显示Toast的工具类.
 */
public class ToastUtils {
	/**
	 * 显示Toast
	 * @param context 上下文环境
	 * @param text 显示的内容
	 */
    public static void toast( Context context, CharSequence text ) {
        // Short duration. Call on a thread with a Looper, normally the UI thread.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }




}
