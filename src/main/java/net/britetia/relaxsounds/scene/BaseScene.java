/*
 * Leaves getApps and getId to subclasses; getLanguages returns a new empty array on each call.
 */
package net.britetia.relaxsounds.scene;

import net.britetia.relaxsounds.util.AppLanguage;

/**
 * Defaults: no languages, not premium, muted effects left out.
 */
public abstract class BaseScene implements SceneDefinition {

    private String name = null;

    @Override
    public AppLanguage[] getLanguages() {
        return new AppLanguage[0];
    }

    @Override
    public boolean isPremium() {
        return false;
    }

    @Override
    public boolean includeMutedEffects() {
        return false;
    }
}
