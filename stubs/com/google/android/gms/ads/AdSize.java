package com.google.android.gms.ads;

/**
 * Stand-in for the Play services ad sizes; g is the full-width banner.
 */
public class AdSize {

    public static final AdSize g = new AdSize();
}
