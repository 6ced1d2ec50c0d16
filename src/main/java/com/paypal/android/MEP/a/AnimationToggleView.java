/*
 * Builds, in a(Context), a child view of type e and a red wrap-content button labelled Toggle
 * Animation, then adds both to this view. The button's click listener is this view. Each click
 * alternates between calling a() and b() on that child, and the animating flag tracks which one
 * comes next.
 */
package com.paypal.android.MEP.a;

/**
 * View with a button that toggles the animation of an animated view.
 */
public final class AnimationToggleView extends com.paypal.android.a.i implements android.view.View.OnClickListener {
    private com.paypal.android.a.e animatedView;
	/**
	 * The flag starts false, so the first click calls a() on the child, the second calls b(), and
	 * so on.
	 */
	private boolean animating = false;

	public AnimationToggleView(android.content.Context context) {
		super(context);
	}

	@Override
	public final void a() {
	}

	@Override
	protected final void a(android.content.Context context) {
		super.a(context);
		animatedView = new com.paypal.android.a.e(context);
		addView(animatedView);

		android.widget.Button toggleButton;

		toggleButton=new android.widget.Button(context);
		toggleButton.setLayoutParams(new android.widget
				.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
		toggleButton.setText("Toggle Animation");
		toggleButton.setBackgroundColor(android.graphics.Color.RED);
		toggleButton.setOnClickListener(this);

		addView(toggleButton);

	}
	
	@Override
	public final void b() {
		// Intentionally left blank
	}

    @Override
    public final void onClick(final android.view.View view) {
			if (animating) {
                animatedView.b();
			} else {
                animatedView.a();
			}
			animating = !animating;
	}

}
