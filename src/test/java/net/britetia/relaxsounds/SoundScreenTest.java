/*
 * Robolectric tests for SoundActivity, checked against the PlaybackController that ModulesManager
 * returns. They cover what plays, the volumes shown, the play button icon, the volume and
 * effect-picker dialogs, the sleep timer and the notification entry points. Screens are opened by
 * intent through open, and dialogs are reached through ShadowDialog and their custom views.
 * Because the controller is fetched from a singleton, the scene left by one screen is what a later
 * screen or Home sees within the same test.
 */
package net.britetia.relaxsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import net.britetia.meditationsounds.R;
import net.britetia.relaxsounds.model.SoundEffect;
import net.britetia.relaxsounds.modules.ModulesManager;
import net.britetia.relaxsounds.modules.PlaybackController;
import net.britetia.relaxsounds.util.Prefs;

@RunWith(RobolectricTestRunner.class)
public class SoundScreenTest {

    private DeviceApp app;

    @Before
    public void setUp() {
        app = (DeviceApp) RuntimeEnvironment.getApplication();
        // Each test starts with eulaAccepted set to true.
        Prefs.put(Prefs.eulaAccepted, true);
    }

    /**
     * Returns the controller rather than the activity, so tests can drive its lifecycle or call
     * get. setup runs the screen up to resumed, and app.idle follows.
     */
    private ActivityController<SoundActivity> open(Intent intent) {
        ActivityController<SoundActivity> screen = Robolectric.buildActivity(SoundActivity.class, intent).setup();
        app.idle();
        return screen;
    }

    /**
     * Passes the scene's id under the scene_id extra, the same key that Home's scene start
     * carries.
     */
    private SoundActivity openScene(Scene scene) {
        return open(new Intent(app, SoundActivity.class).putExtra("scene_id", scene.getSceneId())).get();
    }

    private static PlaybackController controller() {
        return ModulesManager.getInstance().getPlaybackController();
    }

    /**
     * Collects the volume text of each effect row on screen, in display order. The main sound has
     * no row, so Convent gives 80 and 50 while its main sound is at 70.
     */
    private static List<String> volumesShown(SoundActivity screen) {
        ViewGroup effects = screen.findViewById(R.id.effects_container);
        List<String> volumes = new ArrayList<>();
        for (int i = 0; i < effects.getChildCount(); i++) {
            volumes.add(((TextView) effects.getChildAt(i).findViewById(R.id.textVolume)).getText().toString());
        }
        return volumes;
    }

    /**
     * The resource id the play/pause drawable was created from: the pause icon while playing, the
     * play icon while paused.
     */
    private static int image(SoundActivity screen) {
        ImageButton play = screen.findViewById(R.id.btn_play_pause);
        return shadowOf(play.getDrawable()).getCreatedFromResId();
    }

    /**
     * setProgress reports the change with fromUser false, so the listener is also called with
     * fromUser true, as a finger drag would.
     */
    private static void drag(SeekBar bar, int progress) {
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    @Test
    public void theSceneOpensPlayingWithItsBackgroundNameAndEffects() {
        SoundActivity screen = openScene(Scene.CONVENT);

        assertEquals(Scene.CONVENT, controller().getCurrentScene().getScene());
        assertTrue(controller().isPlaying());
        assertEquals(R.drawable.bg_convent,
                shadowOf(screen.findViewById(R.id.sound_root).getBackground()).getCreatedFromResId());
        assertEquals("Convent", ((TextView) screen.findViewById(R.id.text_scene_name)).getText().toString());
        assertEquals(List.of("80", "50"), volumesShown(screen));
        assertEquals(R.drawable.ic_notification_pause, image(screen));
    }

    @Test
    public void playPauseFollowsThePlayerAlsoFromTheNotification() {
        SoundActivity screen = openScene(Scene.HEAVEN);

        // The first click pauses and logs it, and the second resumes. The playing state is read
        // only after app.idle.
        screen.findViewById(R.id.btn_play_pause).performClick();
        assertFalse(controller().isPlaying());
        assertEquals(R.drawable.ic_notification_play, image(screen));
        assertTrue(DeviceApp.analyticsLog().contains("&ec=Pause clicked"));

        screen.findViewById(R.id.btn_play_pause).performClick();
        app.idle();
        assertTrue(controller().isPlaying());
        assertEquals(R.drawable.ic_notification_pause, image(screen));
        assertTrue(DeviceApp.analyticsLog().contains("&ec=Play clicked"));

        // A pause sent through the foreground notification, not through the screen, must still
        // swap the icon to play.
        ModulesManager.getInstance().getForegroundNotification().onPauseClicked();
        assertEquals(R.drawable.ic_notification_play, image(screen));
    }

    @Test
    public void theVolumeDialogMixesTheSceneAndRemovesEffects() {
        SoundActivity screen = openScene(Scene.CONVENT);
        screen.findViewById(R.id.btn_volume).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        View volume = dialog.getCustomView();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

        // Setting the system bar to 50 sets the music stream to 5. A volume-up key sent to the
        // open dialog then raises it one step, to 6.
        drag(volume.findViewById(R.id.system_volume_bar), 50);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        SeekBar sceneBar = volume.findViewById(R.id.scene_volume_bar);
        // The scene bar starts at the main sound's volume of 70, and a drag is written back to
        // that main sound.
        assertEquals(70, sceneBar.getProgress());
        drag(sceneBar, 40);
        assertEquals(40, controller().getCurrentScene().getMix().getMainSound().getVolume());

        ViewGroup rows = volume.findViewById(R.id.sound_boxes);
        // Dragging the first dialog row to 30 changes the second value on screen, from 80, 50 to
        // 80, 30, so the dialog and the screen list the effects in different orders.
        assertEquals(2, rows.getChildCount());
        View bellsRow = rows.getChildAt(0);
        drag(bellsRow.findViewById(R.id.volume_bar), 30);
        assertEquals(List.of("80", "30"), volumesShown(screen));

        // The test waits until the dialog shows a single row before it checks that the screen, the
        // mix and the log all reflect the removal.
        bellsRow.findViewById(R.id.btn_remove).performClick();
        app.waitFor(() -> rows.getChildCount() == 1);
        assertEquals(List.of("80"), volumesShown(screen));
        assertEquals(1, controller().getCurrentScene().getMix().getEffects().size());
        assertTrue(DeviceApp.analyticsLog().contains("&ec=Effect removed"));
        assertTrue(DeviceApp.analyticsLog().contains("&ec=Effect button clicked"));
    }

    @Test
    public void thePickerOffersSoundsNotPlayingAndAddsThePickAtHalfVolumeUpToTheMaximum() {
        SoundActivity screen = openScene(Scene.CONVENT);
        screen.findViewById(R.id.btn_add_effect).performClick();
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        ViewGroup boxes = picker.getCustomView().findViewById(R.id.sound_boxes_root);

        // Each picker row holds up to four circle cells. Cells that are missing from a row or not
        // VISIBLE do not count as offers.
        List<ImageView> offered = new ArrayList<>();
        for (int i = 0; i < boxes.getChildCount(); i++) {
            View row = boxes.getChildAt(i);
            for (int id : new int[] {R.id.circle_first, R.id.circle_second, R.id.circle_third, R.id.circle_fourth}) {
                ImageView cell = row.findViewById(id);
                if (cell != null && cell.getVisibility() == View.VISIBLE) {
                    offered.add(cell);
                }
            }
        }
        // Of 21 sounds, 19 are offered; the two Convent already plays, tagged BELLS and
        // WIND_STRONG, are left out.
        assertEquals(21 - 2, offered.size());
        for (ImageView cell : offered) {
            assertFalse(cell.getTag() == SoundIcon.BELLS || cell.getTag() == SoundIcon.WIND_STRONG);
        }
        assertTrue(DeviceApp.analyticsLog().contains("&ec=Add effect clicked"));

        // Picking flute closes the picker, adds a third effect at volume 50 and creates a player
        // keyed by the flute track's name.
        for (ImageView cell : offered) {
            if (cell.getTag() == SoundIcon.FLUTE) {
                cell.performClick();
            }
        }
        assertFalse(picker.isShowing());
        assertEquals(List.of("80", "50", "50"), volumesShown(screen));
        assertTrue(app.players().containsKey(Track.EFFECT_FLUTE.getName()));
        assertTrue(DeviceApp.analyticsLog().contains("&ec=Effect added"));

        // Adding fire directly through the controller makes four effects, and the add box is still
        // visible.
        controller().addEffect(new SoundEffect(SoundIcon.FIRE, 50));
        MaterialDialog volume = (MaterialDialog) ShadowDialog.getShownDialogs().get(0);
        View add = volume.getCustomView().findViewById(R.id.add_new_sound_box);
        assertEquals(View.VISIBLE, add.getVisibility());
        // Picking the first cell of the picker's second row makes a fifth effect, after which the
        // add box is GONE.
        add.performClick();
        ((ImageView) ((ViewGroup) ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView()
                .findViewById(R.id.sound_boxes_root)).getChildAt(1).findViewById(R.id.circle_first)).performClick();
        assertEquals(5, controller().getCurrentScene().getMix().getEffects().size());
        assertEquals(View.GONE, add.getVisibility());
        // After app.idle, the fifth row's button must be visible at its full width rather than
        // clipped.
        app.idle();
        View fifth = ((ViewGroup) screen.findViewById(R.id.effects_container)).getChildAt(4).findViewById(R.id.btnEffect);
        Rect shown = new Rect();
        assertTrue(fifth.getGlobalVisibleRect(shown) && shown.width() == fifth.getWidth());
    }

    @Test
    public void homeReopensAPlayingSceneAndBackClosesItForGood() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        SoundActivity screen = openScene(Scene.SUNRISE);
        // A Home that resumes while Sunrise plays starts SoundActivity again with Sunrise's id.
        home.pause().resume();
        Intent reopened = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(Scene.SUNRISE.getSceneId(), reopened.getIntExtra("scene_id", -1));
        home.pause();

        // Back finishes the screen, clears the scene, stops playback and sets selectedSceneId to
        // -1, so the resumed Home starts no scene.
        screen.onBackPressed();
        home.resume();

        assertTrue(screen.isFinishing());
        assertNull(controller().getCurrentScene());
        assertFalse(controller().isPlaying());
        assertEquals(-1, (int) Prefs.get(Prefs.selectedSceneId));
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void fromTheNotificationItShowsThePlayingSceneAndCanOpenTheTimer() {
        // This screen is closed with finish, not Back. The later notification intent carries no
        // scene id, yet the new screen still names Inspiration.
        openScene(Scene.INSPIRATION).finish();

        SoundActivity fromNotification = open(new Intent(app, SoundActivity.class)
                .putExtra("EXTRA_OPENED_FROM_NOTIFICATION", true)).get();
        assertEquals("Inspiration",
                ((TextView) fromNotification.findViewById(R.id.text_scene_name)).getText().toString());

        // The timer extra alone opens the screen with the timer dialog and its hour picker already
        // showing.
        open(new Intent(app, SoundActivity.class).putExtra("EXTRA_OPEN_TIMER_DIALOG", true));
        Dialog timer = ShadowDialog.getLatestDialog();
        assertTrue(timer.isShowing());
        assertTrue(timer.findViewById(R.id.hour_picker) != null);
    }

    @Test
    public void theTimerButtonStartsShowsAndCancelsTheSleepTimer() {
        // Storing 135 minutes presets the pickers to 2 hours and 15 minutes.
        Prefs.put(Prefs.customTimerLastSelectedMinutes, 135);
        SoundActivity screen = openScene(Scene.HEAVEN);
        TextView timerButton = screen.findViewById(R.id.btn_timer);

        timerButton.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        android.widget.NumberPicker hours = dialog.getCustomView().findViewById(R.id.hour_picker);
        android.widget.NumberPicker minutes = dialog.getCustomView().findViewById(R.id.minute_picker);
        assertEquals(2, hours.getValue());
        assertEquals(15, minutes.getValue());
        hours.setValue(0);
        minutes.setValue(20);
        // Starting at 0 h 20 min closes the dialog, stores 20 as the last choice and starts the
        // countdown.
        dialog.getCustomView().findViewById(R.id.btn_start_timer).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(20, (int) Prefs.get(Prefs.customTimerLastSelectedMinutes));
        assertTrue(ModulesManager.getInstance().getCountdownTimer().isRunning());
        // Two seconds of main-looper time bring the button label to 19:58, minutes and seconds
        // left.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("19:58", timerButton.getText().toString());
        String log = DeviceApp.analyticsLog();
        assertTrue(log.contains("&ec=Timer clicked"));
        assertTrue(log.contains("&ec=Custom timer selected") && log.contains("&ea=20"));

        // A tap while the timer runs cancels it at once and resets the label to Timer.
        timerButton.performClick();
        assertFalse(ModulesManager.getInstance().getCountdownTimer().isRunning());
        assertEquals("Timer", timerButton.getText().toString());
        assertTrue(DeviceApp.analyticsLog().contains("&ec=Timer running clicked"));
        assertTrue(DeviceApp.analyticsLog().contains("&ec=Timer cancelled"));
    }
}
