package com.ralvarel.english.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lantatix.fineadscreensdk.api.FineScreenConfigurator;
import com.lantatix.util.RManager;
import com.ralvarel.english.util.ScreenPreference;

/**
 * The English app's small dialogs: the show-meaning hint, rate the app, send an opinion.
 */
public class DialogFactory {

	/** Explains the show-meaning button once; "don't show again" stops the hint. */
	public static void showSetShowMeanDialog(final Context context) {
		new AlertDialog.Builder(context)
				.setMessage(RManager.getText(context, "fassdk_str_show_mean_hint"))
				.setPositiveButton(android.R.string.ok, null)
				.setNegativeButton(RManager.getText(context, "fassdk_str_dont_show_again"),
						(dialog, which) -> ScreenPreference.getInstance(context).setShowMeanAlert(false))
				.show();
	}

	/** Asks for a rating; OK opens the app's store page. */
	public static AlertDialog getEvaluationDialog(final Context context) {
		return new AlertDialog.Builder(context)
				.setMessage(RManager.getText(context, "fassdk_str_evaluation_message"))
				.setPositiveButton(android.R.string.ok, (dialog, which) -> {
					FineScreenConfigurator configurator = FineScreenConfigurator.getConfigurator(context);
					String url = configurator == null ? null : configurator.getMarketUrl();
					if (url != null) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}

	/** Offers to write to the developer; OK opens a mail to R.string.fassdk_opinion_email. */
	public static AlertDialog showOpinionDialog(final Context context) {
		return new AlertDialog.Builder(context)
				.setMessage(RManager.getText(context, "fassdk_str_opinion_message"))
				.setPositiveButton(android.R.string.ok, (dialog, which) -> context.startActivity(
						new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + RManager.getText(context, "fassdk_opinion_email")))
								.putExtra(Intent.EXTRA_SUBJECT, RManager.getText(context, "app_name"))
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)))
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}
}
