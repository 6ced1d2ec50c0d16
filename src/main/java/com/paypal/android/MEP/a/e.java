package com.paypal.android.MEP.a;

/**
 * View with a button that toggles the animation of an animated view.
 */
public final class e extends com.paypal.android.a.i implements android.view.View.OnClickListener {
    private com.paypal.android.a.e a;
	private boolean b = false;

	public e(android.content.Context context) {
		super(context);
	}

	@Override
	public final void a() {
	}

	@Override
	protected final void a(android.content.Context context) {
		super.a(context);
		a = new com.paypal.android.a.e(context);
		addView(a);

		android.widget.Button clearFuture;

		clearFuture=new android.widget.Button(context);
		clearFuture.setLayoutParams(new android.widget
				.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
		clearFuture.setText("Toggle Animation");
		clearFuture.setBackgroundColor(android.graphics.Color.RED);
		clearFuture.setOnClickListener(this);

		addView(clearFuture);

	}
	
	@Override
	public final void b() {
		// Intentionally left blank
	}

    @Override
    public final void onClick(final android.view.View view) {
			if (b) {
                a.b();
			} else {
                a.a();
			}
			b = !b;
	}

}
