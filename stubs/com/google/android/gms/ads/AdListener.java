package com.google.android.gms.ads;

/**
 * Stand-in for the Play services ads listener: a() is called when an ad has loaded.
 */
public abstract class AdListener {

    public void a() {
    }
}
