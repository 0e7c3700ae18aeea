package com.norbeza.guess;

/**
 * Layout resource ids, type byte 0x03, entries 0x00 through 0x32 in name order: activity_about is
 * 0x7f030000 and word_layout is 0x7f030032. A layout whose name sorts before test1 would shift
 * test1 and every later id by one. Callers compiled against the old numbers keep the old ones.
 */
public final class R$layout {
    public static final int activity_about = 0x7f030000;
    public static final int activity_mag_list = 0x7f030001;
    public static final int activity_main = 0x7f030002;
    public static final int activity_push = 0x7f030003;
    public static final int activity_rule = 0x7f030004;
    public static final int activity_screen_slide = 0x7f030005;
    public static final int activity_userinfo = 0x7f030006;
    /**
     * answer is also a view id, 0x7f090072. Passing that value to an inflater compiles but
     * resolves to no layout.
     */
    public static final int answer = 0x7f030007;
    public static final int answer_header = 0x7f030008;
    public static final int answer_ing_area = 0x7f030009;
    public static final int answer_solved = 0x7f03000a;
    public static final int bind_list_cell = 0x7f03000b;
    public static final int buddy_list = 0x7f03000c;
    public static final int buddy_list_cell = 0x7f03000d;
    public static final int buddy_none = 0x7f03000e;
    public static final int comment_cell = 0x7f03000f;
    public static final int comment_title = 0x7f030010;
    public static final int ds_nav = 0x7f030011;
    public static final int ds_tab = 0x7f030012;
    public static final int ds_tab_me = 0x7f030013;
    public static final int fragment_screen_slide_page = 0x7f030014;
    public static final int game_over = 0x7f030015;
    public static final int game_pass = 0x7f030016;
    public static final int image_source_chooser = 0x7f030017;
    public static final int item_smg_list = 0x7f030018;
    public static final int list_loadmore_foot = 0x7f030019;
    public static final int list_refresh_head = 0x7f03001a;
    public static final int login = 0x7f03001b;
    /**
     * menu is also a view id, 0x7f090095.
     */
    public static final int menu = 0x7f03001c;
    public static final int menu_item = 0x7f03001d;
    public static final int mine = 0x7f03001e;
    public static final int pic_preview = 0x7f03001f;
    public static final int publish_new_question = 0x7f030020;
    public static final int publish_success = 0x7f030021;
    public static final int question_list = 0x7f030022;
    public static final int question_list_cell = 0x7f030023;
    public static final int question_rank = 0x7f030024;
    public static final int question_rank_cell = 0x7f030025;
    public static final int ranking_list = 0x7f030026;
    public static final int ranking_list_cell = 0x7f030027;
    /**
     * share is also a view id, 0x7f090026.
     */
    public static final int share = 0x7f030028;
    public static final int tab_home = 0x7f030029;
    public static final int test1 = 0x7f03002a;
    public static final int test2 = 0x7f03002b;
    public static final int test_fragmentcontainer = 0x7f03002c;
    public static final int test_listitem = 0x7f03002d;
    public static final int test_listlayout = 0x7f03002e;
    public static final int umeng_common_download_notification = 0x7f03002f;
    public static final int umeng_update_dialog = 0x7f030030;
    public static final int wait_loading = 0x7f030031;
    public static final int word_layout = 0x7f030032;
}
