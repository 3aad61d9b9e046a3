/*
 * Sleep timer built on Android's CountDownTimer with one-second ticks, relaying ticks, finish and
 * cancel to registered listeners. When a countdown starts, its start time and duration are saved
 * in Prefs, and they are zeroed when it stops. This lets the constructor resume a countdown with
 * the time that is left after the process restarts. A non-null timer field is what counts as
 * running.
 */
package net.britetia.relaxsounds.modules;

import android.os.CountDownTimer;

import java.util.ArrayList;
import java.util.List;

import net.britetia.relaxsounds.analytics.AnalyticsEvent;
import net.britetia.relaxsounds.util.Prefs;
import net.britetia.relaxsounds.util.Tracker;

/**
 * Timer for countdown usage.
 */
public class SleepTimer implements CountdownTimer {

    /**
     * Non-null only while a countdown is active; each stop sets it to null.
     */
    private CountDownTimer timer;
    private List<CountdownListener> listeners = new ArrayList<>();
    /**
     * Set by ticks and by restoring, and kept after the countdown stops.
     */
    private int remainingSeconds;

    public SleepTimer() {
        // Example: saved start 10:00:00 with 600000 ms gives an end at 10:10:00; at 10:04:00 this
        // returns 360.
        int savedRemainingSeconds = loadRemainingSeconds();
        if (savedRemainingSeconds > 0) {
            remainingSeconds = savedRemainingSeconds;
            // Restarting saves the current time with the reduced duration, so the saved end time
            // stays the same.
            setDuration(remainingSeconds);
        }
    }

    @Override
    public void setDuration(int seconds) {
        // Stops any previous countdown without firing onCancel, so replacing a timer is not
        // reported as a cancel.
        stopTimer(false);
        saveEndTime(seconds);

        timer = new CountDownTimer(1000L * seconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59980 ms left reports 59.
                remainingSeconds = (int) millisUntilFinished / 1000;
                notifyTick(remainingSeconds);
            }

            @Override
            public void onFinish() {
                // Clears the timer and saved time before notifying, so listeners already see
                // isRunning as false.
                stopTimer(false);
                notifyFinished();
                Tracker.trackEvent(AnalyticsEvent.TIMER_FINISHED);
            }
        };
        timer.start();
    }

    private void notifyTick(int secondsRemaining) {
        for (CountdownListener listener : listeners) {
            listener.onTick(secondsRemaining);
        }
    }

    private void notifyFinished() {
        for (CountdownListener listener : listeners) {
            listener.onFinish();
        }
    }

    private void notifyCancelled() {
        for (CountdownListener listener : listeners) {
            listener.onCancel();
        }
    }

    @Override
    public void cancel() {
        // Listeners get onCancel even when no countdown was running.
        stopTimer(true);
    }

    private void stopTimer(boolean notify) {
        if (timer != null) {
            timer.cancel();
            // Saved time is cleared only when a countdown existed to stop.
            clearSavedTime();
        }
        timer = null;
        if (notify) {
            notifyCancelled();
        }
    }

    /**
     * Loads remaining seconds if the timer was running before the app was killed.
     * @return Remaining seconds.
     */
    private int loadRemainingSeconds() {
        // With cleared prefs both parts are zero, so the end time is in the past and the result is
        // 0.
        long endTimeInMillis = Prefs.get(Prefs.timerStartedTime)
                + Prefs.get(Prefs.timerDurationInMillis);
        if (endTimeInMillis > System.currentTimeMillis()) {
            return (int) ((endTimeInMillis - System.currentTimeMillis()) / 1000);
        } else {
            return 0;
        }
    }

    private void saveEndTime(int seconds) {
        Prefs.put(Prefs.timerStartedTime, System.currentTimeMillis());
        Prefs.put(Prefs.timerDurationInMillis, 1000L * seconds);
    }

    private void clearSavedTime() {
        Prefs.put(Prefs.timerStartedTime, 0L);
        Prefs.put(Prefs.timerDurationInMillis, 0L);
    }

    @Override
    public boolean isRunning() {
        return timer != null;
    }

    /**
     * Returns number of seconds remaining.
     * @return Remaining seconds.
     */
    @Override
    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    /**
     * Add {@link CountdownListener}.
     * @param listener listener
     */
    @Override
    public void addListener(CountdownListener listener) {
        // Duplicates are kept, so a listener added twice receives every event twice.
        listeners.add(listener);
    }

    @Override
    public void removeListener(CountdownListener listener) {
        listeners.remove(listener);
    }
}
