/*
 * Groups the sound icons into three display categories, each with a name string resource and its
 * icons in listed order; across MUSIC, NATURE and ANIMALS every SoundIcon constant appears exactly
 * once.
 */
package net.britetia.relaxsounds;

import net.britetia.meditationsounds.R;

public enum Category {
	MUSIC(R.string.music, SoundIcon.PIANO_1, SoundIcon.GUITAR, SoundIcon.GUITAR_2, SoundIcon.FLUTE,
			SoundIcon.SPA, SoundIcon.STONES, SoundIcon.BELLS, SoundIcon.WIND_CHIMES,
			SoundIcon.INDIAN_SINGER, SoundIcon.MONKS),

	NATURE(R.string.nature, SoundIcon.CREEK, SoundIcon.RAIN, SoundIcon.RAIN_ON_LEAVES,
			SoundIcon.THUNDERS, SoundIcon.WIND_SOFT, SoundIcon.WIND_STRONG,
			SoundIcon.FIRE),

	ANIMALS(R.string.animals, SoundIcon.BIRDS_1, SoundIcon.BIRDS_2, SoundIcon.CROW,
			SoundIcon.DEER)
	;

	private int nameRes;

	private SoundIcon[] icons;

	Category(int nameRes, SoundIcon... icons) {
		this.nameRes = nameRes;
		this.icons = icons;
	}

	public int getNameRes() {
		return nameRes;
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public SoundIcon[] getIcons() {
		return icons;
	}
}
