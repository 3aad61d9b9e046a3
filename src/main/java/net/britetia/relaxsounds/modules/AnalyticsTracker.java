/*
 * Contract for reporting screen views, events, caught exceptions and log messages. The three event
 * methods differ only in whether a label and a numeric value are supplied, and each takes optional
 * parameter dimensions.
 */
package net.britetia.relaxsounds.modules;

import net.britetia.relaxsounds.analytics.AnalyticsParam;

public interface AnalyticsTracker {
    void trackScreen(String screenName);

    void resetScreenState();

    void trackSimpleEvent(String category, String action, AnalyticsParam... dimensions);

    void trackEventWithLabel(String category, String action, String label, AnalyticsParam... dimensions);

    void trackEvent(String category, String action, String label, Long value, AnalyticsParam... dimensions);

    void logException(Throwable tr);

    void logMessage(String message);
}
