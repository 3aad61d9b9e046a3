/*
 * Enumerates the twenty-nine playable audio tracks, ten MAIN and nineteen EFFECT, each wrapping
 * one raw resource and a duration. Through PlaybackConfig each track reports that resource as a
 * one-element sound array, its id in decimal as its name, and its duration; fromId maps a stored
 * id back to a constant.
 */
package net.britetia.relaxsounds;

import net.britetia.meditationsounds.R;
import net.britetia.relaxsounds.player.PlaybackConfig;

public enum Track implements PlaybackConfig {
	MAIN_PEACEFUL_LAKE(1, R.raw.lake),

	MAIN_GENTLE_MORNING(2, R.raw.morning_birds),

	MAIN_INSPIRATION(3, R.raw.stones, 3000L),

	MAIN_HEAVEN(4, R.raw.heaven),

	MAIN_PERFECT_RAIN(5, R.raw.perfect_rain),

	MAIN_AUTUMN_FOREST(6, R.raw.autumn_forest),

	MAIN_CONVENT(7, R.raw.convent),

	MAIN_SEASIDE_RELAXATION(8, R.raw.ocean),

	MAIN_TEMPLE_IN_THE_HILLS(9, R.raw.temple_in_the_hills),

	MAIN_MYSTIC_TEMPLE(10, R.raw.mystic_temple),

	EFFECT_BIRDS(11, R.raw.birds, 3000L),

	EFFECT_CREEK(12, R.raw.creek),

	EFFECT_THUNDERS(13, R.raw.thunders),

	EFFECT_RAIN(14, R.raw.light_rain),

	EFFECT_WIND_SOFT(15, R.raw.wind_soft),

	EFFECT_WIND_STRONG(16, R.raw.wind_distatnt),

	EFFECT_WIND_CHIMES(17, R.raw.wind_chimes),

	EFFECT_CROW(18, R.raw.crows, 100L),

	EFFECT_DEER(19, R.raw.deer),

	EFFECT_BELLS(20, R.raw.bells, 100L),

	EFFECT_FIRE(21, R.raw.fire),

	EFFECT_MONKS(22, R.raw.monks),

	EFFECT_SINGERS(23, R.raw.indian_singers),

	EFFECT_GUITAR_1(24, R.raw.guitar_1, 4500L),

	EFFECT_GUITAR_2(25, R.raw.guitar_2, 1000L),

	EFFECT_PIANO(26, R.raw.piano_1, 100L),

	EFFECT_FLOWER(27, R.raw.spa, 1200L),

	EFFECT_FLUTE(28, R.raw.flute, 2400L),

	EFFECT_RAIN_ON_LEAVES(29, R.raw.rain_on_leaves),
	;

	private final int trackId;

	private final long durationMs;

	private final int[] resIds;

	private final int[] intervals;

	/**
	 * Supplies 3800 ms, so MAIN_PEACEFUL_LAKE reports 3800 while MAIN_INSPIRATION, which passes
	 * 3000, reports 3000.
	 */
	Track(int trackId, int resId) {
		this(trackId, resId, 3800L);
	}

	Track(int trackId, int resId, long durationMs) {
		this.trackId = trackId;
		this.durationMs = durationMs;
		// A single-element array; getSoundIds returns this same array object.
		this.resIds = new int[] { resId };
		this.intervals = null;
	}

	public int getTrackId() {
		return trackId;
	}

	@Override
	public int[] getSoundIds() {
		return resIds;
	}

	/**
	 * intervals is always null here, because both constructors set it to null, so callers of
	 * getIntervals must accept a null result.
	 */
	@Override
	public int[] getIntervals() {
		return intervals;
	}

	@Override
	public String getName() {
		// EFFECT_CROW yields "18"; names are unique only because trackIds are.
		return String.valueOf(trackId);
	}

	@Override
	public long getDuration() {
		return durationMs;
	}

	/**
	 * An unknown id yields MAIN_PEACEFUL_LAKE rather than null, so fromId(0) and fromId(1) return
	 * the same constant.
	 */
	public static Track fromId(int id) {
		Track result = Track.values()[0];

		for (Track track : Track.values()) {
			if (track.getTrackId() == id) {
				result = track;
				break;
			}
		}

		return result;
	}

}
