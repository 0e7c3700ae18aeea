package com.norbeza.guess;

/**
 * Style ids, type byte 0x0b. The capitalised AppBaseTheme and AppTheme take entries 0 and 1, and
 * the lowercase names follow.
 */
public final class R$style {
    public static final int AppBaseTheme = 0x7f0b0000;
    public static final int AppTheme = 0x7f0b0001;
    public static final int deHorizontal = 0x7f0b0002;
    public static final int dialog_fullscreen = 0x7f0b0003;
    /**
     * ds_btn is also a drawable id, 0x7f02004f, as are ds_btnnext and ds_btnrank.
     */
    public static final int ds_btn = 0x7f0b0004;
    public static final int ds_btnnext = 0x7f0b0005;
    public static final int ds_btnrank = 0x7f0b0006;
    public static final int main_menu_animstyle = 0x7f0b0007;
    public static final int question_text = 0x7f0b0008;
    public static final int transparentFrameWindowStyle = 0x7f0b0009;
}
