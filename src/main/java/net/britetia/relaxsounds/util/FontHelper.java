/*
 * Sets a bold typeface from the app's assets on text views, either always or only when the current
 * language maps to an AppLanguage with its font flag set. The typeface is loaded once and cached.
 */
package net.britetia.relaxsounds.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontHelper {

	private static Typeface typeface;

	public static void applyFontIfNeeded(TextView view) {
		String languageCode = LocaleHelper.getLanguageCode();
		AppLanguage language = AppLanguage.fromCode(languageCode);
		// A code with no AppLanguage entry leaves the view's typeface unchanged.
		if (language != null && language.isFontSupported()) {
			applyFont(view);
		}
	}

	public static void applyFont(TextView view) {
		view.setTypeface(getFont(view));
	}

	private static Typeface getFont(TextView view) {
		return loadTypeface(view.getContext());
	}

	public static Typeface loadTypeface(Context context) {
		if (typeface == null) {
			AssetManager assets = context.getApplicationContext().getAssets();
			typeface = Typeface.createFromAsset(assets, "fonts/Lato-Bold.ttf");
		}
		return typeface;
	}
}
