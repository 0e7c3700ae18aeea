package com.norbeza.guess;

/**
 * Array resource ids, type byte 0x06, entries 0 to 4 in name order.
 */
public final class R$array {
    public static final int chance_count_option = 0x7f060000;
    public static final int color_ranklist = 0x7f060001;
    public static final int guess_type_option = 0x7f060002;
    public static final int ico_ranklist = 0x7f060003;
    public static final int stars = 0x7f060004;
}
