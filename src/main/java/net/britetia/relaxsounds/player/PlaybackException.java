/*
 * Checked exception that carries only a message, for playback failures.
 */
package net.britetia.relaxsounds.player;

public class PlaybackException extends Exception {

    public PlaybackException(String message) {
        super(message);
    }
}
