/*
 * Chooses and builds the player for a PlaybackConfig. With intervals, the sound ids are split
 * evenly into one group per interval and played by a SoundPlayer. Without them, the first id loops
 * in a LoopingPlayer.
 */
package net.britetia.relaxsounds.player;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DefaultPlayerFactory implements PlayerFactory {

	@Override
	public PlayerControl create(Context context, PlaybackConfig config) {
		if (config.getIntervals() != null && config.getIntervals().length > 0) {
			int[] soundIds = config.getSoundIds();
			int[] soundPauses = config.getIntervals();
			// The id count must be a whole multiple of the interval count: 6 ids with 3 intervals
			// gives groups of 2, while 7 ids throws.
			if (soundIds.length % soundPauses.length != 0) {
				throw new IllegalArgumentException(
						"Incorrect number of raw sounds ids and random intervals");
			}
			int[][] soundSets = splitIdsByGroup(soundIds,soundPauses.length);
			return new SoundPlayer(context, soundSets, soundPauses);
		}
		return new LoopingPlayer(context, config.getSoundIds()[0], config.getDuration());
	}

	/**
	 * Group i is the slice starting at i*groupSize, minus ids of zero or below. With {5,0,7,9} and
	 * 2 groups this gives {5} and {7,9}, so a group can be short or empty.
	 */
	private int[][] splitIdsByGroup(final int[] configIds,final int groupCount){
		final int[][] soundSets = new int[groupCount][];
		int groupSize = configIds.length/ groupCount;

		for (int i = 0; i<groupCount; i++){

			List<Integer> soundIds = new ArrayList<Integer>();
			for (int j = 0; j<groupSize; j++){
				final int idx = (i * groupSize) +j;
				if (configIds[idx] <= 0){
					continue;
				}
				soundIds.add(configIds[idx]);
			}
			soundSets[i] = toIntArray(soundIds);
		}
		return soundSets;
	}

	private int[] toIntArray(final List<Integer> ids){
		int[] ret = new int[ids.size()];
		for (int i = 0; i < ids.size(); i++){
			ret[i] = ids.get(i);
		}
		return ret;
	}
}
