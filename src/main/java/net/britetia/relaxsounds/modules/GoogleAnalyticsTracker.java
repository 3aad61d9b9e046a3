/*
 * Sends screens and events to Google Analytics, and exceptions and messages to Crashlytics,
 * through one Tracker built on first use from the global_tracker config. The simpler event
 * overloads pass null down to trackEvent, which adds the optional label, the optional value and
 * each parameter to the hit. The first screen sent after construction or after resetScreenState
 * carries a license-type dimension. When tracking is disabled, screens and events are written to
 * Logcat under LOG_TAG instead, and errors are dropped.
 */
package net.britetia.relaxsounds.modules;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import net.britetia.meditationsounds.R;
import net.britetia.relaxsounds.analytics.AnalyticsParam;
import net.britetia.relaxsounds.util.Prefs;

public class GoogleAnalyticsTracker implements AnalyticsTracker {

    private Handler handler;
    private Context context;
    private boolean disabled;
    private Tracker tracker;

    public GoogleAnalyticsTracker(Context context) {
        this.context = context.getApplicationContext();
        this.disabled = false;
        this.handler = new Handler();
    }

    /**
     * Synchronized so that concurrent first calls create only one Tracker; later calls return the
     * cached one.
     */
    synchronized private Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    @Override
    public void trackScreen(String name) {
        if (isTrackingEnabled()) {
            final Tracker tracker = getTracker();
            tracker.a(name);

            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
            // Only the first screen after a reset carries the license dimension. The flag is
            // cleared after sending, so later screens omit it.
            if (firstScreen) {
                addLicenseDimension(builder, new DimensionCallback() {
                    @Override
                    public void apply(HitBuilders.ScreenViewBuilder builder) {
                        tracker.send(builder.build());
                    }
                });
                firstScreen = false;
            } else {
                tracker.send(builder.build());
            }
        } else {
            Log.d(LOG_TAG, "SCREEN: " + name);
        }
    }

    /**
     * The license type is "Premium" when the ad-free purchase pref is set and "Free" otherwise.
     * The callback runs synchronously, so the hit is sent before this method returns.
     */
    private void addLicenseDimension(HitBuilders.ScreenViewBuilder builder, final DimensionCallback callback){
        String licenseType = Prefs.get(Prefs.isAdFreeVersionPurchased) ? "Premium" : "Free";
        builder.a(AnalyticsParam.ParamKey.LICENSE_TYPE.getValue(), licenseType);
        callback.apply(builder);
    }

    @Override
    public void resetScreenState() {
        firstScreen = true;
    }

    @Override
    public void trackSimpleEvent(String category, String action, AnalyticsParam... params) {
        trackEventWithLabel(category, action, null, params);
    }

    @Override
    public void trackEventWithLabel(String category, String action, String label, AnalyticsParam... params) {
        trackEvent(category, action, label, null, params);
    }

    @Override
    public void trackEvent(String category, String action, String label, Long value, AnalyticsParam... params) {
        if (isTrackingEnabled()) {
            // Label and value are added only when non-null, which is how the shorter overloads
            // omit them.
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder().a(category).b(action);

            if (label != null) {
                builder.c(label);
            }

            if (value != null) {
                builder.setValue(value);
            }

            // Each parameter contributes its key's string value and its own value to the hit.
            for (AnalyticsParam param : params) {
                builder.a(param.getKey().getValue(), param.getValue());
            }

            getTracker().send(builder.build());
        } else {
            // Example: category A, action B, label C, value 5 and one param give "EVENT: A | B |
            // LABEL: C | VALUE: 5    | DIMS:" followed by a space and the param's toString.
            String s = "EVENT: " + category + " | " + action;

            if (label != null) {
                s += " | LABEL: " + label;
            }

            if (value != null) {
                s += " | VALUE: " + value;
            }

            if(params.length > 0){
                s += "    | DIMS:";
            }

            for(AnalyticsParam param : params){
                s += " " + param.toString();
            }

            Log.d(LOG_TAG, s);
        }
    }

    @Override
    public void logException(Throwable tr) {
        if (isTrackingEnabled()) {
            Crashlytics.logException(tr);
        }
    }

    @Override
    public void logMessage(String message) {
        if (isTrackingEnabled()) {
            Crashlytics.a(message);
        }
    }

    private boolean isTrackingEnabled(){
        return !disabled;
    }


    private static final String LOG_TAG = "ANALYTICS_MODULE";

    /**
     * True at start and after resetScreenState; trackScreen clears it.
     */
    private boolean firstScreen = true;


    private interface DimensionCallback {
        void apply(HitBuilders.ScreenViewBuilder dimensions);
    }
}
