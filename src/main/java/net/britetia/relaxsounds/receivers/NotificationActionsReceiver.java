/*
 * Builds the PendingIntents attached to the playback notification and receives the broadcasts they
 * fire. Each broadcast's action string is matched and routed to the NotificationActions handler
 * held by ModulesManager, while the timer-dialog intent opens SoundActivity directly instead of
 * coming back here.
 */
package net.britetia.relaxsounds.receivers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.britetia.relaxsounds.SoundActivity;
import net.britetia.relaxsounds.modules.NotificationActions;
import net.britetia.relaxsounds.modules.ModulesManager;

public class NotificationActionsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Actions are compared one by one against the same strings used in the factory methods
		// below; an action matching none of them is ignored.
		if (intent.getAction().equals("net.relaxio.relaxio.ACTION_PLAY")) {
			getNotificationActions().onPlayClicked();
		} else if (intent.getAction().equals("net.relaxio.relaxio.ACTION_PAUSE")) {
			getNotificationActions().onPauseClicked();
		} else if (intent.getAction().equals("net.relaxio.relaxio.ACTION_STOP")) {
			getNotificationActions().onStopClicked();
		} else if (intent.getAction().equals("net.relaxio.relaxio.ACTION_TIMER_CANCEL")) {
			getNotificationActions().onCancelTimerClicked();
		} else if (intent.getAction().equals("net.relaxio.relaxio.ACTION_NOTIFICATION_DELETED")) {
			getNotificationActions().onNotificationCleared();
		}
	}

	private NotificationActions getNotificationActions() {
		// The handler is looked up on every broadcast, so whatever ModulesManager holds at receive
		// time gets the click.
		return ModulesManager.getInstance().getForegroundNotification();
	}

	public static PendingIntent getPlayIntent(Context context) {
		return createBroadcastIntent(context, "net.relaxio.relaxio.ACTION_PLAY", 1);
	}

	public static PendingIntent getPauseIntent(Context context) {
		return createBroadcastIntent(context, "net.relaxio.relaxio.ACTION_PAUSE", 2);
	}

	public static PendingIntent getStopIntent(Context context) {
		return createBroadcastIntent(context, "net.relaxio.relaxio.ACTION_STOP", 3);
	}

	public static PendingIntent getTimerDialogIntent(Context context) {
		Intent intent = new Intent(context, SoundActivity.class);
		intent.putExtra("EXTRA_OPEN_TIMER_DIALOG", true);
		// FLAG_CANCEL_CURRENT drops any earlier activity PendingIntent with request code 4, so the
		// new one carries this extra.
		return PendingIntent.getActivity(context, 4, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	}

	public static PendingIntent getTimerCancelIntent(Context context) {
		return createBroadcastIntent(context, "net.relaxio.relaxio.ACTION_TIMER_CANCEL", 5);
	}

	public static PendingIntent getNotificationDeletedIntent(Context context) {
		return createBroadcastIntent(context, "net.relaxio.relaxio.ACTION_NOTIFICATION_DELETED", 7);
	}

	private static PendingIntent createBroadcastIntent(Context context, String action, int requestCode) {
		Intent intent = new Intent(action);
		// Setting the class makes the broadcast explicit, delivered only to this receiver.
		intent.setClass(context, NotificationActionsReceiver.class);

		// Each action uses its own request code, and FLAG_CANCEL_CURRENT cancels an existing
		// PendingIntent that matches before creating a new one.
		return PendingIntent.getBroadcast(context, requestCode, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
	}
}
