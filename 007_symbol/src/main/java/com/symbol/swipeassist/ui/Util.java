/*
 * Slides a view into or out of its resting spot with a TranslateAnimation one view-size long along
 * the chosen axis. In-slides decelerate into place, out-slides accelerate away, and both pass the
 * caller's listener to the animation.
 */
package com.symbol.swipeassist.ui;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

class Util {

	public enum eDirection {
		left, right, up, down
	}



	/**
	 * The direction names the way the view moves: left starts one width to the right and travels
	 * to 0, so a 300-pixel-wide view goes from x=300 to 0. Sizes come from getWidth and getHeight,
	 * so a view that has not been laid out yet (size 0) shows no movement.
	 */
	public static void slideIn(View v, eDirection dir, long animationTime, AnimationListener inAnimListener) {
		Animation inAnim = null;

		switch (dir) {
			case left:
				inAnim = new TranslateAnimation(v.getWidth(), 0, 0, 0);
				break;
			case right:
				inAnim = new TranslateAnimation(v.getWidth() * -1, 0, 0, 0);
				break;
			case up:
				inAnim = new TranslateAnimation(0, 0, v.getHeight(), 0);
				break;
			case down:
				inAnim = new TranslateAnimation(0, 0, v.getHeight() * -1, 0);
				break;
		}

		if (inAnim != null) {
			inAnim.setInterpolator(new DecelerateInterpolator());
			inAnim.setDuration(animationTime);
			inAnim.setAnimationListener(inAnimListener);
			v.startAnimation(inAnim);
		}
	}

	/**
	 * This mirrors slideIn: the view starts at its resting spot and ends one view-size away in the
	 * named direction, so up with height 200 ends at y=-200.
	 */
	public static void slideOut(View v, eDirection dir, long animationTime, AnimationListener outAnimListener) {
		Animation outAnim = null;
		switch (dir) {
			case left:
				outAnim = new TranslateAnimation(0, v.getWidth() * -1, 0, 0);
				break;
			case right:
				outAnim = new TranslateAnimation(0, v.getWidth(), 0, 0);
				break;
			case up:
				outAnim = new TranslateAnimation(0, 0, 0, v.getHeight() * -1);
				break;
			case down:
				outAnim = new TranslateAnimation(0, 0, 0, v.getHeight());
				break;
		}

		if (outAnim != null) {
			outAnim.setInterpolator(new AccelerateInterpolator());
			outAnim.setDuration(animationTime);
			outAnim.setAnimationListener(outAnimListener);
			v.startAnimation(outAnim);
		}
	}
}
