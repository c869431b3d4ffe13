/*
 * Shares as plain text through the system chooser. The title becomes the subject, and the title,
 * content and url, one per line, become the text.
 */
package com.zalneno.luxurycars.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Sharing a web page: its title, text and address go out as a text share through the system chooser.
 */
public class ShareUtil {

    public static void shareWeb(Activity activity, String title, String content, String url, String imageUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + content + "\n" + url);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
