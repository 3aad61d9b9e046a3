/*
 * Enumerates the user actions and app events that can be reported, each with a fixed readable
 * label set in the constructor and returned by both accessors.
 */
package net.britetia.relaxsounds.analytics;

public enum AnalyticsEvent {

    /**
     * Labels need not match constant names: GONG_TIME_SET reports as "Gong time changed" and
     * ADD_EFFECT_BUTTON_CLICKED as "Add effect clicked", so renaming a constant keeps the reported
     * text while editing a label changes it.
     */
    TIMER_SELECTED("Timer selected"),
    CUSTOM_TIMER_SELECTED("Custom timer selected"),
    TIMER_CLICKED("Timer clicked"),
    TIMER_RUNNING_CLICKED("Timer running clicked"),
    TIMER_CANCELLED("Timer cancelled"),
    TIMER_FINISHED("Timer finished"),
    PAUSE_CLICKED("Pause clicked"),
    PLAY_CLICKED("Play clicked"),
    REMOVE_ADS_CLICKED("Remove ads clicked"),
    REMOVE_ADS_SUCCESS("Remove ads - success"),
    REMOVE_ADS_ERROR("Remove ads - error"),
    REMOVE_ADS_RESTORED("Remove ads - restored"),
    REMOVE_ADS_RESTORED_FROM_WELCOME("Remove ads restored from welcome screen"),
    RATE_US_CLICKED("Rate us clicked"),
    MORE_FREE_APPS_CLICKED("More free apps clicked"),
    RATING_DIALOG_SHOWN("Rating dialog shown"),
    RATING_DIALOG_BUTTON_CLICKED("Rating dialog button clicked"),
    NOTIFICATION_CLICKED("Notification clicked"),
    NOTIFICATION_CLEARED("Notification cleared"),
    LANG_DIALOG_SHOWN("Lang dialog shown"),
    LANG_SELECTED("Lang selected"),
    SCENE_STARTED("Scene started"),
    EFFECT_ADDED("Effect added"),
    EFFECT_REMOVED("Effect removed"),
    ADD_EFFECT_BUTTON_CLICKED("Add effect clicked"),
    ADD_EFFECT_FROM_DIALOG_BUTTON_CLICKED("Add effect from dialog clicked"),
    EFFECT_BUTTON_CLICKED("Effect button clicked"),
    APP_PROPAGATION_CLICKED("App propagation clicked"),
    GONG_PLAYED("Gong played"),
    GONG_TIME_SET("Gong time changed"),
    GONG_TURNED_OFF("Gong turned off"),
    TERMS_OF_USE_CLICKED("Terms of use clicked");

    private String label;

    AnalyticsEvent(String name) {
        label = name;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns the same string as getLabel, so the two accessors are interchangeable.
     */
    public String getDisplayName() {
        return label;
    }

}
