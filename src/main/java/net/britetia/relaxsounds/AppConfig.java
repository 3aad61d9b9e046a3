/*
 * Describes this app to the scene base as one eagerly created instance. It promotes every
 * AppPromotion value, offers every AppLanguage value and reports an id of zero.
 */
package net.britetia.relaxsounds;

import java.util.Arrays;
import java.util.List;

import net.britetia.relaxsounds.model.AppInfo;
import net.britetia.relaxsounds.model.AppPromotion;
import net.britetia.relaxsounds.scene.BaseScene;
import net.britetia.relaxsounds.util.AppLanguage;

/**
 * This app's definition: the apps it promotes and the languages it offers.
 */
public class AppConfig extends BaseScene {

    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    @Override
    public List<AppInfo> getApps() {
        // Each values() call returns a new array, and Arrays.asList wraps it in a fixed-size list,
        // so callers cannot add or remove apps.
        return Arrays.<AppInfo>asList(AppPromotion.values());
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public AppLanguage[] getLanguages() {
        return AppLanguage.values();
    }
}
