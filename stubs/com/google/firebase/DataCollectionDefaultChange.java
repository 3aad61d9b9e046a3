package com.google.firebase;

/**
 * Stand-in for Firebase's event that the data collection default changed; a is the new value.
 */
public class DataCollectionDefaultChange {

    public final boolean a;

    public DataCollectionDefaultChange(boolean enabled) {
        this.a = enabled;
    }
}
