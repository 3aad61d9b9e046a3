/*
 * Keeps one PlayerControl per playback name and drives them together. A shared master level is
 * animated by a FadeTimer: each fade step pushes the level to every player, and the fade's end
 * runs a callback that pauses or stops them. After stopWithFade finishes, the map is null, so
 * adding, removing, resuming and per-player volume do nothing from then on.
 */
package net.britetia.relaxsounds.player;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import net.britetia.relaxsounds.util.FadeTimer;

public class SoundMixer {

    private Context context;
    private PlayerFactory factory;
    private boolean playing = false;
    private float volume = 1.0f;
    private FadeTimer fadeTimer;
    private Map<String, PlayerControl> players = new HashMap<>();

    public SoundMixer(Context context, PlayerFactory factory) {
        this.context = context;
        this.factory = factory;
    }

    public void addPlayer(PlaybackConfig playback, int initialVolume) {
        if (players == null) {
            return;
        }
        // A name already present is ignored, so the first player and its volume stay. A player
        // added while playing starts at once but gets the master level only on the next
        // applyVolume.
        if (!players.containsKey(playback.getName())) {
            PlayerControl player = factory.create(context, playback);
            player.setVolume(initialVolume);
            this.players.put(playback.getName(), player);
            if (playing) {
                player.start();
            }
        }
    }

    public void removePlayer(PlaybackConfig playback) {
        if (players == null) {
            return;
        }
        if (players.containsKey(playback.getName())) {
            PlayerControl player = players.remove(playback.getName());
            player.stop();
        }
    }

    /**
     * Players pause only after the 500 ms fade ends, and playing stays true until then, so a
     * player added mid-fade still starts.
     */
    public void pauseWithFade() {
        runFade(500, new Callback() {
            @Override
            public void onFinished() {
                if (players != null) {
                    for (PlayerControl player : players.values()) {
                        player.pause();
                    }
                }
                playing = false;
            }
        });
    }

    /**
     * Cancels any fade first, so resuming during pauseWithFade drops the pending pause; master
     * volume is back at 1 before players start.
     */
    public void resume() {
        if (players != null) {
            resetVolume();
            applyVolume(1f);
            playing = true;
            for (PlayerControl player : players.values()) {
                player.start();
            }
        }
    }

    public void stopWithFade(long durationMillis) {
        runFade(durationMillis, new Callback() {
            @Override
            public void onFinished() {
                playing = false;
                if (players != null) {
                    for (PlayerControl player : players.values()) {
                        player.stop();
                    }
                }
                // Dropping the map ends the mixer's life; nothing here creates a new one.
                players = null;
            }
        });
    }

    public void setPlayerVolume(String name, int volume) {
        if (players != null) {
            PlayerControl player = players.get(name);
            if (player == null) {
                return;
            }
            player.setVolume(volume);
        }
    }

    /**
     * Any earlier fade is cancelled and replaced, and the new one starts from the current level,
     * e.g. 0.4 if a previous fade was cut halfway.
     */
    private void runFade(long duration, final Callback callback) {
        cancelFade();
        fadeTimer = new FadeTimer(volume, duration, new FadeTimer.FadeListener() {
            @Override
            public void onVolumeChanged(float volume) {
                applyVolume(volume);
            }

            @Override
            public void onFadeComplete() {
                callback.onFinished();
                // Clearing the field after the callback leaves cancelFade nothing to cancel.
                fadeTimer = null;
            }
        });
    }

    private void cancelFade() {
        if (fadeTimer != null) {
            fadeTimer.cancel();
            fadeTimer = null;
        }
    }

    private interface Callback {
        void onFinished();
    }

    public void resetVolume() {
        cancelFade();
        applyVolume(1);
    }

    /**
     * The level is stored even when no players remain, so the next fade starts from it;
     * SoundPlayer multiplies its own volume by this factor.
     */
    private void applyVolume(float volume) {
        this.volume = volume;
        if (players != null) {
            for (PlayerControl player : players.values()) {
                player.setMasterVolume(this.volume);
            }
        }
    }

}
