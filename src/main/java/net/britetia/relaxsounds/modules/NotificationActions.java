/*
 * Contract for the owner of the foreground notification: supply it and its id, redraw it, and
 * handle each button and its dismissal.
 */
package net.britetia.relaxsounds.modules;

import android.app.Notification;

/**
 * The foreground notification and what its buttons do.
 */
public interface NotificationActions {
    Notification getNotification();
    int getNotificationId();
    void refreshNotification();
    void onNotificationDismissed();
    void onPlayClicked();
    void onPauseClicked();
    void onStopClicked();
    void onCancelTimerClicked();
    void onNotificationCleared();
}
