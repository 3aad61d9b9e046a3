/*
 * Checks analytics through the logs that DeviceApp captures: screen hits and their licence
 * dimension, event fields, errors that reach crash reporting, and the shared Firebase connector.
 * Each test starts in a fresh process, so hit indexes count from the test's own first call.
 */
package net.britetia.relaxsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.analytics.connector.AnalyticsConnectorImpl;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Subscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.britetia.relaxsounds.modules.AnalyticsTracker;
import net.britetia.relaxsounds.modules.ModulesManager;
import net.britetia.relaxsounds.util.Prefs;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private static String[] hits() {
        // An empty log still splits into one empty element, so length checks count a line even
        // when nothing was logged.
        return DeviceApp.analyticsLog().split("\n");
    }

    @Test
    public void screensCarryTheLicenceOnlyOnTheFirstHitAfterAReset() {
        AnalyticsTracker analytics = ModulesManager.getInstance().getAnalytics();

        analytics.trackScreen("Home");
        analytics.trackScreen("Settings");
        // Set before the reset, so the next first hit reads the purchased state.
        Prefs.put(Prefs.isAdFreeVersionPurchased, true);
        analytics.resetScreenState();
        analytics.trackScreen("Home");

        String[] hits = hits();
        assertEquals(3, hits.length);
        assertTrue(hits[0].contains("&t=screenview") && hits[0].contains("&cd=Home") && hits[0].contains("&cd1=Free"));
        assertTrue(hits[1].contains("&cd=Settings") && !hits[1].contains("&cd1="));
        assertTrue(hits[2].contains("&cd1=Premium"));
    }

    @Test
    public void eventsCarryTheirFieldsAndErrorsReachCrashReports() {
        AnalyticsTracker analytics = ModulesManager.getInstance().getAnalytics();

        analytics.trackEvent("Category", "Action", "Label", 42L);
        analytics.trackSimpleEvent("Plain", "Only");
        // A negative gong time is expected to produce the third hit, "Gong turned off".
        ModulesManager.getInstance().getGongTimer().setTime(-1);
        // Storing null under an Integer key must not throw out of the test; the
        // NullPointerException it causes is expected in the crash log checked below.
        Prefs.put(new Prefs.PrefKey<>("bad", Integer.class, 0), null);
        analytics.logMessage("a message");

        String[] hits = hits();
        assertTrue(hits[0].contains("&ec=Category") && hits[0].contains("&ea=Action")
                && hits[0].contains("&el=Label") && hits[0].contains("&ev=42"));
        // A two-field event leaves out the label and value parameters entirely instead of sending
        // them empty.
        assertTrue(hits[1].contains("&ec=Plain") && !hits[1].contains("&el=") && !hits[1].contains("&ev="));
        assertTrue(hits[2].contains("&ec=Gong turned off"));
        // DeviceApp.log appends the simple class name of any logged throwable, which is what the
        // next assertion matches.
        String crashes = DeviceApp.log("Crashlytics");
        assertTrue(crashes.contains("exception NullPointerException"));
        assertTrue(crashes.contains("a message"));
    }

    @Test
    public void theConnectorIsSharedAndHandsDataCollectionChangesOn() {
        FirebaseApp firebase = new FirebaseApp("[DEFAULT]", true);
        List<EventHandler<? super DataCollectionDefaultChange>> handlers = new ArrayList<>();
        Subscriber subscriber = new Subscriber() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
                // The connector must subscribe only to data collection changes; any other type
                // fails here.
                assertSame(DataCollectionDefaultChange.class, type);
                handlers.add((EventHandler<? super DataCollectionDefaultChange>) handler);
            }
        };

        AnalyticsConnector first = AnalyticsConnectorImpl.getInstance(firebase, RuntimeEnvironment.getApplication(), subscriber);
        AnalyticsConnector second = AnalyticsConnectorImpl.getInstance(firebase, RuntimeEnvironment.getApplication(), subscriber);

        // The second getInstance returns the first connector and subscribes no second handler.
        assertSame(first, second);
        assertEquals(1, handlers.size());
        // Each change is logged as "measurement enabled: " with its flag, so false then true gives
        // two lines in that order.
        handlers.get(0).handle(new Event<>(new DataCollectionDefaultChange(false)));
        handlers.get(0).handle(new Event<>(new DataCollectionDefaultChange(true)));
        assertEquals("measurement enabled: false\nmeasurement enabled: true\n", DeviceApp.log("AppMeasurement"));
    }
}
