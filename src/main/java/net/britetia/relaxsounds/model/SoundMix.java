/*
 * Holds one main sound plus an ordered list of effects and round-trips them through JSON under
 * mainSoundId and soundEffectsId. Effects are located by their SoundIcon, and removal and volume
 * changes act on the first match only.
 */
package net.britetia.relaxsounds.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.britetia.relaxsounds.SoundIcon;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoundMix implements JsonSerializable {

    private MainSound mainSound;
    private List<SoundEffect> effects;

    /**
     * A single effect that fails to parse throws, so one unknown effect id rejects the whole mix.
     */
    public SoundMix(JSONObject jso) throws JSONException {
        mainSound = new MainSound(jso.getJSONObject("mainSoundId"));
        effects = new ArrayList<>();
        JSONArray effects = jso.getJSONArray("soundEffectsId");
        for (int i = 0; i < effects.length(); i++) {
            JSONObject effect = effects.getJSONObject(i);
            this.effects.add(new SoundEffect(effect));
        }
    }

    /**
     * Keeps the given list itself, so addEffect and removeEffect also change the caller's list.
     */
    public SoundMix(MainSound mainSound, List<SoundEffect> effects) {
        this.mainSound = mainSound;
        this.effects = effects;
    }

    public void addEffect(SoundEffect effect) {
        effects.add(effect);
    }

    /**
     * Stops at the first match: if an icon was added twice, one call removes only one copy.
     */
    public void removeEffect(SoundIcon icon) {
        Iterator<SoundEffect> it = effects.iterator();
        while (it.hasNext()) {
            if (it.next().getSound().equals(icon)) {
                it.remove();
                break;
            }
        }
    }

    public void setEffectVolume(SoundIcon sound, int volume) {
        for (SoundEffect effect : effects) {
            if (effect.getSound().equals(sound)) {
                effect.setVolume(volume);
                break;
            }
        }
    }

    public MainSound getMainSound() {
        return mainSound;
    }

    public void setMainVolume(int volume) {
        mainSound.setVolume(volume);
    }

    public List<SoundEffect> getEffects() {
        return effects;
    }

    /**
     * Builds a new list on each call, main sound first; that entry is the stored object, while
     * each effect becomes a fresh MainSound for its icon's track, so changing their volume leaves
     * the mix alone.
     */
    public List<MainSound> getAllSounds() {
        List<MainSound> allSounds = new ArrayList<>();
        allSounds.add(mainSound);
        for (SoundEffect effect : effects) {
            allSounds.add(new MainSound(effect.getSound().getTrack(), effect.getVolume()));
        }
        return allSounds;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jso = new JSONObject();
        jso.put("mainSoundId", mainSound.toJson());

        JSONArray effects = new JSONArray();
        for (SoundEffect effect : this.effects) {
            effects.put(effect.toJson());
        }
        jso.put("soundEffectsId", effects);
        return jso;
    }
}
