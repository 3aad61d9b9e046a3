package com.google.firebase.analytics.connector;

/**
 * Stand-in for Firebase's analytics connector type.
 */
public interface AnalyticsConnector {
}
