/*
 * Tracks the set of active sounds and mirrors them to a bound SoundService that plays the audio,
 * keeping a local playing flag in step with it. The constructor copies the provider's active
 * sounds, reads the fade-out duration, registers a receiver for pause requests, adds a sleep-timer
 * listener and binds the service. Every service call is guarded by isBound, so before the
 * connection only local state changes, and onServiceConnected later reconciles the two. The timer
 * listener starts a fade once the remaining time drops to the fade duration. Changes to sounds or
 * volumes are reported to the Stoppable listeners through onStopped.
 */
package net.britetia.relaxsounds.modules;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.britetia.relaxsounds.Track;
import net.britetia.relaxsounds.util.Prefs;
import net.britetia.relaxsounds.model.MainSound;
import net.britetia.relaxsounds.receivers.SoundStateReceiver;

/**
 * Manages sound playback.
 */
public class SoundPlaybackManager implements SoundPlayer, SoundStateReceiver.Listener {
    private Context context;
    /** Bound service that plays the sounds. */
    private SoundService soundService;

    // Currently active sounds and their volumes.
    private Set<MainSound> sounds;

    /**
     * Receives onStopped after stops, sound additions, removals and volume changes.
     */
    private List<Stoppable> listeners = new ArrayList<>();
    /**
     * Only one playback listener is held; addListener replaces it.
     */
    private SoundPlayerListener playbackListener;
    /**
     * Set as soon as binding is requested, before the connection exists, so isBound also checks
     * soundService.
     */
    private boolean bound;
    /**
     * True while a timer-driven fade is running; it stops later ticks from starting the fade
     * again.
     */
    private boolean fading = false;
    /**
     * Read once here, so later changes to the preference are not seen by this instance.
     */
    private long fadeDurationMs;
    private boolean playing;

    SoundPlaybackManager(Context context, ActiveSoundsProvider provider) {
        this.sounds = new HashSet<>();
        // Copied into this manager's own set, so later changes here do not reach the provider's
        // collection.
        this.sounds.addAll(provider.getActiveSounds());
        this.context = context.getApplicationContext();
        fadeDurationMs = Prefs.get(Prefs.fadeOutTimeInMs);

        // This manager is handed to the receiver as its listener, so its pause requests arrive at
        // onPauseRequested.
        context.registerReceiver(new SoundStateReceiver(this),
                SoundStateReceiver.createIntentFilter());

        registerTimerListener();
        bindSoundService();
    }

    private void registerTimerListener() {
        ModulesManager.getInstance().getCountdownTimer().addListener(new CountdownTimer.CountdownListener() {
            @Override
            public void onTick(int secondsRemaining) {
                if (playing && !fading) {
                    // Example: with a 30000 ms fade, the tick at 31 s does nothing and the tick at
                    // 30 s fades over 30000 ms; with a 60000 ms fade and a 20 s timer, the first
                    // tick at 19 s fades over 19000 ms.
                    if (fadeDurationMs >= secondsRemaining * 1000L) {
                        // When unbound, fading stays false, so the next tick tries again.
                        if (isBound()) {
                            long millis = Math.min(fadeDurationMs, secondsRemaining * 1000L);
                            soundService.fadeOut(millis);
                            fading = true;
                        }
                    }
                }
            }

            @Override
            public void onCancel() {
                // Resets the fade state and pauses the service directly.
                fading = false;
                if (isBound()) {
                    soundService.pause();
                }
            }

            @Override
            public void onFinish() {
                // At the end of the countdown the sounds fade over half a second and playing
                // becomes false.
                fadeOut(500L);
                fading = false;
            }
        });
    }

    @Override
    public void onPauseRequested() {
        pause();
    }

    @Override
    public boolean isActive() {
        return playing;
    }

    @Override
    public void pause() {
        Log.d("RELAX_DEBUG", "pauseSounds()");

        if (isBound()) {
            Log.d("RELAX_DEBUG", "service connected");
            // The playing flag and the listener update happen even when the service is not
            // connected.
            soundService.stopPlayback();
        }
        playing = false;
        fading = false;
        if (playbackListener != null) {
            playbackListener.onPause();
        }
    }

    @Override
    public void resume() {
        Log.d("RELAX_DEBUG", "playSounds()");
        // With no active sounds nothing changes and no listener is called.
        if (hasSounds()) {
            playing = true;
            startService();
            if (playbackListener != null) {
                playbackListener.onPlay();
            }
        }
    }

    @Override
    public void stop() {
        // Fades out and empties the sound set, then tells the Stoppable listeners.
        clearAll(true);
        notifyListeners();
    }

    private void clearAll(boolean fadeOut) {
        fading = false;
        if (isBound() && fadeOut) {
            fadeOut(500L);
        }
        sounds.clear();
    }

    public boolean hasSounds() {
        return sounds.size() > 0;
    }

    @Override
    public Set<MainSound> getSounds() {
        // Returns the live set, so changes made by callers change this manager's state.
        return sounds;
    }

    @Override
    public void setVolume(Track sound, int volume) {
        if (isBound()) {
            // The service is updated first, then every local entry whose track is the same object
            // by reference.
            soundService.setSoundVolumeById(sound, volume);
        }
        for (MainSound activeSound : sounds) {
            if (activeSound.getSound() == sound) {
                activeSound.setVolume(volume);
            }
        }
        notifyListeners();
    }

    private void notifyListeners() {
        for (Stoppable stoppable : listeners) {
            stoppable.onStopped();
        }
    }

    @Override
    public void addListener(SoundPlayerListener listener) {
        this.playbackListener = listener;
    }

    @Override
    public void addSound(MainSound sound) {
        // The set ignores a sound equal to one already present, but its volume is still sent to
        // the service.
        sounds.add(sound);
        if (isBound()) {
            soundService.setSoundVolume(sound.getSound(), sound.getVolume());
            // Adding a sound while the service is idle starts playback, even after a pause.
            if (!soundService.isPlaying()) {
                startService();
            }
        }
        notifyListeners();
    }

    @Override
    public void removeSound(MainSound sound) {
        sounds.remove(sound);
        if (isBound()) {
            soundService.removeSound(sound.getSound());
            // Removing the last sound fades it out and dismisses the notification; this happens
            // only while bound.
            if (!hasSounds()) {
                fadeOut(500L);
                ModulesManager.getInstance().getForegroundNotification().onNotificationDismissed();
            }
        }
        notifyListeners();
    }

    private void startService() {
        // When unbound, only the flag is set, and onServiceConnected starts the service once it
        // connects.
        if (isBound()) {
            Intent playIntent = new Intent(context, SoundService.class);
            // From Android O a background start must use startForegroundService, after which the
            // service is expected to call startForeground promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(playIntent);
            } else {
                context.startService(playIntent);
            }
        }
        playing = true;
    }

    /**
     * Fades out the sounds that are currently playing.
     */
    private void fadeOut(long millis) {
        if (isBound()) {
            soundService.stopPlaybackWithFade(millis);
        }
        // Both flags are reset whether or not the service is connected.
        playing = false;
        fading = false;
    }

    private void bindSoundService() {
        Intent soundIntent = new Intent(context, SoundService.class);
        ServiceConnection serviceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                SoundService.LocalBinder binder = (SoundService.LocalBinder) service;
                soundService = binder.getService();

                // Restart play back if needed.
                if (playing && !soundService.isPlaying()) {
                    SoundPlaybackManager.this.startService();
                }

                // If service is playing, make sure we are in the same state.
                if (!playing && soundService.isPlaying()) {
                    playing = true;
                    if (playbackListener != null) {
                        playbackListener.onPlay();
                    }
                    ModulesManager.getInstance().getForegroundNotification().refreshNotification();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // isBound turns false until the service reconnects, while bound stays true.
                soundService = null;
            }
        };
        context.bindService(soundIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        bound = true;
    }

    private boolean isBound() {
        // Both binding has been requested and the connection has delivered the service.
        return bound && soundService != null;
    }
}
