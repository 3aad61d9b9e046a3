/*
 * Declares the app's notification channels and registers them with the system. createChannels
 * builds a NotificationChannel from every constant with vibration on and public lock-screen
 * visibility, adds a custom sound only when one is configured, and hands the whole list to
 * NotificationManager in one call.
 */
package net.britetia.relaxsounds.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import net.britetia.meditationsounds.R;

public enum NotificationChannelType {

    SOUNDS("channel_sounds", NotificationManager.IMPORTANCE_LOW, R.string.music);

    private String id;
    private int importance;
    private int nameRes;
    private int soundRes;

    /**
     * A sound resource of -1 means no custom sound, so createChannels keeps the channel's default
     * sound.
     */
    NotificationChannelType(String id, int importance, int nameRes) {
        this(id, importance, nameRes, -1);
    }


    NotificationChannelType(String id, int importance, int nameRes, int soundRes) {
        this.id = id;
        this.importance = importance;
        this.nameRes = nameRes;
        this.soundRes = soundRes;
    }

    public String getId() {
        return id;
    }

    public int getImportance() {
        return importance;
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getSoundRes() {
        return soundRes;
    }

    public static void createChannels(Context context, String packageName) {
        List<NotificationChannel> channels = new ArrayList<>();
        for (NotificationChannelType type : NotificationChannelType.values()) {
            // Channel names are read from string resources, so they follow the device language at
            // registration time.
            String channelName = context.getResources().getString(type.getNameRes());

            NotificationChannel channel = new NotificationChannel(type.getId(), channelName, type.getImportance());
            channel.enableVibration(true);

            int res = type.getSoundRes();
            if (res != -1) {
                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
                channel.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + packageName + "/" + res), attributes);
            }

            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            channels.add(channel);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Registering an id that already exists does not add a second channel, so this can run on
        // each start.
        manager.createNotificationChannels(channels);
    }

}
