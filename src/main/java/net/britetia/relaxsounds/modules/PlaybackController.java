/*
 * Contract for choosing a scene, editing its effects and volumes, and pausing or resuming
 * playback. It also supplies the active sounds and notifies registered listeners of effect
 * changes.
 */
package net.britetia.relaxsounds.modules;

import java.util.List;

import net.britetia.relaxsounds.SoundIcon;
import net.britetia.relaxsounds.model.ScenePreset;
import net.britetia.relaxsounds.model.SoundEffect;

public interface PlaybackController extends SoundPlayer.ActiveSoundsProvider {
    List<ScenePreset> getScenes();
    void selectScene(int sceneId);
    void addEffect(SoundEffect effect);
    void removeEffect(SoundIcon icon);
    void addListener(PlaybackListener playbackListener);
    ScenePreset getCurrentScene();
    void setSceneVolume(int volume);
    void setEffectVolume(SoundEffect effect);
    void removeListener(PlaybackListener playbackListener);
    String getSceneName();
    void clearScene();
    void pause();
    void resume();
    boolean isPlaying();

    /**
     * Callbacks fired after an effect is added, removed or changes volume.
     */
    interface PlaybackListener {
        void onEffectAdded(SoundEffect effect);
        void onEffectRemoved(SoundIcon soundIcon);
        void onEffectVolumeChanged(SoundIcon soundIcon, int volume);
    }

}
