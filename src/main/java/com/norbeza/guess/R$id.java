package com.norbeza.guess;

/**
 * View id resources, type byte 0x09, entries 0x00 through 0xac. Unlike most other types here, the
 * indices do not follow name order: back is 0x00 and amount is 0x4e. A name given to views in
 * several layouts still maps to this one field. findViewById with it returns the first matching
 * view in the hierarchy it searches.
 */
public final class R$id {
    public static final int amount = 0x7f09004e;
    /**
     * answer is also a layout id, 0x7f030007. Inflating or calling setContentView with this view
     * id compiles but finds no layout.
     */
    public static final int answer = 0x7f090072;
    public static final int answer_char_deCount = 0x7f090073;
    public static final int answer_right_count = 0x7f09003f;
    /**
     * avatar is also a drawable id, 0x7f020000. Use this one only for view lookups.
     */
    public static final int avatar = 0x7f090089;
    public static final int avatar_cover = 0x7f090052;
    public static final int back = 0x7f090000;
    public static final int bigger = 0x7f09001d;
    public static final int bind_listview = 0x7f09003a;
    public static final int buddy_listview = 0x7f090039;
    public static final int cancel = 0x7f09006f;
    public static final int cancel_chooser = 0x7f09005b;
    public static final int chanceCount = 0x7f090076;
    public static final int chance_count = 0x7f090023;
    public static final int chance_loading = 0x7f090021;
    public static final int chance_view = 0x7f090022;
    public static final int check_version = 0x7f090004;
    public static final int clean = 0x7f090005;
    /**
     * coin also exists as a string id, 0x7f0a0013, and a raw id, 0x7f050000. All three are ints,
     * so a mix-up is caught only at run time.
     */
    public static final int coin = 0x7f09000e;
    public static final int coinCount = 0x7f09000f;
    public static final int coinIcon = 0x7f090010;
    public static final int comment = 0x7f090014;
    public static final int comment_send_bar = 0x7f090013;
    public static final int comment_title = 0x7f09004b;
    public static final int confirm = 0x7f090001;
    public static final int contentView = 0x7f09004a;
    public static final int dese = 0x7f09008b;
    public static final int difficultLabel = 0x7f09007c;
    public static final int foot_progressBar = 0x7f09005f;
    public static final int foot_tipsTextView = 0x7f09005e;
    public static final int fragment_container = 0x7f09000a;
    public static final int from_albums = 0x7f09005a;
    public static final int from_camera = 0x7f090059;
    public static final int get_hint = 0x7f090025;
    public static final int gold = 0x7f090055;
    public static final int gold_count = 0x7f090043;
    public static final int gold_text = 0x7f090077;
    public static final int gold_tip = 0x7f090092;
    public static final int guessList = 0x7f09006b;
    public static final int guess_input = 0x7f090020;
    public static final int guess_input_answer = 0x7f090028;
    public static final int guess_type_label = 0x7f090017;
    public static final int guessing_count = 0x7f09001e;
    public static final int haveNewQuestion = 0x7f09003c;
    public static final int headHead = 0x7f090016;
    public static final int head_arrowImageView = 0x7f090061;
    public static final int head_contentLayout = 0x7f090060;
    public static final int head_lastUpdatedTextView = 0x7f090064;
    public static final int head_progressBar = 0x7f090062;
    public static final int head_tipsTextView = 0x7f090063;
    public static final int ico = 0x7f09004f;
    public static final int ico_dese = 0x7f090040;
    public static final int ico_jinbi = 0x7f090042;
    public static final int ico_rights = 0x7f09003e;
    public static final int icon = 0x7f09004c;
    public static final int image = 0x7f090050;
    public static final int imageView = 0x7f09001b;
    public static final int imageView2 = 0x7f09007f;
    public static final int lineBtn = 0x7f090046;
    public static final int lineBtnIcon = 0x7f090047;
    public static final int lineBtnText = 0x7f090048;
    public static final int linearLayout = 0x7f09007d;
    public static final int listView = 0x7f090012;
    /**
     * menu is also a layout id, 0x7f03001c.
     */
    public static final int menu = 0x7f090095;
    public static final int menu_list = 0x7f090067;
    public static final int menu_text = 0x7f090068;
    public static final int mine_tip = 0x7f09002e;
    public static final int msg = 0x7f090096;
    public static final int msg_content = 0x7f09005d;
    public static final int msg_listview = 0x7f090006;
    public static final int msg_new_icon = 0x7f090098;
    public static final int msg_time = 0x7f09005c;
    public static final int name = 0x7f090069;
    public static final int nameView = 0x7f090037;
    public static final int nav_push_frame = 0x7f090093;
    public static final int next_question = 0x7f090027;
    public static final int noChance = 0x7f09002a;
    public static final int not_dese_user = 0x7f090044;
    public static final int options_gridView = 0x7f090024;
    public static final int pager = 0x7f090009;
    public static final int paizhuan = 0x7f09000d;
    public static final int pic = 0x7f09001c;
    public static final int pop_question_rank = 0x7f090085;
    public static final int preViewImageView = 0x7f09006d;
    public static final int progressBar = 0x7f090011;
    public static final int publish_new = 0x7f090097;
    public static final int publish_time = 0x7f09007e;
    public static final int publish_time_label = 0x7f090018;
    public static final int qq = 0x7f090065;
    public static final int question_count = 0x7f090041;
    /**
     * question_listview0 to 2 are 0x78 to 0x7a. Because indices here are not assigned by name
     * order, nothing keeps these numbers adjacent. Look each one up by its own field.
     */
    public static final int question_listview0 = 0x7f090078;
    public static final int question_listview1 = 0x7f090079;
    public static final int question_listview2 = 0x7f09007a;
    /**
     * question_rank is also a layout id, 0x7f030024.
     */
    public static final int question_rank = 0x7f09000c;
    public static final int question_rank_lisk = 0x7f090082;
    public static final int question_star = 0x7f090080;
    public static final int question_type = 0x7f09007b;
    public static final int rank = 0x7f090057;
    public static final int ranking = 0x7f09006a;
    public static final int ranking_listView = 0x7f090088;
    public static final int rightNumber = 0x7f09002f;
    public static final int right_count = 0x7f090056;
    public static final int right_first = 0x7f090053;
    public static final int rights = 0x7f09008a;
    public static final int rule_webview = 0x7f090008;
    public static final int scrollView = 0x7f09006e;
    public static final int see_answer_btn = 0x7f09002b;
    public static final int see_answer_btn_icon = 0x7f09002c;
    public static final int see_answer_btn_text = 0x7f09002d;
    public static final int send_comment_button = 0x7f090015;
    /**
     * share is also a layout id, 0x7f030028.
     */
    public static final int share = 0x7f090026;
    public static final int share_btn = 0x7f090033;
    public static final int share_btn_icon = 0x7f090034;
    public static final int share_btn_text = 0x7f090035;
    public static final int share_game_over = 0x7f090054;
    public static final int share_game_pass = 0x7f090058;
    public static final int share_pic = 0x7f09008c;
    public static final int share_qq = 0x7f090091;
    public static final int share_sina = 0x7f090090;
    public static final int share_text = 0x7f09008d;
    public static final int share_weixin_haoyou = 0x7f09008e;
    public static final int share_weixin_quan = 0x7f09008f;
    public static final int solved_next_question = 0x7f090036;
    public static final int solved_rank = 0x7f090032;
    public static final int submit = 0x7f090070;
    public static final int successList = 0x7f09006c;
    public static final int tabHost = 0x7f090038;
    /**
     * tabcontent1 to 4 are currently 0x99 to 0x9c. The same caution as for the question list views
     * applies: refer to each field, never to tabcontent1 plus an offset.
     */
    public static final int tabcontent1 = 0x7f090099;
    public static final int tabcontent2 = 0x7f09009a;
    public static final int tabcontent3 = 0x7f09009b;
    public static final int tabcontent4 = 0x7f09009c;
    public static final int tag_input_index = 0x7f090002;
    public static final int text = 0x7f09009e;
    public static final int textView = 0x7f090045;
    public static final int textView2 = 0x7f090031;
    public static final int textView6 = 0x7f090083;
    public static final int textView7 = 0x7f090084;
    public static final int textWord = 0x7f0900ac;
    public static final int timeView = 0x7f090049;
    public static final int tip = 0x7f09001f;
    public static final int tip_char_deCount = 0x7f090074;
    public static final int title = 0x7f09004d;
    public static final int title_icon = 0x7f090094;
    public static final int title_label = 0x7f09009d;
    public static final int top_number = 0x7f090086;
    public static final int type = 0x7f090075;
    /**
     * The umeng_ view ids occupy 0x9f to 0xab, between text and textWord. Their layouts are found
     * only through these values.
     */
    public static final int umeng_common_notification = 0x7f0900a3;
    public static final int umeng_common_notification_controller = 0x7f0900a0;
    public static final int umeng_common_progress_bar = 0x7f0900a5;
    public static final int umeng_common_progress_text = 0x7f09009f;
    public static final int umeng_common_rich_notification_cancel = 0x7f0900a2;
    public static final int umeng_common_rich_notification_continue = 0x7f0900a1;
    public static final int umeng_common_title = 0x7f0900a4;
    public static final int umeng_update_content = 0x7f0900a8;
    public static final int umeng_update_id_cancel = 0x7f0900aa;
    public static final int umeng_update_id_close = 0x7f0900a7;
    public static final int umeng_update_id_ignore = 0x7f0900ab;
    public static final int umeng_update_id_ok = 0x7f0900a9;
    public static final int umeng_update_wifi_indicator = 0x7f0900a6;
    public static final int uploadPic = 0x7f090071;
    public static final int user_icon = 0x7f09001a;
    public static final int user_info_field = 0x7f09003d;
    public static final int user_mark = 0x7f090081;
    public static final int user_name = 0x7f09003b;
    public static final int user_nick = 0x7f090019;
    public static final int username = 0x7f090087;
    public static final int version = 0x7f090003;
    public static final int webView = 0x7f090007;
    public static final int weibo = 0x7f090066;
    public static final int wrongNumber = 0x7f090030;
    public static final int wrong_textView = 0x7f090051;
    public static final int wrong_tip = 0x7f090029;
    public static final int xiayiti = 0x7f09000b;
}
