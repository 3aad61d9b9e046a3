/*
 * Covers choosing a language in settings and the conditions of the rating prompt. setUp marks the
 * terms accepted so HomeActivity stays open. The language test picks the fourth of 24 entries and
 * expects "de" to be stored and both screens to come back in German. Each rating test writes a
 * launch count and a first-launch time into the rater preferences and then builds HomeActivity to
 * see whether a dialog appears.
 */
package net.britetia.relaxsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import net.britetia.meditationsounds.R;
import net.britetia.relaxsounds.util.Prefs;

@RunWith(RobolectricTestRunner.class)
public class LanguageAndRatingTest {

    /**
     * 86,400,000 ms; the long factor makes daysAgo * DAY multiply in long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private DeviceApp app;

    @Before
    public void setUp() {
        app = (DeviceApp) RuntimeEnvironment.getApplication();
        // Without this flag Home would hand over to WelcomeActivity, and none of these screens
        // would stay.
        Prefs.put(Prefs.eulaAccepted, true);
    }

    @Test
    public void aChosenLanguageIsStoredAndTheScreensComeBackInIt() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ActivityController<SettingsActivity> settings =
                Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity first = settings.get();
        assertEquals("English", currentLanguage(first));

        first.findViewById(R.id.menu_item_language).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The list holds 24 languages, and the entry at index 3 is Deutsch.
        assertEquals(24, dialog.getListView().getAdapter().getCount());
        assertEquals("Deutsch", dialog.getListView().getAdapter().getItem(3));
        shadowOf(dialog).clickOnItem(3);
        app.idle();

        assertEquals("de", Prefs.get(Prefs.preselectedLang));
        // Choosing a language recreates settings, so settings.get() now returns the new instance.
        assertTrue(first.isDestroyed());
        assertEquals("Deutsch", currentLanguage(settings.get()));
        assertEquals("de", settings.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
        HomeActivity before = home.get();
        // Home is recreated only when it resumes after the change, not at the moment of the
        // choice.
        home.pause().resume();
        app.idle();
        assertTrue(before.isDestroyed());
        assertEquals("de", home.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    private static String currentLanguage(SettingsActivity settings) {
        return ((TextView) settings.findViewById(R.id.text_current_language)).getText().toString();
    }

    private SharedPreferences rater() {
        return app.getSharedPreferences("key_app_rater", 0);
    }

    private void launchedBefore(long launches, long daysAgo) {
        // Records that the app was launched `launches` times, the first of them `daysAgo` days
        // before now.
        rater().edit().putLong("key_launch_count", launches)
                .putLong("key_date_firstlaunch", System.currentTimeMillis() - daysAgo * DAY).commit();
    }

    private AlertDialog launchHome() {
        // Cleared first so that getLatestAlertDialog returns null unless this launch showed a
        // dialog.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(HomeActivity.class).setup();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void ratingPromptWaitsForSevenLaunchesThreeDaysAndANetwork() {
        // Five earlier launches plus this one make six, which is too few even after ten days; the
        // count is stored as 6.
        launchedBefore(5, 10);
        assertNull(launchHome());
        assertEquals(6, rater().getLong("key_launch_count", 0));

        // Seven launches, but the first was only two days ago.
        launchedBefore(6, 2);
        assertNull(launchHome());

        // Seven launches over four days, but no network: no prompt, and the do-not-show flag stays
        // clear so the prompt can come later.
        launchedBefore(6, 4);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNull(launchHome());
        assertFalse(rater().getBoolean("key_dont_show_again", false));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        AlertDialog dialog = launchHome();
        assertTrue(dialog.isShowing());
        assertTrue(DeviceApp.analyticsLog().contains("&ec=Rating dialog shown"));
        // The neutral button resets the launch count to 0, so the count starts again.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        app.idle();
        assertEquals(0, rater().getLong("key_launch_count", -1));

        launchedBefore(6, 4);
        // The positive button opens the store page for this package and sets do-not-show, after
        // which no launch shows the prompt.
        launchHome().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getData().toString());
        assertTrue(rater().getBoolean("key_dont_show_again", false));
        assertNull(launchHome());
    }

    @Test
    public void ratingPromptNeverShowsForExcludedLanguagesOrAfterNo() {
        // With "tr" selected, launches that would otherwise qualify show nothing, and the
        // do-not-show flag is set for good.
        Prefs.put(Prefs.preselectedLang, "tr");
        launchedBefore(6, 4);
        assertNull(launchHome());
        assertTrue(rater().getBoolean("key_dont_show_again", false));

        rater().edit().clear().commit();
        Prefs.put(Prefs.preselectedLang, "en");
        launchedBefore(6, 4);
        // The negative button also sets do-not-show.
        launchHome().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        app.idle();
        assertTrue(rater().getBoolean("key_dont_show_again", false));
    }
}
