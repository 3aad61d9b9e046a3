/*
 * Holds the visual style for each scene: a name string resource, a primary and an accent color, a
 * background drawable and a circle drawable. The colors arrive as hex strings and are converted
 * once, when the enum is initialized, into packed ARGB ints that the getters return.
 */
package net.britetia.relaxsounds;

import android.graphics.Color;

import net.britetia.meditationsounds.R;

public enum SceneTheme {
	/**
	 * Drawable names need not match the constant: PEACEFUL_LAKE uses the peacefull_evening
	 * drawables and SEASIDE_RELAXATION the ocean ones.
	 */
	SOFT_PIANO(R.string.soft_piano, "#452d5b", "#e8def1", R.drawable.bg_soft_piano,
			R.drawable.circle_soft_piano), PEACEFUL_LAKE(R.string.peaceful_lake, "#764532",
					"#fbe2d9", R.drawable.bg_peacefull_evening,
					R.drawable.circle_peacefull_evening), GENTLE_MORNING(R.string.gentle_morning,
							"#795d3a", "#f8f1e2", R.drawable.bg_gentle_morning,
							R.drawable.circle_morning), SUNRISE(
									R.string.sunrise, "#76454e", "#ffdfe5", R.drawable.bg_sunrise,
									R.drawable.circle_sunrise), HEAVEN(R.string.heaven, "#203f8c",
											"#dffff9", R.drawable.bg_heaven,
											R.drawable.circle_heaven), PERFECT_RAIN(
													R.string.perfect_rain, "#2d5246", "#dbfde4",
													R.drawable.bg_perfect_rain,
													R.drawable.circle_perfect_rain), INSPIRATION(
															R.string.inspiration, "#215e1b",
															"#d2f7ce", R.drawable.bg_inspiration,
															R.drawable.circle_inspiration), AUTUMN_FOREST(
																	R.string.autumn_forest,
																	"#435b1a", "#e2f4c3",
																	R.drawable.bg_forest_autumn,
																	R.drawable.circle_autumn_forest), CONVENT(
																			R.string.convent,
																			"#845919", "#f4e4c3",
																			R.drawable.bg_convent,
																			R.drawable.circle_convent), SEASIDE_RELAXATION(
																					R.string.seaside_relaxation,
																					"#813e1f",
																					"#f4d1c3",
																					R.drawable.bg_ocean,
																					R.drawable.circle_ocean), TEMPLE_IN_THE_HILLS(
																							R.string.temple_in_the_hills,
																							"#7a342e",
																							"#f4c3c3",
																							R.drawable.bg_temple_in_hills,
																							R.drawable.circle_temple_in_hills), MYSTIC_TEMPLE(
																									R.string.mystic_temple,
																									"#683d5a",
																									"#f5d0f1",
																									R.drawable.bg_indian_temple,
																									R.drawable.circle_indian_temple);

	private final int nameRes;

	private final int backgroundRes;

	/**
	 * A packed ARGB color value, not a resource id, unlike the other int fields.
	 */
	private final int primaryColor;

	private final int accentColor;

	private final int circleRes;

	/**
	 * Arguments come as name, primary hex, accent hex, background, circle, an order unlike the
	 * fields, so check positions when editing a constant.
	 */
	SceneTheme(int nameRes, String primaryColor, String accentColor, int backgroundRes,
			int circleRes) {
		this.nameRes = nameRes;
		this.backgroundRes = backgroundRes;
		// Color.parseColor turns a six-digit string into an opaque color, so "#452d5b" becomes
		// 0xFF452D5B; an unparseable string throws IllegalArgumentException, which fails
		// initialization of the whole enum.
		this.primaryColor = Color.parseColor(primaryColor);
		this.accentColor = Color.parseColor(accentColor);
		this.circleRes = circleRes;
	}

	public int getNameRes() {
		return nameRes;
	}

	public int getBackgroundRes() {
		return backgroundRes;
	}

	public int getPrimaryColor() {
		return primaryColor;
	}

	public int getAccentColor() {
		return accentColor;
	}

	public int getCircleRes() {
		return circleRes;
	}

}
