/*
 * Drives playback end to end through the controller and the SoundService that DeviceApp binds,
 * reading the mixer's players and their private fields by reflection. It covers starting a scene,
 * mix edits that survive a new controller, a failed load, pause, resume and stop, noisy audio, the
 * sleep timer with its fade, timer state after a restart, the gong staying off, and the
 * notification buttons. Timer ticks come from advancing main-looper time with idleFor, while fades
 * run on real time and are awaited with waitFor.
 */
package net.britetia.relaxsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import net.britetia.relaxsounds.model.ScenePreset;
import net.britetia.relaxsounds.model.SoundEffect;
import net.britetia.relaxsounds.modules.CountdownTimer;
import net.britetia.relaxsounds.modules.ModulesManager;
import net.britetia.relaxsounds.modules.PlaybackController;
import net.britetia.relaxsounds.modules.PlaybackControllerImpl;
import net.britetia.relaxsounds.modules.SleepTimer;
import net.britetia.relaxsounds.player.LoopingPlayer;
import net.britetia.relaxsounds.player.PlayerControl;
import net.britetia.relaxsounds.util.Prefs;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    private DeviceApp app;

    @Before
    public void setUp() {
        app = (DeviceApp) RuntimeEnvironment.getApplication();
    }

    /**
     * Looked up per call because each test starts with a new ModulesManager.
     */
    private static PlaybackController controller() {
        return ModulesManager.getInstance().getPlaybackController();
    }

    private static CountdownTimer timer() {
        return ModulesManager.getInstance().getCountdownTimer();
    }

    private void play(Scene scene) {
        controller().selectScene(scene.getSceneId());
        // idle runs posted work and delivers any service starts, so the service is playing before
        // the assertions.
        app.idle();
    }

    private static boolean sounding(PlayerControl player) {
        // Counts as sounding only when the wrapper's playing flag and its current MediaPlayer both
        // report playing.
        MediaPlayer current = DeviceApp.read(player, "currentPlayer");
        return DeviceApp.<Boolean>read(player, "playing") && current.isPlaying();
    }

    private static int volume(PlayerControl player) {
        // The wrapper's own stored volume, not a value read back from MediaPlayer.
        return DeviceApp.<Integer>read(player, "volume");
    }

    private Notification shownNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1; null when nothing is posted or the notification was cancelled.
        return shadowOf(manager).getNotification(1);
    }

    private static List<String> actions(Notification notification) {
        return java.util.Arrays.stream(notification.actions).map(a -> a.title.toString()).toList();
    }

    @Test
    public void aSceneStartsTheServiceWithOneStartedLoopPerTrack() {
        play(Scene.CONVENT);

        assertTrue(app.service.isPlaying());
        Notification foreground = shadowOf(app.service).getLastForegroundNotification();
        assertEquals("channel_sounds", foreground.getChannelId());
        Map<String, PlayerControl> players = app.players();
        // CONVENT gives three tracks named "7", "16" and "20", each a started LoopingPlayer, at
        // volumes 70, 80 and 50.
        assertEquals(Set.of("7", "16", "20"), players.keySet());
        for (PlayerControl player : players.values()) {
            assertTrue(player instanceof LoopingPlayer);
            assertTrue(sounding(player));
        }
        assertEquals(70, volume(players.get("7")));
        assertEquals(80, volume(players.get("16")));
        assertEquals(50, volume(players.get("20")));
    }

    @Test
    public void mixChangesReachTheMixerAndComeBackAfterARestart() {
        play(Scene.CONVENT);
        // Kept so that after removal this object can be checked as stopped and released.
        PlayerControl bells = app.players().get(Track.EFFECT_BELLS.getName());

        controller().addEffect(new SoundEffect(SoundIcon.FLUTE, 50));
        assertTrue(DeviceApp.analyticsLog().contains("&ec=Effect added"));
        assertFalse(DeviceApp.analyticsLog().contains("&ec=Effect removed"));
        PlayerControl flute = app.players().get(Track.EFFECT_FLUTE.getName());
        assertTrue(sounding(flute));
        assertEquals(50, volume(flute));

        // A SoundEffect with a sound already in the mix changes that player's volume instead of
        // adding a player.
        controller().setEffectVolume(new SoundEffect(SoundIcon.FLUTE, 35));
        assertEquals(35, volume(flute));
        controller().setSceneVolume(10);
        // The scene volume goes to the player of the main track.
        assertEquals(10, volume(app.players().get(Track.MAIN_CONVENT.getName())));

        // Removing bells drops the player from the mixer, clears its playing flag and nulls its
        // primaryPlayer.
        controller().removeEffect(SoundIcon.BELLS);
        assertFalse(app.players().containsKey(Track.EFFECT_BELLS.getName()));
        assertFalse(DeviceApp.<Boolean>read(bells, "playing"));
        assertNull(DeviceApp.read(bells, "primaryPlayer"));

        // A new controller reads the saved mix: main sound at 10, effects WIND_STRONG then FLUTE
        // with bells gone and flute appended, and flute at 35.
        ScenePreset convent = new PlaybackControllerImpl(app).getCurrentScene();
        assertEquals(Scene.CONVENT, convent.getScene());
        assertEquals(10, convent.getMix().getMainSound().getVolume());
        List<SoundEffect> effects = convent.getMix().getEffects();
        assertEquals(List.of(SoundIcon.WIND_STRONG, SoundIcon.FLUTE), effects.stream().map(SoundEffect::getSound).toList());
        assertEquals(35, effects.get(1).getVolume());
    }

    @Test
    public void anEffectThatCannotBeLoadedLeavesTheSceneSounding() {
        play(Scene.CONVENT);
        // From here no data source loads; the flute player is still registered, and the main track
        // keeps sounding.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);

        controller().addEffect(new SoundEffect(SoundIcon.FLUTE, 50));

        assertTrue(app.players().containsKey(Track.EFFECT_FLUTE.getName()));
        assertTrue(sounding(app.players().get(Track.MAIN_CONVENT.getName())));
    }

    @Test
    public void pauseFadesAndPausesResumePlaysAgainStopReleases() {
        play(Scene.HEAVEN);
        Map<String, PlayerControl> players = app.players();

        // isPlaying is false at once, but the players fall silent only after a fade on a timer
        // thread, so waitFor polls in real time; the mixer keeps the same player objects.
        controller().pause();
        assertFalse(controller().isPlaying());
        app.waitFor(() -> players.values().stream().noneMatch(PlaybackTest::sounding));
        assertEquals(players, app.players());

        // Resume restarts those same players, not new ones.
        controller().resume();
        app.idle();
        assertTrue(players.values().stream().allMatch(PlaybackTest::sounding));

        // clearScene stops the service and drops the mixer at once (players() is null); when the
        // fade ends, track "4" releases its primaryPlayer.
        controller().clearScene();
        assertFalse(app.service.isPlaying());
        assertNull(app.players());
        app.waitFor(() -> players.values().stream().noneMatch(PlaybackTest::sounding));
        assertNull(DeviceApp.read(players.get("4"), "primaryPlayer"));
    }

    @Test
    public void noisyAudioPausesPlayback() {
        play(Scene.PERFECT_RAIN);

        // Sending the noisy-audio broadcast stops both the controller and the service.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        app.idle();

        assertFalse(controller().isPlaying());
        assertFalse(app.service.isPlaying());
    }

    @Test
    public void theSleepTimerFadesNearTheEndAndStopsPlaybackAtTheEnd() {
        play(Scene.HEAVEN);
        Map<String, PlayerControl> players = app.players();
        // A 30-second timer: after 10 s of looper time, 20 remain, the sub text reads "00:20" and
        // the fade multiplier is still 1.
        timer().setDuration(30);
        assertNotNull(shownNotification());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(20, timer().getRemainingSeconds());
        assertEquals("00:20", shownNotification().extras.getString(Notification.EXTRA_SUB_TEXT));
        assertTrue(controller().isPlaying());
        assertEquals(1f, DeviceApp.<Float>read(players.get("4"), "fadeMultiplier"), 0f);

        // Twelve more seconds leave 8, and the fade has started; it runs on a timer thread, hence
        // waitFor, while playback continues.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        app.waitFor(() -> DeviceApp.<Float>read(players.get("4"), "fadeMultiplier") < 1f);
        assertTrue(controller().isPlaying());

        // Ten more seconds pass the end: the timer stops, playback and the service stop, the
        // notification is removed and "Timer finished" is logged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(timer().isRunning());
        assertFalse(controller().isPlaying());
        assertFalse(app.service.isPlaying());
        assertNull(shownNotification());
        assertTrue(DeviceApp.analyticsLog().contains("&ec=Timer finished"));
    }

    @Test
    public void aRunningTimerSurvivesARestartAndCancelTellsTheListeners() {
        timer().setDuration(600);
        // Moves the start back 100,000 ms, so a timer rebuilt from prefs computes 600 - 100 = 500
        // seconds left, allowing one second for time elapsed and rounding.
        Prefs.put(Prefs.timerStartedTime, System.currentTimeMillis() - 100_000L);

        SleepTimer restarted = new SleepTimer();
        assertTrue(restarted.isRunning());
        assertTrue(Math.abs(restarted.getRemainingSeconds() - 500) <= 1);

        boolean[] cancelled = {false};
        restarted.addListener(new CountdownTimer.CountdownListener() {
            public void onFinish() {
            }

            public void onTick(int remaining) {
            }

            public void onCancel() {
                cancelled[0] = true;
            }
        });
        // Cancel calls onCancel on each listener and clears the stored state, so a further new
        // SleepTimer is not running.
        restarted.cancel();
        assertTrue(cancelled[0]);
        assertFalse(restarted.isRunning());
        assertFalse(new SleepTimer().isRunning());
    }

    @Test
    public void theGongStaysOffInThisBuild() {
        // Even with a gong time of 60 set, the gong timer stays disabled and inactive and adds no
        // listener to the countdown timer.
        Prefs.put(Prefs.gongTimeBeforeTimerElapsed, 60);
        List<?> listeners = DeviceApp.read(timer(), "listeners");
        int before = listeners.size();

        assertFalse(ModulesManager.getInstance().getGongTimer().isEnabled());
        assertFalse(ModulesManager.getInstance().getGongTimer().isActive());
        assertEquals(before, listeners.size());
    }

    @Test
    public void theNotificationShowsThePlayerAndItsButtonsDriveIt() throws Exception {
        play(Scene.SUNRISE);
        // Right after start the notification may exist only as the foreground one, not yet posted
        // through the manager.
        Notification playing = shownNotificationOrForeground();
        // While playing, the four actions are Pause, Stop, Set timer and Stop; the content intent
        // opens SoundActivity marked as opened from the notification.
        assertEquals(List.of("Pause", "Stop", "Set timer", "Stop"), actions(playing));
        assertEquals("Timer is not set", playing.extras.getString(Notification.EXTRA_SUB_TEXT));
        Intent content = shadowOf(playing.contentIntent).getSavedIntent();
        assertEquals(SoundActivity.class.getName(), content.getComponent().getClassName());
        assertTrue(content.getBooleanExtra("EXTRA_OPENED_FROM_NOTIFICATION", false));
        Intent setTimer = shadowOf(playing.actions[2].actionIntent).getSavedIntent();
        assertTrue(setTimer.getBooleanExtra("EXTRA_OPEN_TIMER_DIALOG", false));

        // Action 0 pauses, and the reposted notification's first action reads Play.
        send(playing.actions[0].actionIntent);
        assertFalse(controller().isPlaying());
        Notification paused = shownNotification();
        assertEquals("Play", actions(paused).get(0));

        send(paused.actions[0].actionIntent);
        assertTrue(controller().isPlaying());

        timer().setDuration(120);
        // One second of looper time lets the timer tick, which redraws the notification with
        // Cancel timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Notification timed = shownNotification();
        assertEquals("Cancel timer", actions(timed).get(2));
        send(timed.actions[2].actionIntent);
        assertFalse(timer().isRunning());
        assertEquals("Set timer", actions(shownNotification()).get(2));

        // Action 1 stops playback and removes the notification.
        send(shownNotification().actions[1].actionIntent);
        assertFalse(controller().isPlaying());
        assertNull(shownNotification());

        // Posting the notification again gives a deleteIntent to send; sending it logs
        // "Notification cleared".
        ModulesManager.getInstance().getForegroundNotification().refreshNotification();
        send(shownNotification().deleteIntent);
        assertTrue(DeviceApp.analyticsLog().contains("&ec=Notification cleared"));
    }

    private Notification shownNotificationOrForeground() {
        Notification shown = shownNotification();
        return shown != null ? shown : shadowOf(app.service).getLastForegroundNotification();
    }

    private void send(PendingIntent intent) throws PendingIntent.CanceledException {
        intent.send();
        // Idles afterward so the service command the pending intent starts is delivered.
        app.idle();
    }
}
