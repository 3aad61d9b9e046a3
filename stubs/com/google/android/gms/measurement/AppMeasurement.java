package com.google.android.gms.measurement;

import android.util.Log;

/**
 * Stand-in for the measurement API: a(enabled) turns data collection on or off; the change is
 * written to the log under "AppMeasurement" and nothing is collected or sent.
 */
public class AppMeasurement {

    private boolean enabled;

    public AppMeasurement(boolean enabled) {
        this.enabled = enabled;
    }

    public void a(boolean enabled) {
        this.enabled = enabled;
        Log.i("AppMeasurement", "measurement enabled: " + enabled);
    }
}
