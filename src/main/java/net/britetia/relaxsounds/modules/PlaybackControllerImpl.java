/*
 * Keeps one ScenePreset per Scene value, plus the currently selected one. Each preset's mix is
 * loaded from Prefs or built from the scene's defaults. Changes are pushed to the shared
 * SoundPlayer fetched from ModulesManager. Selecting a scene stops the player, loads the mix's
 * sounds into it and resumes. Effect and volume edits update the selected mix, then the player,
 * then listeners, then persist the mix as JSON under the scene's own key. The selected scene id is
 * persisted separately so the constructor can restore it.
 */
package net.britetia.relaxsounds.modules;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.britetia.relaxsounds.AppConfig;
import net.britetia.relaxsounds.Scene;
import net.britetia.relaxsounds.SceneTheme;
import net.britetia.relaxsounds.SoundIcon;
import net.britetia.relaxsounds.Track;
import net.britetia.relaxsounds.model.JsonParser;
import net.britetia.relaxsounds.model.MainSound;
import net.britetia.relaxsounds.model.ScenePreset;
import net.britetia.relaxsounds.model.SoundEffect;
import net.britetia.relaxsounds.model.SoundMix;
import net.britetia.relaxsounds.analytics.AnalyticsEvent;
import net.britetia.relaxsounds.util.Tracker;
import net.britetia.relaxsounds.util.Prefs;
import net.britetia.relaxsounds.util.SoundSpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles current mix and scene and applies changes to the sound player
 */
public class PlaybackControllerImpl implements PlaybackController {

    /**
     * Restores the previous selection but starts no playback. If no scene id equals the saved id,
     * as with the default -1, selectedScene stays null.
     */
    public PlaybackControllerImpl(Context context) {
        int savedSceneId = getSavedSceneId();
        for (Scene item : Scene.values()) {
            SceneTheme theme = item.getTheme();
            // includeMutedEffects only matters for scenes with no stored mix, since a stored mix
            // is used as it is.
            SoundMix mix = loadScene(item, AppConfig.getInstance().includeMutedEffects());
            ScenePreset scene = new ScenePreset(item, mix, theme);
            scenes.add(scene);

            if(item.getSceneId() == savedSceneId){
                selectedScene = scene;
            }

        }
    }

    @Override
    public List<ScenePreset> getScenes() {
        return scenes;
    }

    @Override
    public List<MainSound> getActiveSounds() {
        // Returns a fresh empty list when nothing is selected, so callers need not check for null.
        if(selectedScene != null) {
            return selectedScene.getMix().getAllSounds();
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public void selectScene(int id) {
        // Linear search by id; an unknown id leaves the selection and the player untouched.
        for (ScenePreset scene : scenes) {
            if(scene.getScene().getSceneId() == id){
                selectScene(scene);
                break;
            }
        }
    }

    public void selectScene(ScenePreset sceneParam) {

        // Re-selecting the current scene does nothing while the player is active, but restarts it
        // when the player is idle.
        if(selectedScene != sceneParam || !getSoundPlayer().isActive()) {
            selectedScene = sceneParam;

            saveSelectedScene(sceneParam.getScene().getSceneId());
            SoundPlayer player = getSoundPlayer();

            player.stop();

            for (MainSound sound : sceneParam.getMix().getAllSounds()) {
                player.addSound(sound);
            }

            player.resume();

        }
    }

    @Override
    public void clearScene() {
        // Stores -1, the same value the pref returns when nothing was ever saved.
        selectedScene = null;
        saveSelectedScene(-1);
        getSoundPlayer().stop();
    }

    @Override
    public void pause() {
        getSoundPlayer().pause();
    }

    @Override
    public void resume() {
        getSoundPlayer().resume();
    }

    @Override
    public boolean isPlaying() {
        return selectedScene != null && getSoundPlayer().isActive();
    }

    /*********************** SOUNDS *********************************/

    public void addEffect(SoundEffect effect) {
        // Requires a selected scene. The order is mix, player, listeners, persistence, analytics,
        // so listeners already see the updated mix.
        selectedScene.getMix().addEffect(effect);
        getSoundPlayer().addSound(new MainSound(effect.getSound().getTrack(), effect.getVolume()));
        notifyEffectAdded(effect);
        saveScene();

        Tracker.trackEventWithLabel(AnalyticsEvent.EFFECT_ADDED, getSceneName(), effect.getSound().name());
    }

    public void removeEffect(SoundIcon icon) {
        selectedScene.getMix().removeEffect(icon);
        // Requires a selected scene. The player receives a MainSound for the icon's track with
        // volume 0; only the track comes from the icon.
        getSoundPlayer().removeSound(new MainSound(icon.getTrack(), 0));
        notifyEffectRemoved(icon);
        saveScene();

        Tracker.trackEventWithLabel(AnalyticsEvent.EFFECT_REMOVED, getSceneName(), icon.name());
    }

    /**
     * Takes the icon and new volume from the effect. It updates the mix, then the player's volume
     * for that track, then listeners, and then saves the mix.
     */
    public void setEffectVolume(SoundEffect effect) {
        SoundIcon icon = effect.getSound();
        int volume = effect.getVolume();

        selectedScene.getMix().setEffectVolume(icon, volume);
        getSoundPlayer().setVolume(icon.getTrack(), volume);
        notifyEffectVolumeChanged(icon, volume);
        saveScene();
    }

    private void notifyEffectAdded(SoundEffect effect){
        for (PlaybackListener soundsListener : listeners) {
            soundsListener.onEffectAdded(effect);
        }
    }

    private void notifyEffectRemoved(SoundIcon icon){
        for (PlaybackListener soundsListener : listeners) {
            soundsListener.onEffectRemoved(icon);
        }
    }

    private void notifyEffectVolumeChanged(SoundIcon icon, int volume) {
        for (PlaybackListener soundsListener : listeners) {
            soundsListener.onEffectVolumeChanged(icon, volume);
        }
    }

    /**
     * Requires a selected scene. It applies the volume to the mix's main sound in the player;
     * listeners are not notified.
     */
    public void setSceneVolume(int volume){
        selectedScene.getMix().setMainVolume(volume);
        getSoundPlayer().setVolume(selectedScene.getMix().getMainSound().getSound(), volume);
        saveScene();
    }



    public void addListener(PlaybackListener playbackListener) {
        listeners.add(playbackListener);
    }

    public void removeListener(PlaybackListener playbackListener) {
        listeners.remove(playbackListener);
    }

    @Override
    public ScenePreset getCurrentScene() {
        return selectedScene;
    }

    /**
     * NOT_SET is returned when nothing is selected, and it ends up as the label of effect
     * analytics events.
     */
    @Override
    public String getSceneName() {
        if(selectedScene != null) {
            return selectedScene.getScene().name();
        } else {
            return "NOT_SET";
        }
    }

    /**
     * A stored mix wins. Prefs.getJson returns null when the key is absent or empty, or holds JSON
     * that fails to parse; only then are the scene's defaults built.
     */
    private SoundMix loadScene(Scene scene, boolean keepZeroVolumeSounds) {
        SoundMix mix =  Prefs.getJson(scene.createPrefKey(), new JsonParser<SoundMix>() {
            @Override
            public SoundMix parse(JSONObject json) throws JSONException {
                return new SoundMix(json);
            }
        });

        if(mix == null) {
            mix = buildScene(scene, keepZeroVolumeSounds);
        }

        return mix;
    }

    /**
     * Example: a spec with default volume 40 ends at 0 with a pref override of 0, and at 70 with
     * an override of 70. With no override, the default -1 is read and 40 is kept.
     */
    private SoundMix buildScene(Scene sceneInfo, boolean keepZeroVolumeSounds){

        Track mainTrack = sceneInfo.getTrack();
        int mainVolume = sceneInfo.getVolume();

        MainSound main = new MainSound(mainTrack, mainVolume);

        List<SoundEffect> effects = new ArrayList<>();

        for (SoundSpec<SoundIcon, Integer, String> sound : sceneInfo.getSounds()) {
            SoundIcon icon = sound.getFirst();
            int volume = sound.getSecond();
            String prefsKey = sound.getThird();
            int overrideVolume = Prefs.get(new Prefs.PrefKey<>(prefsKey, Integer.class, -1));
            if(overrideVolume != -1){
                volume = overrideVolume;
            }

            // Sounds at volume 0 are dropped unless keepZeroVolumeSounds is set, which the
            // constructor takes from AppConfig.includeMutedEffects().
            if(volume != 0 || keepZeroVolumeSounds) {
                SoundEffect effect = new SoundEffect(icon, volume);
                effects.add(effect);
            }
        }

        return new SoundMix(main, effects);
    }


    private void saveScene() {
        // Requires a selected scene; each scene's mix is stored under its own key from
        // createPrefKey.
        SoundMix mix = selectedScene.getMix();
        Scene scene = selectedScene.getScene();

        try {
            Prefs.putJson(scene.createPrefKey(), mix);
        } catch(Exception e){
            Tracker.trackException(e);
        }

    }


    /**
     * Looked up on each call instead of in the constructor. The constructor may run inside
     * ModulesManager.getSoundPlayer's call to getPlaybackController, before that controller is
     * stored.
     */
    private SoundPlayer getSoundPlayer(){
        return ModulesManager.getInstance().getSoundPlayer();
    }


    private void saveSelectedScene(int id) {
        Prefs.put(Prefs.selectedSceneId, id);
    }

    private int getSavedSceneId(){
        return Prefs.get(Prefs.selectedSceneId);
    }

    /******************************* DATA ***************************************/
    private List<ScenePreset> scenes = new ArrayList<>();
    /**
     * Plain list: a listener added twice is notified twice, and remove drops one occurrence.
     */
    private List<PlaybackListener> listeners = new ArrayList<>();

    /**
     * Null when no scene is selected; the effect and volume methods must not be called then.
     */
    private ScenePreset selectedScene;

}
