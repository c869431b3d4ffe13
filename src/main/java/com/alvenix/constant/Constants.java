/*
 * Holds app-wide values: mutable static flags and numbers that any code in the process can read or
 * change, plus one boolean preference kept on disk.
 */
package com.alvenix.constant;

import android.content.Context;
import android.content.SharedPreferences;

public class Constants {

    public static boolean IsMainFirst = false;
    public static boolean IsTuiJianRefresh = false;

    public static String spKey_umeng = "Umeng";

	public static int reFresh = 201;

	public static int item = -1;

    public static boolean IsCh = false;

	/** The dealer's phone number, for the call buttons. */
	public static final String AKDPhoneNum = "4000000000";


    /**
     * Writes the flag into a private preferences file whose name and key are both spKey_umeng.
     * commit writes synchronously before returning.
     */
    public static void setIsUmeng(Context context, boolean isUmeng) {
        SharedPreferences sp = context.getSharedPreferences(spKey_umeng,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(spKey_umeng, isUmeng);
        editor.commit();
    }

    public static boolean getIsUmeng(Context context) {
        SharedPreferences sp = context.getSharedPreferences(spKey_umeng,
                Context.MODE_PRIVATE);
        // Returns true until setIsUmeng has stored a value.
        boolean isUmeng = sp.getBoolean(spKey_umeng, true);
        return isUmeng;
    }
}
