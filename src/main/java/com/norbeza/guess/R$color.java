package com.norbeza.guess;

/**
 * Color resource ids, type byte 0x07. The indices do not follow name order here: btn_bottom is
 * entry 0x10 and btn_normal is 0x00. No code should derive one color id from another by
 * arithmetic.
 */
public final class R$color {
    public static final int btn_bottom = 0x7f070010;
    public static final int btn_normal = 0x7f070000;
    public static final int btn_pressed = 0x7f070001;
    public static final int color_000 = 0x7f070002;
    public static final int color_18222c = 0x7f070003;
    public static final int color_2c2f31 = 0x7f070004;
    public static final int color_eee = 0x7f070005;
    public static final int color_f5f5f5 = 0x7f070006;
    public static final int color_fff = 0x7f070007;
    public static final int msg_bg = 0x7f070008;
    public static final int msg_content = 0x7f070009;
    public static final int msg_divider = 0x7f07000a;
    public static final int msg_time = 0x7f07000b;
    /**
     * nav is also a drawable id, 0x7f020093. R.color.nav and R.drawable.nav are different
     * resources that share a name.
     */
    public static final int nav = 0x7f070011;
    public static final int question_ranklist = 0x7f070012;
    public static final int tab = 0x7f070013;
    public static final int tab_me = 0x7f070014;
    public static final int tab_me_text = 0x7f070015;
    public static final int tab_normal = 0x7f07000c;
    public static final int tab_pressed = 0x7f07000d;
    public static final int tab_pressed2 = 0x7f07000e;
    public static final int tab_selected = 0x7f07000f;
}
