/*
 * Lists the other apps promoted inside this one, each supplying AppInfo through a title string
 * resource, an Android package name and two drawable resources. MEDITATION names the same package
 * that the imported R class belongs to.
 */
package net.britetia.relaxsounds.model;

import net.britetia.meditationsounds.R;

public enum AppPromotion implements AppInfo {

    NATURE(R.string.app_nature_sounds_propagation, "net.britetia.naturesounds", R.drawable.ic_app_propagation_nature, R.drawable.app_propagation_list_bg_nature),
    FOREST(R.string.app_forest_sounds_propagation, "net.britetia.forestsounds", R.drawable.ic_app_propagation_forest, R.drawable.app_propagation_list_bg_forest),
    RAIN(R.string.app_rain_sounds_propagation, "net.britetia.watersounds", R.drawable.ic_app_propagation_rain, R.drawable.app_propagation_list_bg_rain),
    MEDITATION(R.string.app_meditation_music_propagation, "net.britetia.meditationsounds", R.drawable.ic_app_propagation_meditation, R.drawable.app_propagation_list_bg_meditation),
    SLEEP(R.string.app_sleeps_sounds_propagation, "net.britetia.sleepsounds", R.drawable.ic_app_propagation_sleep, R.drawable.app_propagation_list_bg_sleep);

    private final String packageName;
    private final int backgroundRes;
    private final int iconRes;
    private int titleRes;

    /**
     * Arguments arrive as title, package, icon, then background; the constant table follows this
     * order, so swapping the last two still compiles but shows the list background where the icon
     * belongs.
     */
    AppPromotion(int titleRes, String packageName, int iconRes, int backgroundRes) {
        this.titleRes = titleRes;
        this.packageName = packageName;
        this.iconRes = iconRes;
        this.backgroundRes = backgroundRes;
    }

    @Override
    public int getTitleRes() {
        return titleRes;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    /**
     * The getters return the constructor values unchanged; each constant's resources are fixed at
     * class load.
     */
    @Override
    public int getBackgroundRes() {
        return backgroundRes;
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }
}
