/*
 * Turns an xUtils HttpException into a short toast chosen by its exception code, after printing
 * the message and the calling context's class to standard output.
 */
package com.alvenix.utils;

import android.content.Context;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;

public class ToastErrorUtils {
	public static void Show(Context context, HttpException error,
			String strMsg) {
		// Any exception here, such as one from a null error, is printed and swallowed.
		try {
			System.out.println(strMsg+context.getClass());
			System.out.println("error.getExceptionCode() = "+error.getExceptionCode());
			// 500 reports a server error, 0 a timeout, 400 shows nothing, and any other code a
			// generic failure; each shown text ends with the code.
			if (error.getExceptionCode() == 500) {
				Toast.makeText(
						context,
						"连接服务器失败,内部服务器错误。"
								+ "错误码：" + error.getExceptionCode(), Toast.LENGTH_SHORT)
						.show();
			} else if (error.getExceptionCode() == 0) {
				Toast.makeText(
						context,
						"连接服务器失败,连接超时。"
								+ "错误码：" + error.getExceptionCode(),
						Toast.LENGTH_SHORT).show();
			} else if(error.getExceptionCode() == 400){
				
			}else{
				Toast.makeText(context,
						"连接服务器失败。"
						+ "错误码：" + error.getExceptionCode(),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
