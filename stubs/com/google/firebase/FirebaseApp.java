package com.google.firebase;

/**
 * Stand-in for a Firebase app: its name and its data collection default. d() tells whether it is
 * the default app.
 */
public class FirebaseApp {

    private final String name;
    private final boolean dataCollectionDefaultEnabled;

    public FirebaseApp(String name, boolean dataCollectionDefaultEnabled) {
        this.name = name;
        this.dataCollectionDefaultEnabled = dataCollectionDefaultEnabled;
    }

    public boolean d() {
        return "[DEFAULT]".equals(name);
    }

    public boolean isDataCollectionDefaultEnabled() {
        return dataCollectionDefaultEnabled;
    }
}
