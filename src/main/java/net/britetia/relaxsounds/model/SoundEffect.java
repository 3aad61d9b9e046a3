/*
 * Pairs a sound icon with a volume and converts to and from JSON under the keys effectId and
 * volume.
 */
package net.britetia.relaxsounds.model;

import net.britetia.relaxsounds.SoundIcon;

import org.json.JSONException;
import org.json.JSONObject;

public class SoundEffect implements JsonSerializable {

    private SoundIcon sound;
    private int volume;

    /**
     * An effectId with no matching SoundIcon becomes a JSONException, so an unknown effect fails
     * the same way as malformed JSON.
     */
    public SoundEffect(JSONObject jso) throws JSONException {
        SoundIcon sound = SoundIcon.fromId(jso.getInt("effectId"));
        if (sound == null) {
            throw new JSONException("Sound effect not found");
        }
        this.sound = sound;
        this.volume = jso.getInt("volume");
    }

    public SoundEffect(SoundIcon sound, int volume) {
        this.sound = sound;
        this.volume = volume;
    }

    public SoundIcon getSound() {
        return sound;
    }

    public int getVolume() {
        return volume;
    }

    /**
     * Changed in place by SoundMix.setEffectVolume, so the new value shows through every list
     * holding this object.
     */
    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jso = new JSONObject();
        jso.put("effectId", sound.getIconId());
        jso.put("volume", volume);
        return jso;
    }

}
