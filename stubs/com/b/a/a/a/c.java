package com.b.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the in-app billing library's processor. It reaches no store and answers unpaid:
 * nothing is owned and a purchase ends in an error, unless a test's own call to markPaid says
 * a product was paid. Methods: a(activity, id) purchase, a(id) is purchased, e() load owned
 * purchases, a(ids) product details, a(request, result, data) activity result, c() release,
 * static a(context) is billing available.
 */
public class c {

    /** Callbacks: a(id, details) purchased, a() history restored, a(code, error) error, b() ready. */
    public interface b {
        void a(String productId, i details);

        void a();

        void a(int errorCode, Throwable error);

        void b();
    }

    /** Error code of a purchase that was not paid. */
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    private static final Set<String> paid = new HashSet<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private b callbacks;

    public c(Context context, String publicKey, b callbacks) {
        this.callbacks = callbacks;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (c.this.callbacks != null) {
                    c.this.callbacks.b();
                }
            }
        });
    }

    /** Only a test calls this, to play a store that took the payment. */
    public static void markPaid(String productId) {
        paid.add(productId);
    }

    public static boolean a(Context context) {
        // Always true here; the real check looks for the store's billing service on the device.
        return true;
    }

    public boolean a(Activity activity, final String productId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callbacks == null) {
                    return;
                }
                if (a(productId)) {
                    callbacks.a(productId, new i(productId));
                } else {
                    callbacks.a(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
                }
            }
        });
        return true;
    }

    public boolean a(String productId) {
        return paid.contains(productId);
    }

    public boolean e() {
        return true;
    }

    public List<h> a(ArrayList<String> productIds) {
        // Always empty: no product details exist in this stub.
        return new ArrayList<>();
    }

    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void c() {
        callbacks = null;
    }
}
