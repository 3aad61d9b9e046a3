package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the Play services banner view. It shows no ad and fetches nothing: loadAd tells
 * the listener, on the main thread, that the ad loaded. a(), b() and c() are resume, pause and
 * destroy.
 */
public class AdView extends FrameLayout {

    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignored; real loadAd throws without size and unit id set.
     */
    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
        Log.d("AdView", "ad unit " + adUnitId);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a();
                }
            }
        });
    }

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
