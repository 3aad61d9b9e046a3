package net.britetia.relaxsounds.scene;

import net.britetia.relaxsounds.util.AppLanguage;

/**
 * Defaults for scenes: no effects, not premium, not hidden.
 */
public abstract class BaseScene implements SceneDefinition {

    private String name = null;

    @Override
    public AppLanguage[] getEffects() {
        return new AppLanguage[0];
    }

    @Override
    public boolean isPremium() {
        return false;
    }

    @Override
    public boolean isHidden() {
        return false;
    }
}
