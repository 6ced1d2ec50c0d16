/*
 * Holds seven attribute identifiers, whose order must match the index constants that read them.
 */
package com.zenlavan.android.library.pietimer;

public final class PieTimerStyleable {
    public static final int[] STYLEABLE = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974};
}
