/*
 * Lets seek bar listeners implement only progress changes; touch start and stop do nothing.
 */
package net.britetia.relaxsounds.util;

import android.widget.SeekBar;

public abstract class SeekBarAdapter implements SeekBar.OnSeekBarChangeListener {
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
