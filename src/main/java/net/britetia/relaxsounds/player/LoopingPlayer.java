/*
 * Plays one raw sound resource as a continuous loop by switching between two MediaPlayer
 * instances. A Handler callback starts the other player a gap before the current one ends, then
 * schedules itself again against the new current player. start, pause and stop share the two
 * players, the playing flag and the pending callback. stop releases both players, so the next
 * start creates them again. A player error stops playback and restarts it if it was on. Volume is
 * the 0–100 level scaled by a fade multiplier.
 */
package net.britetia.relaxsounds.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;

import net.britetia.relaxsounds.util.Tracker;

public class LoopingPlayer implements PlayerControl {

	private final Context context;
	private final int rawResId;

	private int volume = 100;
	private Handler handler = new Handler();
	private MediaPlayer primaryPlayer;
	private MediaPlayer secondaryPlayer;
	private MediaPlayer currentPlayer;
	private float fadeMultiplier = 1;
	private long loopGap;
	private boolean playing = false;

	private int errorCount = 0;

	public LoopingPlayer(Context context, int rawResId, long gap) {

		// On API 21 and below the gap grows by 10%, so 200 ms becomes 220 ms and the switch
		// happens earlier.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
			gap = (long) (gap * 1.1);
		}

		this.context = context;
		this.rawResId = rawResId;
		this.loopGap = gap;
	}

	/**
	 * Plays looped media. This method can be called multiple times.
	 */
	@Override
	public void start() {
		playing = true;
		boolean firstPlay = true;
		// An existing primary player means this start resumes after a pause, so no first-play
		// boost is applied.
		if (primaryPlayer != null) {
			firstPlay = false;
		} else {
			primaryPlayer = createPlayer();
			currentPlayer = primaryPlayer;
		}

		setVolume(volume);
		// The factory returns null when the sound could not be loaded; nothing plays then, and the
		// next start tries again.
		if (currentPlayer == null) {
			return;
		}
		currentPlayer.start();
		// On the first play the switch is scheduled 250 ms earlier than the gap alone would give.
		scheduleLoop(firstPlay ? 250 : 0);

		// The secondary player is created only after the primary has started. If it stays null,
		// the runnable restarts the primary alone.
		if (secondaryPlayer == null) {
			secondaryPlayer = createPlayer();
		}
	}

	private MediaPlayer createPlayer() {
		MediaPlayer player = MediaPlayerFactory.create(context, rawResId, true,
				new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						Tracker.logError("Media player error what: " + what + " extra: " + extra);
						// Only the first three errors are reported as exceptions. Every error is
						// still logged and still leads to the stop and possible restart.
						if (errorCount < 3) {
							errorCount++;
							Tracker.trackException(new PlaybackException("Media player onError (" + errorCount + ") what: " + what + " extra: " + extra));
						}
						// The flag is read before stop() clears it, so the restart follows the
						// state at the time of the error.
						boolean playing = LoopingPlayer.this.playing;
						stop();
						if (playing) {
							start();
						}
						return true;
					}
				});
		applyVolume(player, volume);

		return player;
	}

	/** Stops playback and releases player resources */
	@Override
	public void stop() {
		playing = false;
		cancelScheduledLoop();
		if (primaryPlayer != null) {
			primaryPlayer.stop();
			primaryPlayer.reset();
			primaryPlayer.release();
			primaryPlayer = null;
		}
		if (secondaryPlayer != null) {
			secondaryPlayer.stop();
			secondaryPlayer.reset();
			secondaryPlayer.release();
			secondaryPlayer = null;
		}
	}

	/** Pauses playback */
	@Override
	public void pause() {
		playing = false;
		cancelScheduledLoop();
		if (primaryPlayer != null && primaryPlayer.isPlaying()) {
			primaryPlayer.pause();
			// A paused player that is not the current one is rewound, so the next switch starts it
			// from the beginning.
			if (primaryPlayer != currentPlayer) {
				primaryPlayer.seekTo(0);
			}
		}
		if (secondaryPlayer != null && secondaryPlayer.isPlaying()) {
			secondaryPlayer.pause();
			if (secondaryPlayer != currentPlayer) {
				secondaryPlayer.seekTo(0);
			}
		}
	}

	private synchronized void cancelScheduledLoop() {
		handler.removeCallbacksAndMessages(null);
	}

	private Runnable loopRunnable = new Runnable() {
		// Alternates the current player and then reschedules, so the loop keeps running until the
		// callback is cancelled.
		@Override
		public synchronized void run() {
			// Without a second player the first one starts again once it has completed.
			if (currentPlayer == primaryPlayer && secondaryPlayer != null) {
				secondaryPlayer.start();
				currentPlayer = secondaryPlayer;
			} else {
				primaryPlayer.start();
				currentPlayer = primaryPlayer;
			}
			onTrackCompleted();
		}
	};

	private void onTrackCompleted() {
		scheduleLoop(0);
	}

	private synchronized void scheduleLoop(long boost) {
		cancelScheduledLoop();

		// Delay is the time left in the current track minus the gap and the boost. For example,
		// duration 10000, position 2000, gap 300 and boost 250 give 7450 ms. A negative result
		// becomes 10 ms, so the switch fires almost at once.
		long remaining = currentPlayer.getDuration() - currentPlayer.getCurrentPosition()
				- loopGap - boost;
		if (remaining < 0) {
			remaining = 10;
		}

		handler.postDelayed(loopRunnable, remaining);
	}

	@Override
	public void setVolume(int volume) {
		this.volume = volume;
		applyVolume(primaryPlayer, volume);
		applyVolume(secondaryPlayer, volume);
	}

	@Override
	public void setMasterVolume(float v) {
		// Reapplies the stored level so the new multiplier takes effect on both players at once.
		fadeMultiplier = v;
		setVolume(volume);
	}

	private void applyVolume(MediaPlayer player, int volume) {
		if (player != null) {
			// Level 50 with multiplier 0.4 gives 0.5 × 0.4 = 0.2 on both channels. An
			// IllegalStateException from the player is reported, not thrown.
			float value = volume / 100f;
			try {
				value *= fadeMultiplier;
				player.setVolume(value, value);
			} catch (IllegalStateException e) {
				Tracker.trackException(e);
			}
		}
	}
}
