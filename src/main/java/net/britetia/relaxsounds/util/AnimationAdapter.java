package net.britetia.relaxsounds.util;

import android.view.animation.Animation;

/**
 * A convenience base for {@link Animation.AnimationListener} implementations that only
 * need to handle the end of an animation. Start and repeat callbacks do nothing.
 */
public abstract class AnimationAdapter implements Animation.AnimationListener {

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
