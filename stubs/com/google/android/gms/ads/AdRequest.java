package com.google.android.gms.ads;

/**
 * Stand-in for the Play services ad request; it carries nothing.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
