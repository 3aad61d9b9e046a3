/*
 * Lazily builds one process-wide AnalyticsConnector around the AppMeasurement returned by
 * av.a(...).i(), using double-checked locking on the class monitor. When firebaseApp.d() is true,
 * it first subscribes to DataCollectionDefaultChange events and puts
 * isDataCollectionDefaultEnabled into the bundle handed to l.a. Each later event passes its flag
 * to the instance's appMeasurement.a under the same class lock.
 */
package com.google.firebase.analytics.connector;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.android.gms.measurement.b.av;
import com.google.android.gms.measurement.b.l;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Subscriber;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsConnectorImpl implements AnalyticsConnector {

    private final AppMeasurement appMeasurement;
    final Map<String, Object> listeners;

    /**
     * Volatile so that the unlocked null check in getInstance sees a fully constructed instance
     * once another thread has assigned it.
     */
    private static volatile AnalyticsConnector INSTANCE;

    private AnalyticsConnectorImpl(AppMeasurement appMeasurement) {
        Preconditions.checkNotNull(appMeasurement);
        this.appMeasurement = appMeasurement;
        this.listeners = new ConcurrentHashMap<>();
    }

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static AnalyticsConnector getInstance(FirebaseApp firebaseApp, Context context, Subscriber publisher) {
        Preconditions.checkNotNull(firebaseApp);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(publisher);
        Preconditions.checkNotNull(context.getApplicationContext());

        if (INSTANCE == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                // Checked again under the lock: two threads that both passed the first check would
                // otherwise each build an instance.
                if (INSTANCE == null) {
                    // Capacity of one for the single flag; the bundle stays empty when d() is
                    // false.
                    Bundle bundle = new Bundle(1);

                    if (firebaseApp.d()) {
                        // Runnable::run delivers events on the publishing thread. The handler
                        // takes the class lock, so an event published from another thread during
                        // construction waits until INSTANCE is assigned.
                        publisher.subscribe(DataCollectionDefaultChange.class,
                                Runnable::run,
                                event -> {
                                    boolean enabled = ((DataCollectionDefaultChange) event.b()).a;
                                    synchronized (AnalyticsConnectorImpl.class) {
                                        ((AnalyticsConnectorImpl) INSTANCE).appMeasurement.a(enabled);
                                    }
                                });
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.isDataCollectionDefaultEnabled());
                    }

                    INSTANCE = new AnalyticsConnectorImpl(av.a(context, l.a(bundle)).i());
                }
            }
        }

        return INSTANCE;
    }
}
