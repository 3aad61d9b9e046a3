package net.britetia.relaxsounds.modules;

/**
 * onTick reports time elapsed; GongTimerImpl compares it with the gong time.
 */
public interface CountdownTimer {
    void start();
    void setDuration(int duration);
    void addListener(CountdownListener countdownListener);
    void removeListener(CountdownListener countdownListener);
    boolean isRunning();
    int getRemaining();

    interface CountdownListener {
        void onFinish();
        void onTick(int elapsed);
        void onCancel();
    }
}
