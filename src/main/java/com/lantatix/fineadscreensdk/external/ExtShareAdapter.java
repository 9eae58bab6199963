package com.lantatix.fineadscreensdk.external;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lantatix.util.LogUtil;

/**
 * The host app's "share this app" text. The app supplies it as &lt;package&gt;.view.ShareAppAdapter
 * (a subclass with a (Context) constructor); the SDK finds it with getShareAdapter.
 */
public abstract class ExtShareAdapter {

	public abstract void showShare();

	/** Opens the share sheet with a subject and a text. */
	protected void showShare(Context context, String title, String text) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(send, title);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}

	/** The app's share adapter, or null when the app has none. */
	public static ExtShareAdapter getShareAdapter(Context context) {
		try {
			return (ExtShareAdapter) Class.forName(context.getPackageName() + ".view.ShareAppAdapter")
					.getConstructor(Context.class).newInstance(context);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
			return null;
		}
	}
}
