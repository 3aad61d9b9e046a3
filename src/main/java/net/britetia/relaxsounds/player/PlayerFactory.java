/*
 * Creates a PlayerControl from a playback config; SoundMixer calls it once for each new name.
 */
package net.britetia.relaxsounds.player;

import android.content.Context;

public interface PlayerFactory {

    PlayerControl create(Context context, PlaybackConfig config);
}
