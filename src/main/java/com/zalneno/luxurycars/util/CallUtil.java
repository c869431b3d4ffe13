/*
 * Starts a direct phone call, but only once CALL_PHONE is granted. Otherwise it asks for the
 * permission with request code 1 and returns without calling, so the caller has to call toCall
 * again after the user agrees.
 */
package com.zalneno.luxurycars.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Phone calls.
 */
public class CallUtil {

    /** Calls the number; without the call permission it asks the user for it first. */
    public static void toCall(Context context, Activity activity, String phone) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 1);
            return;
        }
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }
}
