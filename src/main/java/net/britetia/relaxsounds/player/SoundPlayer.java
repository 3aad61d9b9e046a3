/*
 * Plays short sounds from several groups one at a time through a single MediaPlayer, each group
 * timed by its own randomized ScheduledSound. scheduleNextSound takes the schedule with the
 * earliest next time, plays its sound now if that time has passed or posts a delayed play on the
 * Handler of the thread that built this object, then advances that schedule. Each sound's
 * completion calls scheduleNextSound again, so the chain runs until stop removes posted plays,
 * releases the player and resets every schedule. Output volume is the 0 to 100 level times the
 * master factor.
 */
package net.britetia.relaxsounds.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.britetia.relaxsounds.util.Tracker;

public class SoundPlayer implements PlayerControl {

    private final Context context;
    private List<ScheduledSound> schedules = new ArrayList<>();
    private MediaPlayer player;
    private Handler handler = new Handler();
    private int currentSound;
    private int volume = 100;
    private float masterVolume = 1f;

    /**
     * intervals is read at the same index as soundsList, so both need the same length; skipping an
     * empty group keeps later groups aligned because i still counts it.
     */
    public SoundPlayer(Context context, int[][] soundsList, int[] intervals) {
        this.context = context;
        for (int i = 0; i < soundsList.length; i++) {
            int[] sounds = soundsList[i];
            // A group whose ids were all placeholders has nothing to play and gets no schedule.
            if (sounds.length == 0) {
                continue;
            }
            int interval = intervals[i];
            ScheduledSound schedule = new ScheduledSound(sounds, interval);
            schedules.add(schedule);
        }
    }

    private void scheduleNextSound() {
        // With no schedules nothing is played or posted, so start stays silent.
        if (schedules.size() > 0) {
            // Linear scan for the smallest nextTime; on a tie the earlier group wins because only
            // a strictly smaller time replaces it.
            ScheduledSound current = schedules.get(0);
            for (int i = 1; i < schedules.size(); i++) {
                ScheduledSound schedule = schedules.get(i);
                if (schedule.getNextTime() < current.getNextTime()) {
                    current = schedule;
                }
            }

            // Read before schedule below, which picks the group's following sound.
            currentSound = current.getCurrentSound();

            long now = System.currentTimeMillis();
            // Example: nextTime 5000 and now 5200 plays at once; now 4000 posts a play 1000 ms
            // later.
            if (now > current.getNextTime()) {
                playSound();
            } else {
                long delay = current.getNextTime() - now;
                postPlay(delay);
            }

            // The schedule moves on before the sound has played, so the next pick compares against
            // this group's following window.
            current.schedule(now, new Random());
        }
    }

    private void postPlay(long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playSound();
            }
        }, delay);
    }

    private void cancelSchedules() {
        handler.removeCallbacksAndMessages(null);
        for (ScheduledSound schedule : schedules) {
            schedule.reset();
        }
    }

    private void playSound() {
        // The first play creates a player; later plays reuse it through reset, and a failed reset
        // releases it and returns null, which clears the field.
        if (player == null) {
            player = createPlayer(currentSound);
        } else {
            player = resetPlayer(currentSound);
        }

        // The completion listener is set again after each create or reset; without a player the
        // next sound is scheduled at once, so the chain keeps going.
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    scheduleNextSound();
                }
            });

            player.start();
        } else {
            scheduleNextSound();
        }
    }

    private void rescheduleAll() {
        long now = System.currentTimeMillis();
        Random random = new Random();
        // Every group restarts its windows from now, since a new object or stop leaves baseTime at
        // -1.
        for (ScheduledSound schedule : schedules) {
            schedule.schedule(now, random);
        }
    }

    @Override
    public void start() {
        rescheduleAll();
        scheduleNextSound();
        // Has no effect until a player exists; createPlayer applies the stored volume then.
        setVolume(volume);
    }

    private MediaPlayer createPlayer(int sound) {
        // MediaPlayer.create returns null when the sound cannot be loaded; playSound then moves on.
        MediaPlayer player = MediaPlayer.create(context, sound);
        if (player == null) {
            return null;
        }
        // Allows the player to keep the CPU going
        player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        applyVolume(player, volume);

        // Returning false makes MediaPlayer call the completion listener after an error, which
        // moves the chain to the next sound.
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        return player;
    }

    private MediaPlayer resetPlayer(int sound) {
        MediaPlayer player = null;
        try {
            if (this.player != null) {
                // reset returns the player to idle so a new data source can be set, and prepare
                // then loads it synchronously.
                this.player.reset();
                AssetFileDescriptor descriptor = context.getResources().openRawResourceFd(sound);
                if (descriptor != null) {
                    try {
                        this.player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                    } finally {
                        descriptor.close();
                    }
                    this.player.prepare();
                    player = this.player;
                }
            }
        } catch (Exception e) {
            Tracker.trackException(e);
        }
        // The caller drops the old player when none comes back, so it is released here.
        if (player == null && this.player != null) {
            this.player.release();
        }
        return player;
    }

    @Override
    public void pause() {
        stop();
    }

    @Override
    public void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

        // Runs even with no player, e.g. while only a delayed play is waiting.
        cancelSchedules();
    }

    @Override
    public void setVolume(int volume) {
        this.volume = volume;
        applyVolume(player, volume);
    }

    @Override
    public void setMasterVolume(float master) {
        this.masterVolume = master;
        setVolume(this.volume);
    }

    private void applyVolume(MediaPlayer player, int volume) {
        if (player != null) {
            // Example: volume 50 with master 0.5 sets both channels to 0.25; an
            // IllegalStateException from the player is tracked rather than thrown.
            float floatVolume = volume / 100f;
            try {
                player.setVolume(floatVolume * masterVolume, floatVolume * masterVolume);
            } catch (IllegalStateException e) {
                Tracker.trackException(e);
            }
        }
    }
}
