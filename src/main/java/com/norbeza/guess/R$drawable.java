package com.norbeza.guess;

/**
 * Drawable resource ids, type byte 0x02, entries 0x00 through 0xba. The entry index follows the
 * sort order of the names, so adding a drawable whose name sorts early moves every later id up by
 * one. Every field is a compile-time constant, and javac copies the number into each class that
 * reads it. A changed value reaches only the classes that are recompiled, and a stale copy points
 * at whatever entry now holds the old index.
 */
public final class R$drawable {
    /**
     * avatar also exists in R$id as 0x7f090089. Both are plain ints, so passing the view id where
     * a drawable is expected compiles but resolves to an id entry, not an image. Only the type
     * byte, 02 versus 09, tells them apart.
     */
    public static final int avatar = 0x7f020000;
    public static final int avatar2 = 0x7f020001;
    public static final int avatar3 = 0x7f020002;
    public static final int avatar4 = 0x7f020003;
    public static final int avatar_120_eee = 0x7f020004;
    public static final int avatar_120_fff = 0x7f020005;
    public static final int avatar_120_state = 0x7f020006;
    public static final int avatar_ecf0f1 = 0x7f020007;
    public static final int avatar_fff = 0x7f020008;
    public static final int avatar_placeholder = 0x7f020009;
    public static final int avatar_state = 0x7f02000a;
    public static final int bg_answer_bar = 0x7f02000b;
    public static final int bg_answer_bar_pressed = 0x7f02000c;
    public static final int bg_answer_bottom = 0x7f02000d;
    public static final int bg_answer_mid = 0x7f02000e;
    public static final int bg_answer_top = 0x7f02000f;
    public static final int bg_bottommenu = 0x7f020010;
    public static final int bg_box_c3272b = 0x7f020011;
    public static final int bg_box_ecf0f1 = 0x7f020012;
    public static final int bg_btn_bottom_action = 0x7f020013;
    public static final int bg_btn_bottom_active = 0x7f020014;
    public static final int bg_btn_bottom_cancel = 0x7f020015;
    public static final int bg_divider_ranklist = 0x7f020016;
    public static final int bg_edittext = 0x7f020017;
    public static final int bg_edittext_active = 0x7f020018;
    public static final int bg_key = 0x7f020019;
    public static final int bg_medal = 0x7f02001a;
    public static final int bg_mykey = 0x7f02001b;
    public static final int bg_nav = 0x7f02001c;
    public static final int bg_nav_selected = 0x7f02001d;
    public static final int bg_question = 0x7f02001e;
    public static final int bg_spinner = 0x7f02001f;
    public static final int bg_spinner_active = 0x7f020020;
    public static final int bg_start = 0x7f020021;
    public static final int bg_tab = 0x7f020022;
    public static final int bg_tab_1 = 0x7f020023;
    public static final int bg_tab_question = 0x7f020024;
    public static final int bg_tip = 0x7f020025;
    public static final int bg_top_1 = 0x7f020026;
    public static final int bg_top_2 = 0x7f020027;
    public static final int bg_top_3 = 0x7f020028;
    public static final int bg_top_normal = 0x7f020029;
    public static final int bg_topbar = 0x7f02002a;
    public static final int bg_topbar2 = 0x7f02002b;
    public static final int bg_window = 0x7f02002c;
    public static final int bg_word = 0x7f02002d;
    public static final int btn_back = 0x7f02002e;
    public static final int btn_back_left = 0x7f02002f;
    public static final int btn_back_pressed = 0x7f020030;
    public static final int btn_bigger = 0x7f020031;
    public static final int btn_bottom_action = 0x7f020032;
    public static final int btn_bottom_cancel = 0x7f020033;
    public static final int btn_cancel = 0x7f020034;
    public static final int btn_cancel_left = 0x7f020035;
    public static final int btn_cancel_pressed = 0x7f020036;
    public static final int btn_hint = 0x7f020037;
    public static final int btn_hint_normal = 0x7f020038;
    public static final int btn_hint_pressed = 0x7f020039;
    public static final int btn_qq = 0x7f02003a;
    public static final int btn_qqpyq = 0x7f02003b;
    public static final int btn_qqweixin = 0x7f02003c;
    public static final int btn_qqzone = 0x7f02003d;
    public static final int btn_share = 0x7f02003e;
    public static final int btn_share_normal = 0x7f02003f;
    public static final int btn_share_pressed = 0x7f020040;
    public static final int btn_sinaweibo = 0x7f020041;
    public static final int btn_submit = 0x7f020042;
    public static final int btn_submit2 = 0x7f020043;
    public static final int btn_submit2_pressed = 0x7f020044;
    public static final int btn_submit_pressed = 0x7f020045;
    public static final int btn_submit_right = 0x7f020046;
    public static final int btn_submit_right2 = 0x7f020047;
    public static final int btn_weibo = 0x7f020048;
    public static final int corner = 0x7f020049;
    public static final int corner2 = 0x7f02004a;
    public static final int corner_top_leftright = 0x7f02004b;
    public static final int dese_guide_1 = 0x7f02004c;
    public static final int dese_guide_2 = 0x7f02004d;
    public static final int dese_guide_3 = 0x7f02004e;
    /**
     * ds_btn is also a style id, 0x7f0b0004. Pick the class that matches the API being called.
     */
    public static final int ds_btn = 0x7f02004f;
    public static final int ds_btn_normal = 0x7f020050;
    public static final int ds_btn_pressed = 0x7f020051;
    public static final int ds_btnnext = 0x7f020052;
    public static final int ds_btnnext_normal = 0x7f020053;
    public static final int ds_btnnext_pressed = 0x7f020054;
    public static final int ds_btnrank = 0x7f020055;
    public static final int ds_btnrank_normal = 0x7f020056;
    public static final int ds_btnrank_pressed = 0x7f020057;
    public static final int ds_horizontal = 0x7f020058;
    public static final int ds_linebtn = 0x7f020059;
    public static final int ds_nav_list = 0x7f02005a;
    public static final int ds_nav_my = 0x7f02005b;
    public static final int ds_nav_rank = 0x7f02005c;
    public static final int ds_nav_xhb = 0x7f02005d;
    public static final int edit_text = 0x7f02005e;
    public static final int face_cry = 0x7f02005f;
    public static final int face_depressed = 0x7f020060;
    public static final int face_smile = 0x7f020061;
    public static final int guessing_count = 0x7f020062;
    public static final int ic_launcher = 0x7f020063;
    public static final int ico_clock = 0x7f020064;
    public static final int ico_coin = 0x7f020065;
    public static final int ico_coin_f5f5f5 = 0x7f020066;
    public static final int ico_coin_faf6f5 = 0x7f020067;
    public static final int ico_coin_fff = 0x7f020068;
    public static final int ico_dese = 0x7f020069;
    public static final int ico_dese_tab = 0x7f02006a;
    public static final int ico_hint = 0x7f02006b;
    public static final int ico_list = 0x7f02006c;
    public static final int ico_list_selected = 0x7f02006d;
    public static final int ico_more = 0x7f02006e;
    public static final int ico_my = 0x7f02006f;
    public static final int ico_my_selected = 0x7f020070;
    public static final int ico_publish_new = 0x7f020071;
    public static final int ico_qq_active = 0x7f020072;
    public static final int ico_qq_disabled = 0x7f020073;
    public static final int ico_qqpyq = 0x7f020074;
    public static final int ico_qqpyq_pressed = 0x7f020075;
    public static final int ico_qqpyq_selected = 0x7f020076;
    public static final int ico_qqweixin = 0x7f020077;
    public static final int ico_qqweixin_pressed = 0x7f020078;
    public static final int ico_qqweixin_selected = 0x7f020079;
    public static final int ico_qqzone = 0x7f02007a;
    public static final int ico_qqzone_pressed = 0x7f02007b;
    public static final int ico_qqzone_selected = 0x7f02007c;
    public static final int ico_rank = 0x7f02007d;
    public static final int ico_rank_selected = 0x7f02007e;
    public static final int ico_right = 0x7f02007f;
    public static final int ico_rights = 0x7f020080;
    public static final int ico_rights_tab = 0x7f020081;
    public static final int ico_share = 0x7f020082;
    public static final int ico_sina_active = 0x7f020083;
    public static final int ico_sina_disabled = 0x7f020084;
    public static final int ico_sinaweibo = 0x7f020085;
    public static final int ico_sinaweibo_pressed = 0x7f020086;
    public static final int ico_sinaweibo_selected = 0x7f020087;
    public static final int ico_tab_dese = 0x7f020088;
    public static final int ico_tab_dese_selected = 0x7f020089;
    public static final int ico_tab_rights = 0x7f02008a;
    public static final int ico_tab_rights_selected = 0x7f02008b;
    public static final int ico_xhb = 0x7f02008c;
    public static final int ico_xhb_selected = 0x7f02008d;
    public static final int list_f5f5f5 = 0x7f02008e;
    public static final int list_fff = 0x7f02008f;
    public static final int logo = 0x7f020090;
    public static final int mask_upload = 0x7f020091;
    public static final int msg_ico = 0x7f020092;
    /**
     * nav is also a color id, 0x7f070011.
     */
    public static final int nav = 0x7f020093;
    public static final int not_user = 0x7f020094;
    /**
     * paizhuan is also a view id, 0x7f09000d.
     */
    public static final int paizhuan = 0x7f020095;
    public static final int question = 0x7f020096;
    public static final int spinner_background = 0x7f020097;
    /**
     * star_0 to star_5 happen to be consecutive, 0x7f020098 to 0x7f02009d, so star_3 equals star_0
     * + 3 in this table. That holds only while no drawable name sorts between them. Code that
     * computes a star id by addition breaks once such a name is added.
     */
    public static final int star_0 = 0x7f020098;
    public static final int star_1 = 0x7f020099;
    public static final int star_2 = 0x7f02009a;
    public static final int star_3 = 0x7f02009b;
    public static final int star_4 = 0x7f02009c;
    public static final int star_5 = 0x7f02009d;
    public static final int tab1 = 0x7f02009e;
    public static final int tab2 = 0x7f02009f;
    public static final int tag_guess_right = 0x7f0200a0;
    public static final int tag_guess_ta_right = 0x7f0200a1;
    public static final int tag_guess_ta_wrong = 0x7f0200a2;
    public static final int tag_guess_wrong = 0x7f0200a3;
    /**
     * title_icon is also a view id, 0x7f090094.
     */
    public static final int title_icon = 0x7f0200a4;
    public static final int top_msg_ico = 0x7f0200a5;
    public static final int top_msg_new_ico = 0x7f0200a6;
    public static final int topbar_btn = 0x7f0200a7;
    /**
     * The umeng_ entries form one run, 0xa8 to 0xb8, between topbar_btn and upload_tip, only
     * because of name order. Their values shift with any earlier-sorting addition, like the rest.
     */
    public static final int umeng_common_gradient_green = 0x7f0200a8;
    public static final int umeng_common_gradient_orange = 0x7f0200a9;
    public static final int umeng_common_gradient_red = 0x7f0200aa;
    public static final int umeng_update_button_cancel_bg_focused = 0x7f0200ab;
    public static final int umeng_update_button_cancel_bg_normal = 0x7f0200ac;
    public static final int umeng_update_button_cancel_bg_selector = 0x7f0200ad;
    public static final int umeng_update_button_cancel_bg_tap = 0x7f0200ae;
    public static final int umeng_update_button_close_bg_selector = 0x7f0200af;
    public static final int umeng_update_button_ok_bg_focused = 0x7f0200b0;
    public static final int umeng_update_button_ok_bg_normal = 0x7f0200b1;
    public static final int umeng_update_button_ok_bg_selector = 0x7f0200b2;
    public static final int umeng_update_button_ok_bg_tap = 0x7f0200b3;
    public static final int umeng_update_close_bg_normal = 0x7f0200b4;
    public static final int umeng_update_close_bg_tap = 0x7f0200b5;
    public static final int umeng_update_dialog_bg = 0x7f0200b6;
    public static final int umeng_update_title_bg = 0x7f0200b7;
    public static final int umeng_update_wifi_disable = 0x7f0200b8;
    public static final int upload_tip = 0x7f0200b9;
    /**
     * This is the last entry, index 0xba. A new drawable sorting after welcome_91 would take
     * 0x7f0200bb without moving any existing value.
     */
    public static final int welcome_91 = 0x7f0200ba;
}
