/*
 * Defines twelve fixed playback scenes; each ties an id, a preference key, a SceneTheme for
 * visuals, a main Track with its volume, and an array of SoundSpec layers, each pairing a
 * SoundIcon with an Integer and a String. The two constructors chain so that a scene written
 * without a volume gets 100. createPrefKey turns the scene's key into a Prefs.PrefKey typed for a
 * JSONObject.
 */
package net.britetia.relaxsounds;

import net.britetia.relaxsounds.util.Prefs;
import net.britetia.relaxsounds.util.SoundSpec;

import org.json.JSONObject;

/**
 * 场景
 */
public enum Scene {
	GENTLE_MORNING(1, "key_gentle_morning", SceneTheme.GENTLE_MORNING, Track.MAIN_GENTLE_MORNING,
			new SoundSpec[] { new SoundSpec<SoundIcon, Integer, String>(SoundIcon.SPA, 100,
					"gentle_morning_spa") }),

	PEACEFUL_LAKE(2, "key_peaceful_lake", SceneTheme.PEACEFUL_LAKE, Track.MAIN_PEACEFUL_LAKE, 50,
			new SoundSpec[] { new SoundSpec<SoundIcon, Integer, String>(SoundIcon.GUITAR, 100,
					"peaceful_lake_guitar") }),

	/**
	 * The main track here is an effect track, EFFECT_WIND_SOFT, at volume 30, while its BIRDS_1
	 * layer carries 10 and its GUITAR_2 layer carries 100.
	 */
	SUNRISE(3, "key_sunrise", SceneTheme.SUNRISE, Track.EFFECT_WIND_SOFT, 30,
			new SoundSpec[] { new SoundSpec<SoundIcon, Integer, String>(SoundIcon.BIRDS_1, 10,
					"sp_birds"),
					new SoundSpec<SoundIcon, Integer, String>(
							SoundIcon.GUITAR_2, 100, "sunrise_guitar") }),

	/**
	 * Also uses an effect track, EFFECT_WIND_STRONG, as its main track.
	 */
	SOFT_PIANO(4, "key_soft_piano", SceneTheme.SOFT_PIANO, Track.EFFECT_WIND_STRONG, 50,
			new SoundSpec[] { new SoundSpec<SoundIcon, Integer, String>(SoundIcon.PIANO_1, 100,
					"soft_piano_piano") }),

	HEAVEN(5, "key_heaven", SceneTheme.HEAVEN, Track.MAIN_HEAVEN, new SoundSpec[] {
			new SoundSpec<SoundIcon, Integer, String>(SoundIcon.BIRDS_1, 15, "h_birds"),
			new SoundSpec<SoundIcon, Integer, String>(SoundIcon.CREEK, 50,
					"h_small_stream") }),

	PERFECT_RAIN(6, "key_perfect_rain", SceneTheme.PERFECT_RAIN, Track.MAIN_PERFECT_RAIN,
			new SoundSpec[] { new SoundSpec<SoundIcon, Integer, String>(SoundIcon.THUNDERS, 30,
					"perfect_rain_thunder") }),

	INSPIRATION(7, "key_inspiration", SceneTheme.INSPIRATION, Track.MAIN_INSPIRATION,
			new SoundSpec[] {
					new SoundSpec<SoundIcon, Integer, String>(SoundIcon.RAIN_ON_LEAVES, 50,
							"in_rain"),
					new SoundSpec<SoundIcon, Integer, String>(
							SoundIcon.WIND_CHIMES, 30, "in_wind_chimes") }),

	AUTUMN_FOREST(8, "key_autumn_forest", SceneTheme.AUTUMN_FOREST, Track.MAIN_AUTUMN_FOREST,
			new SoundSpec[] { new SoundSpec<SoundIcon, Integer, String>(SoundIcon.CROW, 10,
					"af_crow"),
					new SoundSpec<SoundIcon, Integer, String>(SoundIcon.DEER, 10, "af_deer") }),

	CONVENT(9, "key_convent", SceneTheme.CONVENT, Track.MAIN_CONVENT, 70, new SoundSpec[] {
			new SoundSpec<SoundIcon, Integer, String>(SoundIcon.WIND_STRONG, 80,
					"c_windloop"),
			new SoundSpec<SoundIcon, Integer, String>(SoundIcon.BELLS, 50, "c_bells") }),

	SEASIDE_RELAXATION(10, "key_seaside_relaxation", SceneTheme.SEASIDE_RELAXATION,
			Track.MAIN_SEASIDE_RELAXATION, 65, new SoundSpec[] { new SoundSpec<SoundIcon, Integer, String>(
					SoundIcon.FLUTE, 50, "ocean_flute") }),

	TEMPLE_IN_THE_HILLS(11, "key_temple_in_the_hills", SceneTheme.TEMPLE_IN_THE_HILLS,
			Track.MAIN_TEMPLE_IN_THE_HILLS, new SoundSpec[] {
					new SoundSpec<SoundIcon, Integer, String>(SoundIcon.FIRE, 100, "t_fire"),
					new SoundSpec<SoundIcon, Integer, String>(SoundIcon.MONKS, 100,
							"t_monk") }),

	MYSTIC_TEMPLE(12, "key_mystic_temple", SceneTheme.MYSTIC_TEMPLE, Track.MAIN_MYSTIC_TEMPLE,
			new SoundSpec[] { new SoundSpec<SoundIcon, Integer, String>(
					SoundIcon.INDIAN_SINGER, 100, "it_indian_singers") });

	/**
	 * Runs 1 to 12 in declaration order but is set by hand, so reordering the constants does not
	 * change any id.
	 */
	private int sceneId;

	/**
	 * Distinct for each scene and read only by createPrefKey.
	 */
	private String key;

	private SceneTheme theme;

	private Track track;

	private int volume;

	/**
	 * getSounds hands out this array itself, so a caller writing into it changes the shared enum
	 * constant.
	 */
	private SoundSpec<SoundIcon, Integer, String>[] sounds;

	/**
	 * Delegates with volume 100; for example HEAVEN passes no volume, so its getVolume returns
	 * 100.
	 */
	@SafeVarargs
	Scene(int sceneId, String key, SceneTheme theme, Track track,
			SoundSpec<SoundIcon, Integer, String>... sounds) {
		this(sceneId, key, theme, track, 100, sounds);
	}

	/**
	 * Constants pass a prebuilt SoundSpec array, which Java binds directly to the varargs
	 * parameter instead of wrapping it in another array.
	 */
	@SafeVarargs
	Scene(int sceneId, String key, SceneTheme theme, Track track, int volume,
			SoundSpec<SoundIcon, Integer, String>... sounds) {
		this.sceneId = sceneId;
		this.key = key;
		this.theme = theme;
		this.track = track;
		this.volume = volume;
		this.sounds = sounds;
	}

	public int getSceneId() {
		return sceneId;
	}

	public SceneTheme getTheme() {
		return theme;
	}

	public Track getTrack() {
		return track;
	}

	public int getVolume() {
		return volume;
	}

	public SoundSpec<SoundIcon, Integer, String>[] getSounds() {
		return sounds;
	}

	/**
	 * Builds a new PrefKey on each call, naming this scene's key with type JSONObject and null as
	 * the third argument.
	 */
	public Prefs.PrefKey<JSONObject> createPrefKey() {
		return new Prefs.PrefKey<>(key, JSONObject.class, null);
	}
}
