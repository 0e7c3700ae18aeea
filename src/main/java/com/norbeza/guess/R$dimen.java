package com.norbeza.guess;

/**
 * Dimension ids, type byte 0x08, with only entries 0 and 1.
 */
public final class R$dimen {
    public static final int activity_horizontal_margin = 0x7f080000;
    public static final int activity_vertical_margin = 0x7f080001;
}
