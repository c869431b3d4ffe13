/*
 * The two public methods differ only in the chooser title they pass to share. share joins the
 * non-empty title, content and URL into the text of an ACTION_SEND intent and opens the system
 * chooser.
 */
package com.alvenix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Sharing to WeChat friends or Moments. Without the WeChat SDK both send a plain text share
 * (title, content and link) through the system chooser.
 */
public class ShareWX {

	/** 分享给微信好友 */
	public void shareWX(Context context, String title, String content, String imageUrl, String url) {
		share(context, "分享到微信好友", title, content, url);
	}

	/** 分享到朋友圈 */
	public void shareCIRCLE(Context context, String title, String content, String imageUrl, String url) {
		share(context, "分享到朋友圈", title, content, url);
	}

	private void share(Context context, String chooserTitle, String title, String content, String url) {
		StringBuilder text = new StringBuilder();
		// Null or empty parts are skipped, and a newline goes only between the parts that are
		// kept. For example, title "A", empty content and url "u" give "A\nu".
		for (String part : new String[] { title, content, url }) {
			if (!TextUtils.isEmpty(part)) {
				if (text.length() > 0) {
					text.append("\n");
				}
				text.append(part);
			}
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The subject is set only when there is a title; apps such as mail clients show it as the
		// subject line.
		if (!TextUtils.isEmpty(title)) {
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
		}
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		Intent chooser = Intent.createChooser(intent, chooserTitle);
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
