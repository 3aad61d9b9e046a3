/*
 * Groups a scene with its sound mix and theme; the three references are set once in the
 * constructor and only read afterward, though the mix itself stays mutable.
 */
package net.britetia.relaxsounds.model;

import net.britetia.relaxsounds.Scene;
import net.britetia.relaxsounds.SceneTheme;

public class ScenePreset {

    private Scene scene;
    private SoundMix mix;
    private SceneTheme theme;

    public ScenePreset(Scene scene, SoundMix mix, SceneTheme theme) {
        this.scene = scene;
        this.mix = mix;
        this.theme = theme;
    }

    public Scene getScene() {
        return scene;
    }

    public SceneTheme getTheme() {
        return theme;
    }

    public SoundMix getMix() {
        return mix;
    }
}
