/*
 * Supplies the sound ids, intervals, name and duration a PlayerFactory needs to build a player.
 */
package net.britetia.relaxsounds.player;

public interface PlaybackConfig {

    int[] getSoundIds();

    int[] getIntervals();

    String getName();

    long getDuration();
}
