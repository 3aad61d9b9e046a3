/*
 * Lists the twenty-one selectable sounds, each with a numeric id, the Track it plays and three
 * drawables for its display states. Category sorts these icons for display and Scene builds its
 * sound layers from them, while fromId turns a stored numeric id back into a constant. Ids run 1
 * to 21 in declaration order, and lookup returns null for any id outside that set.
 */
package net.britetia.relaxsounds;

import net.britetia.meditationsounds.R;

/**
 * Maps each user-selectable sound to the Track it plays and to three drawables for its normal,
 * pressed and gray states. Several icons share art: GUITAR and GUITAR_2 reuse the same normal and
 * pressed drawables, as do BIRDS_1 and BIRDS_2. Two icons point at scene main tracks rather than
 * effect tracks: STONES uses MAIN_INSPIRATION and BIRDS_2 uses MAIN_GENTLE_MORNING, so selecting
 * either one plays that scene's main audio as a layer, so each icon's track must be checked here
 * rather than inferred from the name.
 */
public enum SoundIcon {
	/**
	 * Constant order fixes the order of values(), which fromId scans from first to last.
	 */
	BIRDS_1(1, Track.EFFECT_BIRDS, R.drawable.ic_bird_normal, R.drawable.ic_bird_pressed,
			R.drawable.ic_bird_gray_1), CREEK(2, Track.EFFECT_CREEK, R.drawable.ic_stream_normal,
					R.drawable.ic_stream_pressed,
					R.drawable.ic_stream_gray), THUNDERS(3, Track.EFFECT_THUNDERS,
							R.drawable.ic_storm_normal, R.drawable.ic_storm_pressed,
							R.drawable.ic_storm_gray), RAIN(4, Track.EFFECT_RAIN,
									R.drawable.ic_rain_normal, R.drawable.ic_rain_pressed,
									R.drawable.ic_rain_gray), WIND_SOFT(5, Track.EFFECT_WIND_SOFT,
											R.drawable.ic_maple_leaf_normal,
											R.drawable.ic_maple_leaf_pressed,
											R.drawable.ic_maple_leaf_gray), WIND_STRONG(6,
													Track.EFFECT_WIND_STRONG,
													R.drawable.ic_wind_normal,
													R.drawable.ic_wind_pressed,
													R.drawable.ic_wind_gray), WIND_CHIMES(7,
															Track.EFFECT_WIND_CHIMES,
															R.drawable.ic_wind_chimes_normal,
															R.drawable.ic_wind_chimes_pressed,
															R.drawable.ic_wind_chimes_gray), CROW(
																	8, Track.EFFECT_CROW,
																	R.drawable.ic_crow_normal,
																	R.drawable.ic_crow_pressed,
																	R.drawable.ic_crow_gray), DEER(9,
																			Track.EFFECT_DEER,
																			R.drawable.ic_deer_normal,
																			R.drawable.ic_deer_pressed,
																			R.drawable.ic_deer_gray), BELLS(
																					10,
																					Track.EFFECT_BELLS,
																					R.drawable.ic_bell_normal,
																					R.drawable.ic_bell_pressed,
																					R.drawable.ic_bell_gray), FIRE(
																							11,
																							Track.EFFECT_FIRE,
																							R.drawable.ic_fireplace_normal,
																							R.drawable.ic_fireplace_pressed,
																							R.drawable.ic_fireplace_gray), MONKS(
																									12,
																									Track.EFFECT_MONKS,
																									R.drawable.ic_monks_normal,
																									R.drawable.ic_monks_pressed,
																									R.drawable.ic_monks_gray), INDIAN_SINGER(
																											13,
																											Track.EFFECT_SINGERS,
																											R.drawable.ic_indian_singer_normal,
																											R.drawable.ic_indian_singer_pressed,
																											R.drawable.ic_indian_singer_gray), GUITAR(
																													14,
																													Track.EFFECT_GUITAR_1,
																													R.drawable.ic_guitar_normal,
																													R.drawable.ic_guitar_pressed,
																													R.drawable.ic_guitar_gray_1), GUITAR_2(
																															15,
																															Track.EFFECT_GUITAR_2,
																															R.drawable.ic_guitar_normal,
																															R.drawable.ic_guitar_pressed,
																															R.drawable.ic_guitar_gray_2), PIANO_1(
																																	16,
																																	Track.EFFECT_PIANO,
																																	R.drawable.ic_piano_normal,
																																	R.drawable.ic_piano_pressed,
																																	R.drawable.ic_piano_gray), SPA(
																																			17,
																																			Track.EFFECT_FLOWER,
																																			R.drawable.ic_flower_normal,
																																			R.drawable.ic_flower_pressed,
																																			R.drawable.ic_flower_gray), FLUTE(
																																					18,
																																					Track.EFFECT_FLUTE,
																																					R.drawable.ic_flute_normal,
																																					R.drawable.ic_flute_pressed,
																																					R.drawable.ic_flute_gray), STONES(
																																							19,
																																							Track.MAIN_INSPIRATION,
																																							R.drawable.ic_stones_normal,
																																							R.drawable.ic_stones_pressed,
																																							R.drawable.ic_stones_gray), RAIN_ON_LEAVES(
																																									20,
																																									Track.EFFECT_RAIN_ON_LEAVES,
																																									R.drawable.ic_rain_on_leaves_normal,
																																									R.drawable.ic_rain_on_leaves_pressed,
																																									R.drawable.ic_rain_on_leaves_gray), BIRDS_2(
																																											21,
																																											Track.MAIN_GENTLE_MORNING,
																																											R.drawable.ic_bird_normal,
																																											R.drawable.ic_bird_pressed,
																																											R.drawable.ic_bird_gray_2);

	/**
	 * Each constant has a distinct value; a duplicate would leave the later constant unreachable
	 * through fromId, since the scan stops at the first match.
	 */
	private int iconId;

	/**
	 * Apart from STONES and BIRDS_2, the icons map one to one onto the nineteen EFFECT tracks, so
	 * each effect track has exactly one icon.
	 */
	private Track track;

	private int normalRes;

	private int pressedRes;

	/**
	 * Only this drawable tells GUITAR from GUITAR_2 and BIRDS_1 from BIRDS_2, since their normal
	 * and pressed drawables are shared.
	 */
	private int grayRes;

	/**
	 * Field order matches parameter order: id, track, then normal, pressed and gray drawables;
	 * swapping two drawable arguments still compiles because all are ints.
	 */
	SoundIcon(int iconId, Track track, int normalRes, int pressedRes, int grayRes) {
		this.iconId = iconId;
		this.track = track;
		this.normalRes = normalRes;
		this.pressedRes = pressedRes;
		this.grayRes = grayRes;
	}

	public int getIconId() {
		return iconId;
	}

	/**
	 * For STONES and BIRDS_2 this is a MAIN track, so its getTrackId is 3 and 2 respectively
	 * rather than a value in 11 to 29.
	 */
	public Track getTrack() {
		return track;
	}

	public int getNormalRes() {
		return normalRes;
	}

	public int getPressedRes() {
		return pressedRes;
	}

	public int getGrayRes() {
		return grayRes;
	}

	/**
	 * Linear search over all constants, at most 21 comparisons, and values() builds a fresh array
	 * on each call. fromId(19) gives STONES, while fromId(0) or fromId(22) gives null, unlike
	 * Track.fromId, which falls back to its first constant; callers must check for null.
	 */
	public static SoundIcon fromId(int id) {
		SoundIcon result = null;
		for (SoundIcon icon : SoundIcon.values()) {
			if (icon.getIconId() == id) {
				result = icon;
				// Stops at the first match, which with unique ids is the only match.
				break;
			}
		}

		return result;
	}
}
