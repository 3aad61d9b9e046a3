/*
 * Controls one player: start, pause, stop, its own volume and a master volume factor.
 */
package net.britetia.relaxsounds.player;

public interface PlayerControl {

    void start();

    void setMasterVolume(float volume);

    void setVolume(int volume);

    void stop();

    void pause();
}
