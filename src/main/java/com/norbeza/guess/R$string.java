package com.norbeza.guess;

/**
 * String resource ids, type byte 0x0a, entries 0x00 through 0x33. Names starting with a capital
 * sort first, so UMAppUpdate is entry 0 and action_settings is entry 0x0d. Adding a capitalised
 * name shifts every lowercase entry.
 */
public final class R$string {
    public static final int UMAppUpdate = 0x7f0a0000;
    public static final int UMBreak_Network = 0x7f0a0001;
    public static final int UMDialog_InstallAPK = 0x7f0a0002;
    public static final int UMGprsCondition = 0x7f0a0003;
    public static final int UMIgnore = 0x7f0a0004;
    public static final int UMNewVersion = 0x7f0a0005;
    public static final int UMNotNow = 0x7f0a0006;
    public static final int UMTargetSize = 0x7f0a0007;
    public static final int UMToast_IsUpdating = 0x7f0a0008;
    public static final int UMUpdateContent = 0x7f0a0009;
    public static final int UMUpdateNow = 0x7f0a000a;
    public static final int UMUpdateSize = 0x7f0a000b;
    public static final int UMUpdateTitle = 0x7f0a000c;
    public static final int action_settings = 0x7f0a000d;
    public static final int answer_hint = 0x7f0a000e;
    public static final int answer_right = 0x7f0a000f;
    public static final int app_name = 0x7f0a0010;
    public static final int app_name_guess = 0x7f0a0011;
    public static final int click_to_see_more = 0x7f0a0012;
    /**
     * coin is also a raw id, 0x7f050000, and a view id, 0x7f09000e. getString needs this one.
     */
    public static final int coin = 0x7f0a0013;
    public static final int comment_hint = 0x7f0a0014;
    public static final int dese = 0x7f0a0015;
    public static final int find_buddies = 0x7f0a0016;
    public static final int gold_coin = 0x7f0a0017;
    public static final int guess_type_city = 0x7f0a0018;
    public static final int guess_type_scenic = 0x7f0a0019;
    public static final int hello_world = 0x7f0a001a;
    public static final int load = 0x7f0a001b;
    public static final int load_wait = 0x7f0a001c;
    public static final int login_error_OAuthor = 0x7f0a001d;
    public static final int login_error_SelfLogin = 0x7f0a001e;
    public static final int my_buddies = 0x7f0a001f;
    public static final int send = 0x7f0a0020;
    public static final int tip_hint = 0x7f0a0021;
    public static final int title_activity_about = 0x7f0a0022;
    public static final int title_activity_answer = 0x7f0a0023;
    public static final int title_activity_login = 0x7f0a0024;
    public static final int title_activity_publish_new_question = 0x7f0a0025;
    public static final int title_activity_push = 0x7f0a0026;
    public static final int title_activity_rule = 0x7f0a0027;
    /**
     * The umeng_common_ strings run from 0x28 to 0x33 and end the table. A new name sorting after
     * them adds 0x7f0a0034 without moving them.
     */
    public static final int umeng_common_action_cancel = 0x7f0a0028;
    public static final int umeng_common_action_continue = 0x7f0a0029;
    public static final int umeng_common_action_info_exist = 0x7f0a002a;
    public static final int umeng_common_action_pause = 0x7f0a002b;
    public static final int umeng_common_download_failed = 0x7f0a002c;
    public static final int umeng_common_download_finish = 0x7f0a002d;
    public static final int umeng_common_download_notification_prefix = 0x7f0a002e;
    public static final int umeng_common_info_interrupt = 0x7f0a002f;
    public static final int umeng_common_network_break_alert = 0x7f0a0030;
    public static final int umeng_common_patch_finish = 0x7f0a0031;
    public static final int umeng_common_start_download_notification = 0x7f0a0032;
    public static final int umeng_common_start_patch_notification = 0x7f0a0033;
}
