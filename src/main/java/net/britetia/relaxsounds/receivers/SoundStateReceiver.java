package net.britetia.relaxsounds.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Asks for a pause when the audio output is about to become noisy, e.g. headphones unplugged.
 */
public class SoundStateReceiver extends BroadcastReceiver {

	public interface Listener {
		void onPauseRequested();
	}

	private final Listener listener;

	public SoundStateReceiver(Listener listener) {
		this.listener = listener;
	}

	/**
	 * Registers only for the becoming-noisy broadcast.
	 */
	public static IntentFilter createIntentFilter() {
		return new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action delivered to this receiver is ignored.
		if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
			listener.onPauseRequested();
		}
	}
}
