/*
 * Robolectric tests that drive the Welcome, Home, More apps and Settings screens by clicks. They
 * check what each screen starts, what it stores in Prefs, what it shows and what it writes to
 * DeviceApp.analyticsLog. Screens are opened through open. Started intents are read through next,
 * which consumes each one, so a second call only sees a later start.
 */
package net.britetia.relaxsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import net.britetia.meditationsounds.R;
import net.britetia.relaxsounds.util.Prefs;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The running application, cast to DeviceApp so tests can call its idle helper; fetched again
     * before each test.
     */
    private DeviceApp app;

    @Before
    public void setUp() {
        app = (DeviceApp) RuntimeEnvironment.getApplication();
    }

    /**
     * Builds the activity through Robolectric's setup, which runs it up to resumed and visible,
     * then calls app.idle before handing it back.
     */
    private <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        app.idle();
        return activity;
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null
                : intent.getComponent() != null ? intent.getComponent().getClassName()
                : intent.getData().toString();
    }

    /**
     * Builds the row view through the adapter and passes it to performItemClick with the position
     * as both position and id, which fires the list's item click listener as a tap would.
     */
    private static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void acceptingTheTermsOpensHomeForGood() {
        WelcomeActivity welcome = open(WelcomeActivity.class);
        assertTrue(DeviceApp.analyticsLog().contains("&cd=Welcome"));

        welcome.findViewById(R.id.btn_accept).performClick();

        // Accepting stores eulaAccepted, starts Home and finishes Welcome. A Home opened
        // afterwards starts nothing and is not finishing.
        assertTrue(Prefs.get(Prefs.eulaAccepted));
        assertEquals(HomeActivity.class.getName(), next(welcome));
        assertTrue(welcome.isFinishing());
        HomeActivity home = open(HomeActivity.class);
        assertNull(next(home));
        assertFalse(home.isFinishing());
    }

    @Test
    public void homeListsTheScenesAndOpensTheTappedOne() {
        Prefs.put(Prefs.eulaAccepted, true);
        HomeActivity home = open(HomeActivity.class);
        ListView list = home.findViewById(R.id.list_sounds);

        // Fourteen rows are expected: one leading row, the twelve scenes from position 1 on, and a
        // last row at position 13. Position 1 + 5 is therefore the sixth scene, Perfect Rain.
        assertEquals(1 + 12 + 1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1 + 5, null, list);
        assertEquals("Perfect Rain", ((TextView) row.findViewById(R.id.textTitle)).getText());
        View more = list.getAdapter().getView(13, null, list);
        // The last row is the more-apps entry; its badge is visible here, before More apps has
        // been opened.
        assertEquals(View.VISIBLE, more.findViewById(R.id.new_app_badge).getVisibility());
        ViewGroup ads = home.findViewById(R.id.ad_view_container);
        assertTrue(ads.getChildAt(0) instanceof AdView);

        // Tapping a scene starts SoundActivity with the scene id under the scene_id extra and logs
        // the enum name.
        tapRow(list, 1 + 5);
        Intent scene = shadowOf(home).getNextStartedActivity();
        assertEquals(SoundActivity.class.getName(), scene.getComponent().getClassName());
        assertEquals(Scene.PERFECT_RAIN.getSceneId(), scene.getIntExtra("scene_id", -1));
        assertTrue(DeviceApp.analyticsLog().contains("&ec=Scene started"));
        assertTrue(DeviceApp.analyticsLog().contains("&ea=PERFECT_RAIN"));

        // getNextStartedActivity above already took the scene intent, so next sees only the start
        // caused by this tap.
        tapRow(list, 13);
        assertEquals(MoreAppsActivity.class.getName(), next(home));
        home.findViewById(R.id.settings_button).performClick();
        assertEquals(SettingsActivity.class.getName(), next(home));
    }

    @Test
    public void moreAppsOpensMarketPagesAndClearsTheHomeBadge() {
        Prefs.put(Prefs.eulaAccepted, true);
        // Home is kept as a controller so it can be paused and resumed after More apps has been
        // visited.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        MoreAppsActivity moreApps = open(MoreAppsActivity.class);

        ViewGroup items = moreApps.findViewById(R.id.appsItemsRoot);
        // The second of the five entries is Forest Sounds; clicking it opens its market page and
        // logs its package name.
        assertEquals(5, items.getChildCount());
        assertEquals("Forest Sounds",
                ((TextView) items.getChildAt(1).findViewById(R.id.appName)).getText());
        items.getChildAt(1).performClick();
        assertEquals("market://details?id=net.britetia.forestsounds", next(moreApps));
        assertTrue(DeviceApp.analyticsLog().contains("&ea=net.britetia.forestsounds"));
        moreApps.findViewById(R.id.daylio_box).performClick();
        assertEquals("market://details?id=net.calmware.moodlog", next(moreApps));

        // A row freshly built after Home's pause and resume must now show the badge GONE, because
        // More apps was opened.
        home.pause().resume();
        ListView list = home.get().findViewById(R.id.list_sounds);
        View more = list.getAdapter().getView(13, null, list);
        assertEquals(View.GONE, more.findViewById(R.id.new_app_badge).getVisibility());
    }

    @Test
    public void settingsRateUsTermsAndMoreApps() {
        SettingsActivity settings = open(SettingsActivity.class);

        settings.findViewById(R.id.menu_item_rate_us).performClick();
        // Rate us opens the market page of this app's own package and shows the thank-you toast.
        assertEquals("market://details?id=" + app.getPackageName(), next(settings));
        assertEquals(app.getString(R.string.thank_you_for_5_stars), ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.text_terms_use).performClick();
        assertEquals("http://www.calmware.example/terms-of-use.html", next(settings));
        settings.findViewById(R.id.menu_item_more_free_apps).performClick();
        assertEquals(MoreAppsActivity.class.getName(), next(settings));

        // With checkActivities on, Robolectric throws ActivityNotFoundException for intents that
        // no activity resolves. The click must neither crash the test nor record a start.
        shadowOf(app).checkActivities(true); // no app store on this device
        settings.findViewById(R.id.menu_item_rate_us).performClick();
        assertNull(next(settings));
    }

    @Test
    public void unpaidPurchaseEndsInTheErrorPath() {
        SettingsActivity settings = open(SettingsActivity.class);

        // No markPaid call precedes this click, so after app.idle the error is logged, the pref
        // stays false and the item stays visible.
        settings.findViewById(R.id.menu_item_ad_free_version).performClick();
        app.idle();

        assertTrue(DeviceApp.analyticsLog().contains("&ec=Remove ads - error"));
        assertFalse(Prefs.get(Prefs.isAdFreeVersionPurchased));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.menu_item_ad_free_version).getVisibility());
    }

    @Test
    public void paidPurchaseMakesTheAppAdFree() {
        Prefs.put(Prefs.eulaAccepted, true);
        SettingsActivity settings = open(SettingsActivity.class);
        // Apart from the accepted terms, this markPaid call for the AD_FREE product id is the only
        // setup that differs from the unpaid test.
        com.b.a.a.a.c.markPaid(Product.AD_FREE.getProductId());

        settings.findViewById(R.id.menu_item_ad_free_version).performClick();
        app.idle();

        assertTrue(Prefs.get(Prefs.isAdFreeVersionPurchased));
        assertEquals(View.GONE, settings.findViewById(R.id.menu_item_ad_free_version).getVisibility());
        assertEquals(app.getString(R.string.thank_you_for_your_support), ShadowToast.getTextOfLatestToast());
        HomeActivity home = open(HomeActivity.class);
        ViewGroup ads = home.findViewById(R.id.ad_view_container);
        // A Home opened after the purchase builds no AdView and hides the container.
        assertEquals(0, ads.getChildCount());
        assertEquals(View.GONE, ads.getVisibility());
    }
}
