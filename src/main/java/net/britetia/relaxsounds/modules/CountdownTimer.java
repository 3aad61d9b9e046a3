package net.britetia.relaxsounds.modules;

/**
 * onTick reports the seconds remaining; GongTimerImpl compares them with the gong time.
 */
public interface CountdownTimer {
    void cancel();
    void setDuration(int duration);
    void addListener(CountdownListener countdownListener);
    void removeListener(CountdownListener countdownListener);
    boolean isRunning();
    int getRemainingSeconds();

    interface CountdownListener {
        void onFinish();
        void onTick(int secondsRemaining);
        void onCancel();
    }
}
