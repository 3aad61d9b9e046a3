/*
 * Names the app's screens for analytics, each with a fixed display name returned by getName.
 */
package net.britetia.relaxsounds.analytics;

public enum AnalyticsScreen {

    WELCOME("Welcome"),
    HOME("Home"),
    SETTINGS("Settings"),
    MORE_APPS("More apps");

    private String name;

    AnalyticsScreen(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
