/*
 * Holds one lazily created instance of each app module behind a process-wide singleton. install
 * must run exactly once, before getInstance, and its Context is handed to every module. Calling
 * install a second time, or calling getInstance before install, throws RuntimeException. Each
 * getter builds its module on the first call and returns that same object afterwards.
 */
package net.britetia.relaxsounds.modules;

import android.content.Context;

public class ModulesManager {

    public static void install(Context context) {
        if (instance != null) {
            throw new RuntimeException("Modules manager already installed.");
        }

        instance = new ModulesManager(context);
    }

    public static ModulesManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("Modules manager must be installed before this method can be called.");
        }

        return instance;
    }

    private static ModulesManager instance;

    private ModulesManager(Context context) {
        this.context = context;
    }

    private SoundPlayer soundPlayer = null;
    private CountdownTimer countdownTimer = null;
    private NotificationActions foregroundNotification = null;
    private AnalyticsTracker analytics = null;
    private PlaybackController playbackController = null;
    private GongTimer gongTimer = null;
    private Context context;

    /**
     * Builds the playback controller first, because the sound playback manager is constructed with
     * it.
     */
    public SoundPlayer getSoundPlayer() {
        if (soundPlayer == null) {
            soundPlayer = new SoundPlaybackManager(context, getPlaybackController());
        }

        return soundPlayer;
    }

    public CountdownTimer getCountdownTimer() {
        if (countdownTimer == null) {
            countdownTimer = new SleepTimer();
        }

        return countdownTimer;
    }

    public NotificationActions getForegroundNotification() {
        if (foregroundNotification == null) {
            foregroundNotification = new NotificationController(context);
        }
        return foregroundNotification;
    }

    public AnalyticsTracker getAnalytics() {
        if (analytics == null) {
            analytics = new GoogleAnalyticsTracker(context);
        }
        return analytics;
    }

    public PlaybackController getPlaybackController() {
        if (playbackController == null) {
            playbackController = new PlaybackControllerImpl(context);
        }

        return playbackController;
    }

    /**
     * This may also create the countdown timer: when premium, GongTimerImpl's constructor
     * subscribes to it through getInstance.
     */
    public GongTimer getGongTimer() {
        if(gongTimer == null) {
            gongTimer = new GongTimerImpl(context);
        }
        return gongTimer;
    }

}
