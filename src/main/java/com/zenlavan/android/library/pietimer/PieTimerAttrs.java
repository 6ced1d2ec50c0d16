/*
 * Names fixed positions 0 through 6, one per timer attribute, for reading entries from the
 * seven-element styleable array.
 */
package com.zenlavan.android.library.pietimer;

public final class PieTimerAttrs {
    public static final int overColor = 5;
    public static final int progressColor = 3;
    public static final int size = 0;
    public static final int startAngle = 1;
    public static final int sweepAngle = 2;
    public static final int trackColor = 6;
    public static final int warningColor = 4;
}
