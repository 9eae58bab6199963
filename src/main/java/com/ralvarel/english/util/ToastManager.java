/*
 * Keeps the last toast in a static field so each showToast cancels it before showing the next.
 * Toasts are built on the application context, so the stored toast does not hold an activity.
 */
package com.ralvarel.english.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * One toast at a time: a new toast replaces the one still showing.
 */
public class ToastManager {
	private static Toast current;

	public static void showToast(Context context, String message, int duration, int gravity) {
		// Cancelling first is what keeps a single toast on screen.
		cancel(context);
		current = Toast.makeText(context.getApplicationContext(), message, duration);
		current.setGravity(gravity, 0, 0);
		current.show();
	}

	public static void showToast(Context context, int messageResId, int duration, int gravity) {
		showToast(context, context.getString(messageResId), duration, gravity);
	}

	public static void showCenterToast(Context context, String message, int duration) {
		showToast(context, message, duration, Gravity.CENTER);
	}

	public static void cancel(Context context) {
		if (current != null) {
			current.cancel();
			// Clearing the field means a second cancel does nothing.
			current = null;
		}
	}
}
