package net.britetia.relaxsounds.model;

import net.britetia.relaxsounds.Scene;
import net.britetia.relaxsounds.SceneTheme;

/**
 * Groups a scene, the sound mix it plays and its theme; all three are fixed after construction.
 */
public class ScenePreset {

    private Scene item;
    private SoundMix mix;
    private SceneTheme type;

    public ScenePreset(Scene item, SoundMix mix, SceneTheme type) {
        this.item = item;
        this.mix = mix;
        this.type = type;
    }

    public Scene getItem() {
        return item;
    }

    public SceneTheme getType() {
        return type;
    }

    public SoundMix getMix() {
        return mix;
    }
}
