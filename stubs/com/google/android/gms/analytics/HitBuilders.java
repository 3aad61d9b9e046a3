package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Analytics hit builders: each hit is a map of its fields.
 */
public class HitBuilders {

    public static class ScreenViewBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public ScreenViewBuilder() {
            hit.put("&t", "screenview");
        }

        /** Custom dimension. */
        public ScreenViewBuilder a(int index, String value) {
            hit.put("&cd" + index, value);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    public static class EventBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder() {
            hit.put("&t", "event");
        }

        /** Category. */
        public EventBuilder a(String category) {
            hit.put("&ec", category);
            return this;
        }

        /** Action. */
        public EventBuilder b(String action) {
            hit.put("&ea", action);
            return this;
        }

        /** Label. */
        public EventBuilder c(String label) {
            hit.put("&el", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            hit.put("&ev", Long.toString(value));
            return this;
        }

        /** Custom dimension. */
        public EventBuilder a(int index, String value) {
            hit.put("&cd" + index, value);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }
}
