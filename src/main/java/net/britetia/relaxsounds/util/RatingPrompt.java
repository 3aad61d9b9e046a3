/*
 * Counts launches and decides when to ask the user to rate the app. Its state lives in a private
 * SharedPreferences file: the launch count, the first-launch time and a never-show-again flag. The
 * dialog appears once there have been at least seven launches and three days since the first, the
 * language is not excluded, and a network is up. Its buttons either set the flag or reset the
 * count. An excluded language sets the flag without showing anything.
 */
package net.britetia.relaxsounds.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import net.britetia.meditationsounds.R;
import net.britetia.relaxsounds.analytics.AnalyticsEvent;

public class RatingPrompt {

	private static final String[] excludedLanguages = {"in", "tr"};

	public static void maybeShowRatingDialog(Context context) {
		SharedPreferences sp = context.getSharedPreferences("key_app_rater", Context.MODE_PRIVATE);
		boolean dontShowAgain = sp.getBoolean("key_dont_show_again", false);
		if (dontShowAgain) {
			return;
		}

		SharedPreferences.Editor editor = sp.edit();
		// Each call counts as one launch, even when the dialog is not shown.
		long launchCount = sp.getLong("key_launch_count", 0) + 1;
		editor.putLong("key_launch_count", launchCount);

		// A stored 0 means unset, so only the first call records the current time.
		Long dateFirstLaunch = sp.getLong("key_date_firstlaunch", 0);
		if (dateFirstLaunch == 0) {
			dateFirstLaunch = System.currentTimeMillis();
			editor.putLong("key_date_firstlaunch", dateFirstLaunch);
		}

		long daysUntilPrompt = 3;
		long launchesUntilPrompt = 7;

		// On launch 7 two days after the first, nothing is shown. From day three, every launch
		// from the seventh on qualifies.
		if (launchCount >= launchesUntilPrompt) {
			// 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms. The product is a long because
			// daysUntilPrompt is long.
			if (System.currentTimeMillis() >= dateFirstLaunch + (daysUntilPrompt * 24 * 60 * 60 * 1000)) {
				if (isLanguageAllowed(context)) {
					// With no network nothing is shown or set, so the check repeats on the next
					// launch with the count still rising.
					if (isNetworkAvailable(context)) {
						showRatingDialog(context, editor);
					}
				} else {
					// The flag makes every later call return at the top, so counting stops too.
					editor.putBoolean("key_dont_show_again", true);
				}
			}
		}

		editor.apply();
	}

	private static void showRatingDialog(final Context context,
										 final SharedPreferences.Editor editor) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Base_Theme_AppCompat_Light_Dialog);
		// Dismissing the dialog without a button changes no state, so it can appear again on the
		// next launch.
		builder.setTitle(R.string.rating_dialog_title)
				.setIcon(R.drawable.ic_heart)
				.setMessage(R.string.rating_dialog_body)
				.setCancelable(true)
				.setPositiveButton(R.string.rating_dialog_positive_btn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (editor != null) {
							// Setting the flag ends all future prompts. The negative button does
							// the same.
							editor.putBoolean("key_dont_show_again", true);
							editor.commit();
						}
						IntentUtils.openMarketPage(context, context.getPackageName());
						Toast.makeText(context, context.getString(R.string.thank_you_for_5_stars), Toast.LENGTH_LONG).show();
						dialog.dismiss();
						Tracker.trackEventWithParams(AnalyticsEvent.RATING_DIALOG_BUTTON_CLICKED, "YES");
					}
				})
				.setNeutralButton(R.string.rating_dialog_neutral_btn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (editor != null) {
							// Only the count is reset. The first-launch time stays, so the dialog
							// returns after seven more launches with the day condition already
							// met.
							editor.putLong("key_launch_count", 0);
							editor.commit();
						}

						dialog.dismiss();
						Tracker.trackEventWithParams(AnalyticsEvent.RATING_DIALOG_BUTTON_CLICKED, "MAYBE LATER");
					}
				})
				.setNegativeButton(R.string.rating_dialog_negative_btn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (editor != null) {
							editor.putBoolean("key_dont_show_again", true);
							editor.commit();
						}
						dialog.dismiss();
						Tracker.trackEventWithParams(AnalyticsEvent.RATING_DIALOG_BUTTON_CLICKED, "NO");
					}
				});

		builder.create().show();

		Tracker.trackEvent(AnalyticsEvent.RATING_DIALOG_SHOWN);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager
				= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// A connection still being set up counts as available.
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	private static boolean isLanguageAllowed(Context context) {
		String languageCode = LocaleHelper.getLanguageCode();
		if (languageCode != null) {
			for (String code : excludedLanguages) {
				// The code is lowercased first, so "IN" and "TR" are excluded as well.
				if (languageCode.toLowerCase().equals(code)) {
					return false;
				}
			}
		}
		return true;
	}

}
