/*
 * Pairs a track with a volume and converts to and from JSON under the keys soundId and volume.
 * Equality and hashing use only the track, so two MainSounds with different volumes compare equal.
 */
package net.britetia.relaxsounds.model;

import net.britetia.relaxsounds.Track;

import org.json.JSONException;
import org.json.JSONObject;

public class MainSound implements JsonSerializable {

    private Track sound;
    private int volume;

    /**
     * Both keys are required: getInt throws JSONException when either is missing or not numeric.
     */
    public MainSound(JSONObject jso) throws JSONException {
        this.sound = Track.fromId(jso.getInt("soundId"));
        this.volume = jso.getInt("volume");
    }

    public MainSound(Track sound, int volume) {
        this.sound = sound;
        this.volume = volume;
    }

    public Track getSound() {
        return sound;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jso = new JSONObject();
        jso.put("soundId", sound.getTrackId());
        jso.put("volume", volume);
        return jso;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof MainSound)) {
            return false;
        }
        MainSound mainSound = (MainSound) o;
        // Volume is ignored, so sets or list lookups match by track alone; hashCode uses the same
        // field to stay consistent with this.
        return mainSound.getSound().equals(getSound());
    }

    @Override
    public int hashCode() {
        return getSound().hashCode();
    }
}
