/*
 * Rings a gong once per countdown, on the first tick where the remaining seconds are at or below a
 * stored lead time. It does so only for premium users, and only if sounds are playing at that
 * moment. When premium, the constructor loads the lead time from Prefs and subscribes to the
 * shared countdown timer. Ticks drive checkAndPlay, while finish and cancel clear gongPlayed so
 * the next countdown can ring again.
 */
package net.britetia.relaxsounds.modules;

import android.content.Context;
import android.media.MediaPlayer;

import net.britetia.meditationsounds.R;
import net.britetia.relaxsounds.AppConfig;
import net.britetia.relaxsounds.player.MediaPlayerFactory;
import net.britetia.relaxsounds.player.PlaybackException;
import net.britetia.relaxsounds.analytics.AnalyticsEvent;
import net.britetia.relaxsounds.util.Tracker;
import net.britetia.relaxsounds.util.Prefs;

class GongTimerImpl implements GongTimer {

    private Context context;
    private int time;

    /**
     * Set on the first qualifying tick even if no gong played because sounds were idle. It is
     * cleared by setTime and by countdown finish or cancel.
     */
    private boolean gongPlayed = false;
    private boolean enabled = false;
    private boolean active = false;

    private MediaPlayer player;

    /**
     * When not premium, context stays null and no listener is registered, so ticks never reach
     * checkAndPlay.
     */
    GongTimerImpl(Context context) {
        this.enabled = AppConfig.getInstance().isPremium();

        if(enabled) {
            this.context = context;
            this.time = Prefs.get(Prefs.gongTimeBeforeTimerElapsed);
            updateActive();


            ModulesManager.getInstance().getCountdownTimer().addListener(new CountdownTimer.CountdownListener() {
                @Override
                public void onTick(int secondsRemaining) {
                    checkAndPlay(secondsRemaining);
                }

                @Override
                public void onFinish() {
                    gongPlayed = false;
                }

                @Override
                public void onCancel() {
                    gongPlayed = false;
                }
            });
        }
    }

    /**
     * A lead time of 0, or the stored default of -1, makes the gong inactive.
     */
    private void updateActive() {
        active = time > 0;
    }

    @Override
    public void setTime(int gongTime) {
        time = gongTime;
        Prefs.put(Prefs.gongTimeBeforeTimerElapsed, gongTime);
        updateActive();
        gongPlayed = false;

        // -1 is reported as the gong being turned off. Any other value, including 0, is reported
        // with the value as both label and number.
        if (gongTime != -1) {
            Tracker.trackEventWithValue(AnalyticsEvent.GONG_TIME_SET, String.valueOf(gongTime), gongTime);
        } else {
            Tracker.trackEvent(AnalyticsEvent.GONG_TURNED_OFF);
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public int getTime() {
        return time;
    }

    /**
     * With time 60, ticks of 62 and 61 do nothing and the tick at 60 plays. If ticks skip from 65
     * to 58, it plays at 58.
     */
    private void checkAndPlay(long secondsRemaining) {
        // This fires on the first tick where the time remaining is at or below the gong time, and
        // only once per countdown.
        if(active && !gongPlayed && time >= secondsRemaining){
            gongPlayed = true;
            boolean soundsPlaying = ModulesManager.getInstance().getSoundPlayer().isActive();

            if(soundsPlaying) {
                playGong();
            }
        }
    }
    /**
     * Releases any earlier gong player first, so at most one is held. The completion listener
     * releases this one after it ends.
     */
    private void playGong() {
        stopGong();
        player = MediaPlayerFactory.create(context, R.raw.gong_bell, false, new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Tracker.trackException(new PlaybackException("Gong media player onError what: " + what + " extra: " + extra));
                return true;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopGong();
            }
        });
        player.start();
        Tracker.trackEvent(AnalyticsEvent.GONG_PLAYED);
    }

    private void stopGong(){
        if(player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

}
