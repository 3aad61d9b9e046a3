package com.google.android.gms.measurement.b;

import android.os.Bundle;

/**
 * Stand-in for the measurement start-up options, read from a Bundle.
 */
public class l {

    final boolean dataCollectionDefaultEnabled;

    private l(Bundle options) {
        this.dataCollectionDefaultEnabled = options.getBoolean("dataCollectionDefaultEnabled", true);
    }

    public static l a(Bundle options) {
        return new l(options);
    }
}
