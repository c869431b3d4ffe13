/*
 * Shows short toasts through one shared Toast instance.
 */
package com.alvenix.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class ToastTool {
	private static String TAG = "ToastTool";
	private static Toast toast = null;

	/**
	 * 显示提示信息
	 * 
	 * @param ctx
	 * @param message
	 */
	public static void showMessage(Context ctx, String message) {

		if (ctx == null) {
			Log.i(TAG, "ctx为空！");
		} else {
			// The first call creates the Toast with that call's context. Later calls only replace
			// its text and show it again, so rapid messages overwrite each other rather than
			// queue.
			if (toast == null) {
				toast = Toast.makeText(ctx, message, Toast.LENGTH_SHORT);
			} else {
				toast.setText(message);
			}
			toast.show();
		}
	}

	/**
	 * 显示提示信息
	 * 
	 * @param ctx
	 * @param resId
	 */
	public static void showMessage(Context ctx, int resId) {

		String message = ctx.getResources().getString(resId);
		showMessage(ctx, message);
	}

}
