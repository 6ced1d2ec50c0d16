/*
 * Stand-in for PayPal's payment library (com.paypal.android.a), a billing service that can't be had.
 * An animated (spinning) image: a() starts the animation, b() stops it.
 */
package com.paypal.android.a;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.paypal.android.util.DrawableCatalog;

public class e extends ImageView {

	public e(final Context context) {
		super(context);
		setImageDrawable(DrawableCatalog.getDrawable(0, 0));
	}

	public void a() {
		final RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		spin.setDuration(1000);
		spin.setRepeatCount(Animation.INFINITE);
		startAnimation(spin);
	}

	public void b() {
		clearAnimation();
	}
}
