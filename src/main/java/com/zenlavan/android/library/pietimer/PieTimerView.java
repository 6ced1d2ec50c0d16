/*
 * Draws a circular pie timer: an embossed disc as the track, a wedge that starts at startAngle and
 * sweeps sweepAngle degrees, an outline on top, and a small inset circle in the upper right that
 * shows an integer value. The constructor reads colours, angles and a maximum size from styled
 * attributes, falling back to built-in defaults. setProgress passes the angle through setAngle,
 * which clamps it and picks the wedge colour, then redraws. onMeasure chooses a square diameter
 * capped at size and stores radius, and onDraw builds all of its geometry from radius, so drawing
 * depends on measuring having run first.
 */
package com.zenlavan.android.library.pietimer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PieTimerView extends View {

	private final Paint circlePaint;
	private final Paint arcPaint;
	private final Paint strokePaint;

	private final Paint textPaint;
	private int trackColor;
	private int progressColor;
	private int warningColor;
	private int overColor;

	private float startAngle;

	/**
	 * Maximum diameter in pixels, 100 by default; measure never returns more than this, and it
	 * also sets the text size.
	 */
	private int size;

	/**
	 * Half the measured diameter, written only by onMeasure; it stays 0 until the first measure
	 * pass.
	 */
	private int radius;
	private float sweepAngle;
	private int value;
	

	public PieTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		TypedArray a = context.obtainStyledAttributes(attrs,
				PieTimerStyleable.STYLEABLE);

		trackColor = a.getInt(PieTimerAttrs.trackColor, Color
				.parseColor("#FABDD8AF"));
		progressColor = a.getInt(PieTimerAttrs.progressColor, Color
				.parseColor("#96C13E"));
		warningColor = a.getInt(PieTimerAttrs.warningColor, Color
				.parseColor("#749532"));
		overColor = a.getInt(PieTimerAttrs.overColor, Color
				.parseColor("#C60000"));

		startAngle = a.getFloat(PieTimerAttrs.startAngle, 270f);

		size = a.getDimensionPixelOffset(PieTimerAttrs.size, 100);

		sweepAngle = a.getFloat(PieTimerAttrs.sweepAngle, 0f);

		a.recycle();

		// One emboss filter is shared by the disc, wedge and outline paints so that all three get
		// the same raised look.
		EmbossMaskFilter emboss = new EmbossMaskFilter(new float[] { 1, 1, 1,
				1 }, .5f, 6, 3.5f);

		circlePaint.setColor(trackColor);
		circlePaint.setStrokeWidth(1);
		circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		circlePaint.setMaskFilter(emboss);

		arcPaint.setColor(progressColor);
		arcPaint.setStrokeWidth(4);
		arcPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		arcPaint.setMaskFilter(emboss);

		strokePaint.setColor(Color.parseColor("#313724"));
		strokePaint.setStrokeWidth(4);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setMaskFilter(emboss);

		textPaint.setColor(Color.BLACK);
		// The text size comes from the maximum size, not the measured one: 100 px gives about 16.7
		// px text even if the view is drawn smaller.
		textPaint.setTextSize(size / 6f);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setStyle(Paint.Style.STROKE);

		// Sends the attribute angle through setAngle so the initial value is clamped and coloured
		// the same way as later updates.
		setAngle(sweepAngle);
	}

	/**
	 * UNSPECIFIED gives 200 and any other mode gives the spec size; the result is then capped at
	 * size, so with the default size both an UNSPECIFIED spec and an EXACTLY 300 spec end up as
	 * 100.
	 */
	private int measure(int measureSpec) {
		int result = 0;

		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);

		if (mode == MeasureSpec.UNSPECIFIED) {
			result = 200;
		} else {
			result = size;
		}

		return result > this.size ? this.size : result;
	}

	/**
	 * Colour bands: below 0 is clamped to 0 in the progress colour, 0 to 210 uses progress, above
	 * 210 up to 320 uses warning, above 320 and below 360 uses over, and 360 or more is clamped to
	 * a full circle in over. For example, 250 gives the warning colour.
	 */
	private void setAngle(float angle) {

		if (angle < 0) {
			this.sweepAngle = 0;
			arcPaint.setColor(progressColor);
		} else if (angle > 210 && angle <= 320) {
			this.sweepAngle = angle;
			arcPaint.setColor(warningColor);
		} else if (angle > 320 && angle < 360) {
			this.sweepAngle = angle;
			arcPaint.setColor(overColor);
		} else if (angle >= 360) {
			this.sweepAngle = 360;
			arcPaint.setColor(overColor);
		} else {
			this.sweepAngle = angle;
			arcPaint.setColor(progressColor);
		}
	}

	/**
	 * Sets the arc angle and the value shown in the small circle.
	 */
	public final void setProgress(float angle, int value) {
		setAngle(angle);
		this.value = value;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The 4 px inset matches the 4 px stroke width, which keeps the outline inside the square
		// bounds.
		canvas.drawCircle(radius, radius, radius - 4, circlePaint);

		// The wedge is drawn after the disc and before the outline, so the outline stays visible
		// over it; useCenter=true closes the arc to the centre as a pie slice.
		canvas.drawArc(new RectF(4, 4, radius * 2 - 4, radius * 2 - 4),
				startAngle, sweepAngle, true, arcPaint);

		canvas.drawCircle(radius, radius, radius - 4, strokePaint);

		// These use integer division on radius: a radius of 50 gives a centre of (75, 25) and r =
		// 16, which puts the small circle in the upper-right quadrant.
		float cX = radius + radius / 2;
		float cY = radius - radius / 2;
		float r = radius / 3;

		canvas.drawCircle(cX, cY, r, circlePaint);
		canvas.drawCircle(cX, cY, r, strokePaint);

		// Adding a quarter of the full text height to the baseline roughly centres the digits
		// vertically in the small circle.
		float textHeight = -textPaint.ascent() + textPaint.descent();
		canvas.drawText(String.valueOf(value), cX, cY + textHeight / 4, textPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = measure(widthMeasureSpec);
		int measuredHeight = measure(heightMeasureSpec);
		// The smaller of the two measured sides becomes both width and height, so the view is
		// always square.
		int diameter = Math.min(measuredWidth, measuredHeight);

		setMeasuredDimension(diameter, diameter);

		radius = diameter / 2;
	}
}
