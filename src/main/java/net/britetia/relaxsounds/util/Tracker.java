/*
 * Static front for analytics. Every call fetches the tracker from ModulesManager at call time and
 * forwards to it, passing the event's label as the event name.
 */
package net.britetia.relaxsounds.util;

import net.britetia.relaxsounds.analytics.AnalyticsEvent;
import net.britetia.relaxsounds.analytics.AnalyticsParam;
import net.britetia.relaxsounds.analytics.AnalyticsScreen;
import net.britetia.relaxsounds.modules.AnalyticsTracker;
import net.britetia.relaxsounds.modules.ModulesManager;

public class Tracker {

	public static void trackScreen(AnalyticsScreen screen) {
		analytics().trackScreen(screen.getName());
	}

	public static void trackMessage(String message) {
		// Messages go through trackScreen, so they are recorded as screen names.
		analytics().trackScreen(message);
	}

	public static void trackEvent(AnalyticsEvent event) {
		// The event's display name is used as its label.
		trackEventWithParams(event, event.getDisplayName());
	}

	public static void trackEventWithParams(AnalyticsEvent event, String label, AnalyticsParam... params) {
		analytics().trackSimpleEvent(event.getLabel(), label, params);
	}

	public static void trackEventWithValue(AnalyticsEvent event, String label, long value, AnalyticsParam... params) {
		// Null fills the tracker's third argument, and the value follows it.
		analytics().trackEvent(event.getLabel(), label, null, value, params);
	}

	public static void trackEventWithLabel(AnalyticsEvent event, String action, String label, AnalyticsParam... params) {
		analytics().trackEventWithLabel(event.getLabel(), action, label, params);
	}

	public static void trackStart() {
		analytics().resetScreenState();
	}

	public static void trackException(Throwable t) {
		// Exceptions go to logException, while logError below sends plain text to logMessage.
		analytics().logException(t);
	}

	public static void logError(String message) {
		analytics().logMessage(message);
	}

	private static AnalyticsTracker analytics() {
		return ModulesManager.getInstance().getAnalytics();
	}
}
