/*
 * Stand-in for the RateThisApp library, which no registry reachable here serves. A small working
 * replacement written from this app's callers alone: it keeps the Config, counts launches and shows
 * a rating dialog whose OK opens the app's store page.
 */
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import usa.mobile.carspeedometer.R;

public class RateThisApp {

	static Config config;
	static int launchTimes = 0;

	/** When to ask for a rating: days since install and number of launches. */
	public static class Config {
		final int installDays;
		final int launchTimes;

		public Config(int installDays, int launchTimes) {
			this.installDays = installDays;
			this.launchTimes = launchTimes;
		}
	}

	public static void init(Config c) {
		config = c;
	}

	/**
	 * Only increments an in-memory count that is lost when the process dies, whereas the library
	 * keeps launch counts in SharedPreferences.
	 */
	public static void onStart(Context context) {
		launchTimes++;
	}

	public static void showRateDialog(final Context context) {
		new AlertDialog.Builder(context)
		.setTitle(R.string.rta_dialog_title)
		.setMessage(R.string.rta_dialog_message)
		.setPositiveButton(R.string.rta_dialog_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				context.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + context.getPackageName())));
			}
		})
		.setNeutralButton(R.string.rta_dialog_cancel, null)
		.setNegativeButton(R.string.rta_dialog_no, null)
		.show();
	}

}
