/*
 * Builds the media-style notification for the sound player and keeps it in step with the player
 * and the sleep timer. The constructor registers this controller as a countdown listener, so timer
 * ticks, cancels and finishes drive full rebuilds, subtext-only updates or hiding. Every full
 * rebuild goes through createBuilder, which reads the current player and timer state from
 * ModulesManager, stores the new builder and records in timerSet whether a timer was running. The
 * notificationVisible flag is raised on each build and lowered on dismissal, and it gates tick
 * updates. The action callbacks drive the player and timer and report each click to analytics.
 */
package net.britetia.relaxsounds.modules;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import net.britetia.meditationsounds.R;
import net.britetia.relaxsounds.SoundActivity;
import net.britetia.relaxsounds.analytics.AnalyticsEvent;
import net.britetia.relaxsounds.util.TimeFormatter;
import net.britetia.relaxsounds.util.Tracker;
import net.britetia.relaxsounds.receivers.NotificationActionsReceiver;

/**
 * Controls notification appearance, provides access to notification actions.
 */
class NotificationController implements NotificationActions, CountdownTimer.CountdownListener {

    /**
     * Builder from the most recent full build; on Nougat and later, ticks change its subtext and
     * re-show it instead of rebuilding.
     */
    private Notification.Builder builder;
    private Context context;
    /**
     * Whether the timer was running at the last full build, so a tick can tell if the shown
     * actions and subtext are stale.
     */
    private boolean timerSet = false;
    /**
     * Tick updates are skipped while this is false, so a dismissed notification is not posted
     * again every second.
     */
    private boolean notificationVisible;

    NotificationController(Context context) {
        // Keeps the application context so this long-lived controller does not hold on to the
        // context that created it.
        this.context = context.getApplicationContext();
        // Handle changes in the notification via this class.
        getSleepTimer().addListener(this);
    }

    @Override
    public Notification getNotification() {
        // Replaces the stored builder so later tick updates modify the notification that is now
        // being shown.
        builder = createBuilder();

        return builder.build();
    }

    private Notification.Builder createBuilder() {
        // Any new build counts as visible again, which re-enables tick updates after a dismissal.
        notificationVisible = true;
        // This constructor takes a notification channel id, so the notification is posted to that
        // channel.
        Notification.Builder builder = new Notification.Builder(context, "channel_sounds");
        builder.setVisibility(Notification.VISIBILITY_PUBLIC)
                .setColor(context.getColor(R.color.notif_icon_background))
                .setStyle(new Notification.MediaStyle()
                        .setShowActionsInCompactView(new int[]{0, 1}))
                .setContentTitle(context.getString(R.string.app_name))
                .setWhen(0L)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_large_colored));
        // Must run before build, because it also sets the small icon, the content text and the
        // subtext.
        applyActions(builder);

        Intent intent = new Intent(context, SoundActivity.class);
        intent.putExtra("EXTRA_OPENED_FROM_NOTIFICATION", true);
        // FLAG_CANCEL_CURRENT cancels any earlier pending intent with request code 0, so each
        // rebuild hands out a fresh one carrying the extra.
        PendingIntent activity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(activity);

        builder.setDeleteIntent(NotificationActionsReceiver.getNotificationDeletedIntent(context));

        return builder;
    }

    /**
     * Add stop, play/pause and add/cancel timer actions to the notification.
     *
     * @param builder Builder
     */
    private void applyActions(Notification.Builder builder) {
        // Play/pause action.
        if (getPlayer().isActive()) {
            // While playing, the first action offers pause and the small icon shows the playing
            // state.
            builder.setContentText(context.getString(R.string.notification_sounds_playing));
            builder.addAction(R.drawable.ic_notification_pause,
                    getStringById(R.string.notification_pause),
                    NotificationActionsReceiver.getPauseIntent(context));
            builder.setSmallIcon(R.drawable.ic_notification_small_playing);
        } else {
            // While paused, the same slot offers play instead, so the compact view always shows a
            // play/pause toggle.
            builder.setContentText(context.getString(R.string.notification_sounds_paused));
            builder.addAction(R.drawable.ic_notification_play,
                    getStringById(R.string.notification_play),
                    NotificationActionsReceiver.getPlayIntent(context));
            builder.setSmallIcon(R.drawable.ic_notification_small_paused);
        }

        // Stop action.
        builder.addAction(R.drawable.ic_notification_stop, getStringById(R.string.notification_stop),
                NotificationActionsReceiver.getStopIntent(context));


        // Add/cancel timer actions
        if (getSleepTimer().isRunning()) {
            // While the timer runs, the third action cancels it and the subtext shows the
            // remaining time, or a fixed text before Nougat.
            builder.addAction(R.drawable.ic_notification_timer_cancel,
                    getStringById(R.string.notification_cancel_timer),
                    NotificationActionsReceiver.getTimerCancelIntent(context));
            builder.setSubText(formatTimerText(getSleepTimer().getRemainingSeconds()));
            timerSet = true;
        } else {
            builder.addAction(R.drawable.ic_notification_timer,
                    getStringById(R.string.notification_set_timer),
                    NotificationActionsReceiver.getTimerDialogIntent(context));
            builder.setSubText(getStringById(R.string.notification_timer_not_set));
            timerSet = false;
        }

        // Blank action without an intent.
        builder.addAction(R.drawable.ic_notification_blank,
                getStringById(R.string.notification_stop), null);
    }

    /**
     * Resolves a string resource through the application context held by this controller.
     */
    private String getStringById(int stringResId) {
        return context.getResources().getString(stringResId);
    }

    @Override
    public void onTick(int secondsRemaining) {
        // Ignored after dismissal until the next full build raises notificationVisible again.
        if (notificationVisible) {
            // From Nougat the subtext shows a live countdown, so every tick re-posts; older
            // versions show a fixed text and only need a rebuild when the timer state changed.
            if (isNougatOrLater()) {
                updateNotification(secondsRemaining);
            } else {
                showIfNeeded();
            }
        }
    }

    private boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    private void updateNotification(int secondsRemaining) {
        // Example: the notification reads "not set" and a 60 s timer starts; the tick at 59 s
        // rebuilds and sets timerSet, and later ticks only rewrite the subtext.
        if (!timerSet) {
            builder = createBuilder();
        } else {
            builder.setSubText(formatTimerText(secondsRemaining));
        }
        showNotification(builder);
    }

    /**
     * Before Nougat the subtext never changes while the timer runs, so only the first tick after
     * it starts triggers a rebuild.
     */
    private void showIfNeeded() {
        if (!timerSet) {
            builder = createBuilder();
            showNotification(builder);
        }
    }

    private String formatTimerText(int seconds) {
        // Seconds become a duration string on Nougat and later; older versions get the fixed
        // "timer is set" text.
        if (isNougatOrLater()) {
            return TimeFormatter.formatDuration(seconds);
        } else {
            return getStringById(R.string.notification_timer_is_set);
        }
    }

    @Override
    public void onFinish() {
        // Removes the notification but leaves notificationVisible unchanged.
        hideNotification();
    }

    @Override
    public void onCancel() {
        // The timer is no longer running, so the rebuild shows the set-timer action and clears
        // timerSet.
        builder = createBuilder();
        refreshNotification();
    }

    @Override
    public void refreshNotification() {
        builder = createBuilder();
        showNotification(builder);
    }

    /**
     * Show a builder's notification.
     *
     * @param builder Builder.
     */
    private void showNotification(Notification.Builder builder) {
        // The fixed id makes each call replace the one posted notification.
        getNotificationManager().notify(getNotificationId(), builder.build());
    }

    /**
     * Hide notification.
     */
    private void hideNotification() {
        getNotificationManager().cancel(getNotificationId());
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private CountdownTimer getSleepTimer() {
        // Looked up on each call through the ModulesManager singleton rather than kept in a field.
        return ModulesManager.getInstance().getCountdownTimer();
    }

    private SoundPlayer getPlayer() {
        return ModulesManager.getInstance().getSoundPlayer();
    }

    @Override
    public void onNotificationDismissed() {
        // Lowers the flag first so a pending tick does not post the notification again, then
        // removes it.
        notificationVisible = false;
        getNotificationManager().cancel(getNotificationId());
    }

    @Override
    public void onPlayClicked() {
        // resume does nothing when the player has no sounds.
        getPlayer().resume();
        Tracker.trackEventWithParams(AnalyticsEvent.NOTIFICATION_CLICKED, "PLAY");
    }

    @Override
    public void onPauseClicked() {
        getPlayer().pause();
        // The rebuild runs after pause so the notification reads the paused state.
        refreshNotification();
        Tracker.trackEventWithParams(AnalyticsEvent.NOTIFICATION_CLICKED, "PAUSE");
    }

    @Override
    public void onStopClicked() {
        // Cancelling notifies listeners, and this controller's onCancel posts the notification
        // again, so hiding has to come after it for the notification to stay removed.
        getSleepTimer().cancel();
        getPlayer().pause();
        hideNotification();
        Tracker.trackEventWithParams(AnalyticsEvent.NOTIFICATION_CLICKED, "STOP");
    }

    @Override
    public void onCancelTimerClicked() {
        // The listener callback onCancel then rebuilds the notification with the set-timer action.
        getSleepTimer().cancel();
        Tracker.trackEventWithParams(AnalyticsEvent.NOTIFICATION_CLICKED, "CANCEL TIMER");
    }

    @Override
    public void onNotificationCleared() {
        // Only stops tick updates; the system has already removed the notification.
        notificationVisible = false;
        Tracker.trackEvent(AnalyticsEvent.NOTIFICATION_CLEARED);
    }

    @Override
    public int getNotificationId() {
        // Shared id for posting, replacing and cancelling the notification.
        return 1;
    }
}
