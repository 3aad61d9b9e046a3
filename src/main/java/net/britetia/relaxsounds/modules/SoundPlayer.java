/*
 * Contract for the mixed sound output. Sounds are added, removed or re-volumed per track; playback
 * is paused, resumed or stopped; and listeners are told of play and pause.
 */
package net.britetia.relaxsounds.modules;

import java.util.List;
import java.util.Set;

import net.britetia.relaxsounds.Track;
import net.britetia.relaxsounds.model.MainSound;

public interface SoundPlayer {
    void addSound(MainSound sound);
    void setVolume(Track track, int volume);
    void addListener(SoundPlayerListener soundPlayerListener);
    boolean isActive();
    Set<MainSound> getSounds();
    void removeSound(MainSound sound);
    void pause();
    void resume();
    void stop();

    interface Stoppable {
        void onStopped();
    }

    interface SoundPlayerListener {
        void onPlay();
        void onPause();
    }

    /**
     * Implemented by PlaybackController to expose the selected mix's sounds.
     */
    interface ActiveSoundsProvider {
        List<MainSound> getActiveSounds();
    }
}
