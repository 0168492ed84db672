package org.andengine;

/**
 * Each ID packs package, type and entry as 0xPPTTEEEE. Example: button_activated_9p is 2130837504,
 * or 0x7F020000: package 0x7F (this app), type 0x02, entry 0. Each later drawable adds one to the
 * entry, so wheel, at 2130837553, is entry 0x31 (49). Since these are static final int constants,
 * Java copies their values into calling classes at build time. A changed value only reaches
 * callers that are rebuilt.
 */
public final class R$drawable {
    public static final int button_activated_9p = 2130837504;
    public static final int button_bg2 = 2130837505;
    public static final int button_normal_9p = 2130837506;
    public static final int button_pressed_9p = 2130837507;
    public static final int button_selector_9p = 2130837508;
    public static final int close = 2130837509;
    public static final int edit = 2130837510;
    public static final int edit_button_drawable = 2130837511;
    public static final int eject = 2130837512;
    public static final int facebook_icon = 2130837513;
    public static final int ffw = 2130837514;
    public static final int googleplay = 2130837515;
    public static final int googleplay2 = 2130837516;
    public static final int ic_launcher = 2130837517;
    public static final int ic_stat_notify_cplayer = 2130837518;
    public static final int icon = 2130837519;
    public static final int mc1 = 2130837520;
    public static final int mc1_preview = 2130837521;
    public static final int mc2 = 2130837522;
    public static final int mc2_preview = 2130837523;
    public static final int mc3 = 2130837524;
    public static final int mc3_preview = 2130837525;
    public static final int mc4 = 2130837526;
    public static final int mc4_preview = 2130837527;
    public static final int mc5 = 2130837528;
    public static final int mc5_preview = 2130837529;
    public static final int mc6 = 2130837530;
    public static final int mc6_preview = 2130837531;
    public static final int mc7 = 2130837532;
    public static final int mc7_preview = 2130837533;
    public static final int mc8 = 2130837534;
    public static final int mc8_preview = 2130837535;
    public static final int mediaitem = 2130837536;
    public static final int new_share = 2130837537;
    public static final int next_tape = 2130837538;
    public static final int pause = 2130837539;
    public static final int play = 2130837540;
    public static final int promo = 2130837541;
    public static final int promo_orig = 2130837542;
    public static final int repeat_orange_v3 = 2130837543;
    public static final int repeat_v1 = 2130837544;
    public static final int rwd = 2130837545;
    public static final int share = 2130837546;
    public static final int shuffle_orange_v3 = 2130837547;
    public static final int shuffle_v1 = 2130837548;
    public static final int source_device = 2130837549;
    public static final int source_webstream = 2130837550;
    public static final int stop = 2130837551;
    public static final int tape = 2130837552;
    public static final int wheel = 2130837553;
}
