/*
 * Fades a volume from its start value to zero in 100 equal steps spread over the given duration. A
 * daemon Timer fires once per period and posts each step to the Handler's thread. There the volume
 * is lowered and reported. On reaching zero, completion is reported and the fade cancels itself.
 * cancel stops the timer and drops steps already posted.
 */
package net.britetia.relaxsounds.util;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class FadeTimer {

	private Timer timer;
	private Handler handler = new Handler();

	public interface FadeListener {
		void onFadeComplete();
		void onVolumeChanged(float volumeStep);
	}

	private float currentVolume;
	private float volumeStep;
	private FadeListener callback;

	public FadeTimer(float startVolume, long duration, FadeListener listener) {
		cancel();
		callback = listener;
		currentVolume = startVolume;
		// Each step is one hundredth of the start, so a start of 0.8 drops by 0.008 per tick.
		volumeStep = startVolume / 100f;
		int steps = 100;
		timer = new Timer(true);
		schedule(steps, duration);
	}

	private void schedule(int steps, long duration) {
		TimerTask task = createTask();
		long period = computePeriod(steps, duration);
		timer.schedule(task, 0, period);
	}

	private TimerTask createTask() {
		return new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A step the timer thread posted while cancel() ran finds no timer and is dropped.
						if (timer == null) {
							return;
						}
						currentVolume = currentVolume - volumeStep;
						if (currentVolume <= 0) {
							callback.onFadeComplete();
							FadeTimer.this.cancel();
						} else {
							callback.onVolumeChanged(currentVolume);
						}
					}
				});
			}
		};
	}

	private long computePeriod(int steps, long duration) {
		// 5000 ms over 100 steps gives 50 ms. Durations under 100 ms divide to 0 and are raised to
		// 1 ms, because Timer rejects a non-positive period.
		long period = duration / steps;
		period = period < 1 ? 1 : period;
		return period;
	}

	public void cancel() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
			handler.removeCallbacksAndMessages(null);
		}
	}
}
