/*
 * Lists the languages the app offers. Each entry holds its code, the string resource of its native
 * name, and a flag telling FontHelper whether to apply the bundled font. fromCode maps a code
 * string back to its constant.
 */
package net.britetia.relaxsounds.util;

import java.util.HashMap;
import java.util.Map;

import net.britetia.meditationsounds.R;

public enum AppLanguage {

	ENGLISH("en", R.string.native_lang_english, true),
	MALAY("ms", R.string.native_lang_malay, true),
	CZECH("cs", R.string.native_lang_czech, true),
	GERMAN("de", R.string.native_lang_german, true),

	SPANISH("es", R.string.native_lang_spanish, true),
	FRENCH("fr", R.string.native_lang_french, true),
	INDONESIAN("in", R.string.native_lang_indonesian, true),
	ITALIAN("it", R.string.native_lang_italian, true),
	HUNGARIAN("hu", R.string.native_lang_hungarian, true),

	DUTCH("nl", R.string.native_lang_dutch, true),
	POLISH("pl", R.string.native_lang_polish, true),
	PORTUGUESE("pt", R.string.native_lang_portuguese, true),
	ROMANIAN("ro", R.string.native_lang_romanian, true),
	SLOVAK("sk", R.string.native_lang_slovak, true),

	SWEDISH("sv", R.string.native_lang_swedish, true),
	VIETNAMESE("vi", R.string.native_lang_vietnamese, true),
	TURKISH("tr", R.string.native_lang_turkish, true),
	RUSSIAN("ru", R.string.native_lang_russian, true),

	HINDI("hi", R.string.native_lang_hindi, false),
	THAI("th", R.string.native_lang_thai, false),
	KOREAN("ko", R.string.native_lang_korean, false),
	JAPANESE("ja", R.string.native_lang_japanese, false),
	CHINESE_SIMPLIFIED("zh", R.string.native_lang_chinese_simplified, false),
	/**
	 * This entry is keyed by language plus country. LocaleHelper matches it by joining the system
	 * language and country with an underscore.
	 */
	CHINESE_TRADITIONAL("zh_TW", R.string.native_lang_chinese_traditional, false);

	private String code;
	private int nameResId;
	/**
	 * FontHelper applies its custom typeface only where this is true.
	 */
	private boolean fontSupported;

	AppLanguage(String code, int nameResId, boolean fontSupported) {
		this.code = code;
		this.nameResId = nameResId;
		this.fontSupported = fontSupported;
	}

	public String getCode() {
		return code;
	}

	public int getNameResId() {
		return nameResId;
	}

	public boolean isFontSupported() {
		return fontSupported;
	}

	/**
	 * Filled on the first fromCode call from values(). Later calls reuse it.
	 */
	private static Map<String, AppLanguage> codeMap = null;

	public static AppLanguage fromCode(String code) {

		if (codeMap == null) {
			codeMap = new HashMap<String, AppLanguage>();
			for (AppLanguage lang : values()) {
				codeMap.put(lang.getCode(), lang);
			}
		}

		// Returns null for an unknown or null code. The match is exact, so "ZH" or "zh_CN" find
		// nothing.
		return codeMap.get(code);
	}
}
