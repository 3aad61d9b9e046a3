/*
 * Tracks when one group of interchangeable sounds plays next and which one. Each schedule call
 * picks a random time inside the next interval-long window, advances the window, then picks a
 * sound while avoiding repeats.
 */
package net.britetia.relaxsounds.player;

import java.util.Random;

public class ScheduledSound {

    private int[] sounds;
    private int currentSound;
    private long baseTime = -1;
    private long nextTime = -1;
    private int interval;

    public ScheduledSound(int[] sounds, int interval) {
        this.sounds = sounds;
        // sounds must hold at least one id; sounds[0] is only a starting value until the first
        // schedule call picks one.
        this.currentSound = sounds[0];
        this.interval = interval;
    }

    public int getCurrentSound() {
        return currentSound;
    }

    public void reset() {
        this.baseTime = -1;
        this.nextTime = -1;
    }

    public void schedule(long now, Random random) {
        if (baseTime == -1) {
            this.baseTime = now;
        }
        // interval must be positive or nextInt throws. Example: baseTime 1000, interval 5000 and a
        // draw of 1200 give nextTime 2200 and baseTime 6000, so the next play lands between 6000
        // and 10999.
        long delta = random.nextInt(interval);
        this.nextTime = baseTime + delta;
        this.baseTime += interval;
        pickNextSound(random);
    }

    private void pickNextSound(Random random) {
        int sound = sounds[random.nextInt(sounds.length)];
        // With more than one sound, a repeat gets up to two redraws; if both still match, the
        // repeat is kept.
        if (sounds.length > 1 && currentSound == sound) {
            for (int i = 0; i < 2; i++) {
                sound = sounds[random.nextInt(sounds.length)];
                if (sound != currentSound) {
                    break;
                }
            }
        }
        currentSound = sound;
    }

    public long getNextTime() {
        return nextTime;
    }
}
