/*
 * Builds a prepared MediaPlayer for a raw audio resource, set up for media playback with a partial
 * wake lock and an error listener. create starts the attempt count at zero; createWithRetry
 * recurses once with the count raised, logging and tracking each failure, and returns null after
 * the second failure, so callers must handle a null player.
 */
package net.britetia.relaxsounds.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.PowerManager;

import net.britetia.relaxsounds.util.Tracker;

public class MediaPlayerFactory {

    public static MediaPlayer create(Context context, int resid, boolean loop, MediaPlayer.OnErrorListener listener) {
        return createWithRetry(context, resid, loop, 0, listener);
    }

    private static MediaPlayer createWithRetry(Context context, int resid, boolean loop, int nbAttempts, MediaPlayer.OnErrorListener listener) {
        MediaPlayer player = null;
        try {
            player = new MediaPlayer();
            // The descriptor is closed in the finally block once setDataSource returns or throws,
            // which MediaPlayer permits.
            AssetFileDescriptor descriptor = context.getResources().openRawResourceFd(resid);
            try {
                player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            } finally {
                descriptor.close();
            }
            // Audio attributes exist from API 21 on; older devices fall back to the music stream
            // type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                player.setAudioAttributes(new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build());
            } else {
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            // prepare loads the resource synchronously; any failure here goes to the retry path
            // below.
            player.prepare();
            // Always keep the CPU on
            player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
            player.setOnErrorListener(listener);
            if (loop) {
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.seekTo(0);
                    }
                });
            }
            return player;
        } catch (Exception e) {
            // The partly built player is released before retrying, so a failed attempt holds no
            // native resources.
            if (player != null) {
                player.release();
            }
            Tracker.logError("Number of failed attempts: " + nbAttempts);
            Tracker.trackException(e);
            // With maxAttempts 1, attempt 0 fails and retries as attempt 1; if that fails too, 1 <
            // 1 is false and null comes back after two tries.
            final int maxAttempts = 1;
            if (nbAttempts < maxAttempts) {
                return createWithRetry(context, resid, loop, ++nbAttempts, listener);
            } else {
                Tracker.logError("Number of failed attempts: " + nbAttempts + ". Returning null");
                return null;
            }
        }
    }
}
