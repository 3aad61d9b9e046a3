/*
 * Android service that hosts the SoundMixer playing the sounds, running in the foreground with the
 * module notification while it plays. onStartCommand builds the mixer on demand from the sounds
 * held by the shared SoundPlayer and resumes it. The public methods, reached through LocalBinder,
 * adjust mixer tracks or stop playback. Stopping either pauses the mixer and keeps it for a later
 * start, or fades it out and discards it.
 */
package net.britetia.relaxsounds.modules;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import net.britetia.relaxsounds.Track;
import net.britetia.relaxsounds.player.PlayerFactory;
import net.britetia.relaxsounds.player.DefaultPlayerFactory;
import net.britetia.relaxsounds.player.SoundMixer;
import net.britetia.relaxsounds.model.MainSound;

public class SoundService extends Service {

    /**
     * isPlaying is true only while this is 1, which onStartCommand sets.
     */
    private int state = 0;

    private SoundMixer player;
    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
        SoundService getService() {
            // Return this instance so clients can call public methods
            return SoundService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start while playing returns early, so foreground setup and mixer creation are
        // not redone.
        if(isPlaying()){
            return START_STICKY;
        }

        NotificationActions notifications = ModulesManager.getInstance().getForegroundNotification();
        startForeground(notifications.getNotificationId(), notifications.getNotification());

        if(player == null){
            createPlayer();
        }

        player.resume();
        state = 1;


        return START_STICKY;
    }

    /**
     * Each track-level method does nothing when no mixer exists, for example before the first
     * start or after the mixer was discarded.
     */
    public void setSoundVolume(Track item, int volume) {
        if(player != null){
            player.addPlayer(item, volume);
        }
    }

    public void removeSound(Track sound) {
        if(player != null) {
            player.removePlayer(sound);
        }
    }

    public void setSoundVolumeById(Track track, int volume) {
        if(player != null) {
            // Here the mixer is addressed by the track's name.
            player.setPlayerVolume(track.getName(), volume);
        }
    }

    /**
     * Creates a new player with current scene
     */
    private void createPlayer(){
        if(player != null){
            releasePlayer();
        }
        player = new SoundMixer(this, createEngine());

        for (MainSound sound : ModulesManager.getInstance().getSoundPlayer().getSounds()) {
            player.addPlayer(sound.getSound(), sound.getVolume());
        }
    }

    private PlayerFactory createEngine() {
        return new DefaultPlayerFactory();
    }

    private void releasePlayer(){
        fadeOutAndRelease(500);
    }

    private void fadeOutAndRelease(long fadeTimeMs){
        if(player == null){
            return;
        }
        player.stopWithFade(fadeTimeMs);
        // The reference is dropped right after the fade starts, so the next onStartCommand builds
        // a fresh mixer.
        player = null;
    }

    public void stopPlayback(){
        state = 2;
        if(player != null) {
            // The mixer is paused but kept, so a later onStartCommand resumes it without
            // rebuilding.
            player.pauseWithFade();
        }

        stopForeground(true);
        stopSelf();
    }

    public boolean isPlaying() {
        return state == 1;
    }

    public void stopPlaybackWithFade(long fadeTimeMs){
        fadeOutAndRelease(fadeTimeMs);
        state = 0;
        stopForeground(true);
        stopSelf();
    }

    public void fadeOut(long fadeTimeMs) {
        if(player != null) {
            player.stopWithFade(fadeTimeMs);
        }
    }

    public void pause() {
        if(player != null){
            player.resetVolume();
        }
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        state = 0;
    }

}
