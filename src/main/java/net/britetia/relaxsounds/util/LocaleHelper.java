/*
 * Decides which locale the app runs in and applies it to contexts. A language chosen in the dialog
 * is stored in Prefs and wins. Otherwise the system locale is used when AppLanguage lists it, and
 * US English when it does not. The result is cached in a static field that storing a new choice
 * clears, and the activity is then recreated. getLanguageCode is separate: it returns the stored
 * code or the raw system language, whether or not that language is listed.
 */
package net.britetia.relaxsounds.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

import net.britetia.meditationsounds.R;
import net.britetia.relaxsounds.analytics.AnalyticsEvent;
import net.britetia.relaxsounds.scene.SceneDefinition;

public class LocaleHelper {

	private static final Locale US_LOCALE = Locale.US;
	private static final AppLanguage defaultLanguage = AppLanguage.ENGLISH;

	private static Locale currentLocale = null;

	private static void storeLanguage(String langCode) {
		// Clearing the cache makes the next getLocale parse the new code instead of returning the
		// old locale.
		currentLocale = null; // invalidate
		Prefs.put(Prefs.preselectedLang, langCode);
	}

	public static boolean hasStoredLanguage() {
		return Prefs.get(Prefs.preselectedLang) != null;
	}

	public static Locale getLocale() {
		if (currentLocale == null) {
			String lang = Prefs.get(Prefs.preselectedLang);
			if (lang != null) {
				currentLocale = parseLocale(lang);
			} else if (isSystemLanguageSupported()) {
				currentLocale = Locale.getDefault();
			} else {
				currentLocale = US_LOCALE;
			}
		}
		return currentLocale;
	}

	private static boolean isSystemLanguageSupported() {

		Locale systemLocale = Locale.getDefault();
		String systemLanguage = systemLocale.getLanguage();
		String systemCountry = systemLocale.getCountry();
		AppLanguage appLanguage = AppLanguage.fromCode(systemLanguage);
		AppLanguage appLanguageWithCountry = AppLanguage
				.fromCode(systemLanguage + "_" + systemCountry);

		return appLanguage != null || appLanguageWithCountry != null;
	}

	private static Locale parseLocale(String lang) {
		Locale locale = US_LOCALE;
		// "zh_TW" becomes Locale("zh", "TW") and "de" becomes Locale("de"). Any other part count,
		// such as "a_b_c", falls back to Locale.US.
		String[] parsed = lang.split("_");
		if (parsed.length == 1) {
			locale = new Locale(parsed[0]);
		} else if (parsed.length == 2) {
			locale = new Locale(parsed[0], parsed[1]);
		}
		return locale;
	}

	public static String getLanguageCode() {
		String langCode = Prefs.get(Prefs.preselectedLang);

		if (langCode == null) {
			// Only the language part is used, so a zh_TW device yields "zh". A stored code such as
			// "zh_TW" is returned as stored.
			langCode = Locale.getDefault().getLanguage();
			if (langCode == null || langCode.equals("")) {
				langCode = defaultLanguage.getCode();
			}
		}
		return langCode;
	}

	public static int getLanguageNameResId() {
		String langCode = getLanguageCode();
		return getNameResIdForCode(langCode);
	}

	private static int getNameResIdForCode(String code) {
		AppLanguage lang = AppLanguage.fromCode(code);
		if (lang == null) {
			// Codes with no AppLanguage entry show the English name.
			lang = defaultLanguage;
		}
		return lang.getNameResId();
	}

	public static void showLanguageDialog(final Activity activity, SceneDefinition appDefinition) {

		final String currentLang = getLanguageCode();
		final AppLanguage[] languages = appDefinition.getLanguages();
		String[] languageNames = new String[languages.length];
		// If the current code is not among the scene's languages, the first entry stays selected.
		int defaultSelection = 0;

		for (int i = 0; i < languages.length; i++) {
			String code = languages[i].getCode();
			int nameResId = getNameResIdForCode(code);
			languageNames[i] = activity.getResources().getString(nameResId);
			// Codes are compared whole, so a current "zh" never preselects "zh_TW".
			if (code.equals(currentLang)) {
				defaultSelection = i;
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Base_Theme_AppCompat_Light_Dialog);
		builder.setTitle(R.string.language);
		builder.setSingleChoiceItems(languageNames, defaultSelection,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						AppLanguage l = languages[which];
						// The new code is stored before the activity is recreated, so getLocale
						// resolves it afresh on the next call.
						storeLanguage(l.getCode());
						Tracker.trackEventWithParams(AnalyticsEvent.LANG_SELECTED, l.getCode());
						// Force change language
						activity.recreate();
					}
				});

		builder.create().show();

		Tracker.trackEvent(AnalyticsEvent.LANG_DIALOG_SHOWN);
	}

	public static Context wrapContext(Context context) {
		// With no stored choice the context is returned untouched and the system configuration
		// stays in effect.
		return hasStoredLanguage() ? applyLocale(context, getLocale()) : context;
	}

	private static Context applyLocale(Context context, Locale locale) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return applyLocaleApi24(context, locale);
		} else {
			return applyLocaleLegacy(context, locale);
		}
	}

	@TargetApi(Build.VERSION_CODES.N)
	private static Context applyLocaleApi24(Context context, Locale locale) {
		// Setting the default also changes what Locale.getDefault() returns later in
		// getLanguageCode and isSystemLanguageSupported.
		Locale.setDefault(locale);
		Configuration configuration = context.getResources().getConfiguration();
		configuration.setLocale(locale);
		configuration.setLayoutDirection(locale);

		return context.createConfigurationContext(configuration);
	}

	private static Context applyLocaleLegacy(Context context, Locale locale) {
		Locale.setDefault(locale);
		Resources resources = context.getResources();
		Configuration configuration = resources.getConfiguration();
		configuration.locale = locale;
		// The layout direction call is made only from API 17, where the method exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			configuration.setLayoutDirection(locale);
		}
		// On these versions the passed context's resources are updated in place, and the same
		// context is returned.
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());

		return context;
	}
}
