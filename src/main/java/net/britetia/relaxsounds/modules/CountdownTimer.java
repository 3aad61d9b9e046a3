package net.britetia.relaxsounds.modules;

/**
 * onTick reports time elapsed; GongTimerImpl compares it with the gong time.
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
        void onTick(int elapsed);
        void onCancel();
    }
}
