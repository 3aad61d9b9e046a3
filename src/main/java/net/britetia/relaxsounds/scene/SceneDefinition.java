package net.britetia.relaxsounds.scene;

import java.util.List;

import net.britetia.relaxsounds.util.AppLanguage;
import net.britetia.relaxsounds.model.AppInfo;

/**
 * What an app is built from: its id, the apps it promotes, its languages, and flags for premium
 * and muted effects.
 */
public interface SceneDefinition {

    List<AppInfo> getApps();

    int getId();

    boolean isPremium();

    AppLanguage[] getLanguages();

    boolean includeMutedEffects();
}
