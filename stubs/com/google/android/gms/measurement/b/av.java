package com.google.android.gms.measurement.b;

import android.content.Context;

import com.google.android.gms.measurement.AppMeasurement;

/**
 * Stand-in for the process-wide measurement service: a(context, options) makes it once, and i()
 * gives its AppMeasurement.
 */
public class av {

    private static av instance;

    private final AppMeasurement measurement;

    private av(l options) {
        this.measurement = new AppMeasurement(options.dataCollectionDefaultEnabled);
    }

    public static synchronized av a(Context context, l options) {
        if (instance == null) {
            instance = new av(options);
        }
        return instance;
    }

    public AppMeasurement i() {
        return measurement;
    }
}
