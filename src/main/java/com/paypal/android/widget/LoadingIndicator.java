/*
 * Builds a looping activity animation from 25 frames, each taken from DrawableCatalog and shown
 * for 50 ms, and sets it as the background of an ImageView. The ImageView fills a fixed 52 by 29
 * inner layout, which sits inside this layout with 10 pixels of padding on every side. The
 * constructor only builds the animation and never starts it. The AnimationDrawable is kept in a
 * field so that restartAnimation and stopAnimation can control the same drawable the view is
 * showing.
 */
package com.paypal.android.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.paypal.android.util.DrawableCatalog;

/**
 * Displays an activity indicator to let users know the application is working on an AsyncRequest.
 */
public final class LoadingIndicator extends LinearLayout {
	/**
	 * The same drawable the ImageView uses as its background, so that starting or stopping it
	 * changes what is shown on screen.
	 */
	private AnimationDrawable animation;

	/**
	 * Constructs a new <code>LoadingIndicator</code> object.
	 * @param context The context to be used to get the application context from.
	 */
	public LoadingIndicator(Context context) {
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setPadding(10, 10, 10, 10);
		LinearLayout indicatorLayout = new LinearLayout(context);
		// LayoutParams take raw pixels, so this box is always 52 by 29 pixels. The ImageView fills
		// the box, which stretches each frame to that size.
		indicatorLayout.setLayoutParams(new LayoutParams(52, 29));
		ImageView indicatorView = new ImageView(context);
		indicatorView.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		AnimationDrawable anim = new AnimationDrawable();
		// All 25 frames last 50 ms each, so one full cycle takes 1250 ms.
		anim.addFrame(
			 DrawableCatalog.getDrawable(6061, 5362),
			 50
		);
		anim.addFrame(
			 DrawableCatalog.getDrawable(146418, 5447),
			 50
		);
		anim.addFrame(
			 DrawableCatalog.getDrawable(113578, 5446),
			 50
		);
		anim.addFrame(
			 DrawableCatalog.getDrawable(79798, 5475),
			 50
		);
		anim.addFrame(
			 DrawableCatalog.getDrawable(49555, 5400),
			 50
		);
		anim.addFrame(
			 DrawableCatalog.getDrawable(20058, 5270),
			 50
		);
		anim.addFrame(
			 DrawableCatalog.getDrawable(158337, 5423),
			 50
		);
		anim.addFrame(
			 DrawableCatalog.getDrawable(125002, 5485),
			 50
		);
		anim.addFrame(
			 DrawableCatalog.getDrawable(92293, 5470),
			 50
		);
		anim.addFrame(
			 DrawableCatalog.getDrawable(57212, 5428),
			 50
		);
		anim.addFrame(
			 DrawableCatalog.getDrawable(32860, 5415),
			 50
		);
		anim.addFrame(
			 DrawableCatalog.getDrawable(0, 5367),
			 50
		);
		anim.addFrame(
			 DrawableCatalog.getDrawable(139470, 5362),
			 50
		);
		anim.addFrame(
			 DrawableCatalog.getDrawable(107050, 5399),
			 50
		);
		anim.addFrame(
			 DrawableCatalog.getDrawable(71910, 5412),
			 50
		);
		anim.addFrame(
			 DrawableCatalog.getDrawable(42376, 5470),
			 50
		);
		anim.addFrame(
			 DrawableCatalog.getDrawable(12159, 5415),
			 50
		);
		anim.addFrame(
			 DrawableCatalog.getDrawable(152980, 5357),
			 50
		);
		anim.addFrame(
			 DrawableCatalog.getDrawable(119024, 5303),
			 50
		);
		anim.addFrame(
			 DrawableCatalog.getDrawable(85273, 5525),
			 50
		);
		anim.addFrame(
			 DrawableCatalog.getDrawable(62640, 5524),
			 50
		);
		anim.addFrame(
			 DrawableCatalog.getDrawable(27373, 5487),
			 50
		);
		anim.addFrame(
			 DrawableCatalog.getDrawable(167384, 5456),
			 50
		);
		anim.addFrame(
			 DrawableCatalog.getDrawable(134067, 5403),
			 50
		);
		anim.addFrame(
			 DrawableCatalog.getDrawable(98484, 5252),
			 50
		);
		// With one-shot off, the animation loops back to the first frame after the last one and
		// keeps running until it is stopped.
		anim.setOneShot(false);
		// Passing restart as true sends the drawable back to its first frame as it becomes
		// visible.
		anim.setVisible(true, true);
		animation = anim;
		indicatorView.setBackgroundDrawable(anim);
		indicatorLayout.addView(indicatorView);
		addView(indicatorLayout);
	}

	/**
	 * This restarts the activity indicator animation.
	 */
	public final void restartAnimation() {
		// start() does nothing while the animation is already running, so the animation is stopped
		// first to make start() take effect again.
		animation.stop();
		animation.start();
	}

	/**
	 * This stops the activity indicator animation.
	 */
	public final void stopAnimation() {
		// This only halts playback. The indicator view stays in the layout and remains visible.
		animation.stop();
	}
}
