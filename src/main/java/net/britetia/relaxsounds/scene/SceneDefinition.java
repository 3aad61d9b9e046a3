package net.britetia.relaxsounds.scene;

import java.util.List;

import net.britetia.relaxsounds.util.AppLanguage;
import net.britetia.relaxsounds.model.AppInfo;

/**
 * A scene's id, its apps, its effects, and flags for premium and hidden.
 */
public interface SceneDefinition {

    List<AppInfo> getApps();

    int getId();

    boolean isPremium();

    AppLanguage[] getEffects();

    boolean isHidden();
}
