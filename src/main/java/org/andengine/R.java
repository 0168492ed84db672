package org.andengine;

public final class R {

    /**
     * Animation IDs run consecutively from 0x7F040000, one entry per animation.
     */
    public static final class anim {
        public static final int decelerate_interpolator = 2130968576;
        public static final int us_enter = 2130968577;
        public static final int us_enter_btn = 2130968578;
        public static final int us_exit = 2130968579;
        public static final int us_exit_btn = 2130968580;
        public static final int us_exit_top = 2130968581;
        public static final int us_none = 2130968582;
    }

    public static final class color {
        public static final int blackcol = 2131034112;
        /**
         * IDs follow resource-table order, not name order, so whitecol precedes white.
         */
        public static final int media_item_default = 2131034116;
        public static final int media_item_pressed = 2131034115;
        public static final int white = 2131034114;
        public static final int whitecol = 2131034113;
    }

    /**
     * Each ID packs package, type and entry as 0xPPTTEEEE. Example: button_activated_9p is 2130837504,
     * or 0x7F020000: package 0x7F (this app), type 0x02, entry 0. Each later drawable adds one to the
     * entry, so wheel, at 2130837553, is entry 0x31 (49). Since these are static final int constants,
     * Java copies their values into calling classes at build time. A changed value only reaches
     * callers that are rebuilt.
     */
    public static final class drawable {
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

    /**
     * Every value must equal the ID the packaged resource table gives the same name. Views are found
     * by number, not name, so a mismatched value makes a lookup return another view or none. Entries
     * are in name order, but the numbers follow table order. For example, albums_list is 2131230758
     * (0x7F080026), while album_row_name is 0x7F080000. Readers must not assume neighbouring names
     * hold neighbouring IDs.
     */
    public static final class id {
        public static final int album_row_name = 2131230720;
        public static final int albums_list = 2131230758;
        public static final int artist_row_name = 2131230721;
        public static final int artists_list = 2131230757;
        public static final int button_row1 = 2131230731;
        public static final int button_row2 = 2131230734;
        public static final int buttons = 2131230730;
        public static final int cassette_panel = 2131230723;
        public static final int city_row_name = 2131230724;
        public static final int country_row_name = 2131230725;
        public static final int edit_share_text = 2131230766;
        public static final int eject_button = 2131230740;
        public static final int fb_button = 2131230768;
        public static final int fb_layout = 2131230767;
        public static final int folder_row_name = 2131230726;
        public static final int frame1 = 2131230729;
        public static final int gallery = 2131230742;
        public static final int gallery_container = 2131230741;
        public static final int genre_row_name = 2131230727;
        public static final int gplay_image_layout = 2131230747;
        public static final int imageLayout = 2131230764;
        public static final int ll_cassette = 2131230722;
        public static final int main_layout = 2131230728;
        public static final int media_label = 2131230755;
        public static final int media_picker_flipper = 2131230756;
        public static final int more_button = 2131230772;
        public static final int more_layout = 2131230771;
        public static final int mp3_button = 2131230751;
        public static final int mp3_layout = 2131230750;
        public static final int next_button = 2131230738;
        public static final int next_tape_button = 2131230735;
        public static final int pager = 2131230754;
        public static final int play_button = 2131230737;
        public static final int playlist_row_name = 2131230760;
        public static final int previous_button = 2131230736;
        public static final int promo_admob_container = 2131230749;
        public static final int promo_buy = 2131230746;
        public static final int promo_buy_container = 2131230744;
        public static final int promo_container = 2131230743;
        public static final int promo_play_logo = 2131230748;
        public static final int promo_text_layout = 2131230745;
        public static final int repeat_button = 2131230733;
        public static final int screenshot_image = 2131230765;
        public static final int share_button = 2131230739;
        public static final int share_layout = 2131230761;
        public static final int share_row1 = 2131230763;
        public static final int shuffle_button = 2131230732;
        public static final int song_row_name = 2131230773;
        public static final int songs_list = 2131230759;
        public static final int station_row_country = 2131230776;
        public static final int station_row_genre = 2131230775;
        public static final int station_row_name = 2131230774;
        public static final int text_title = 2131230762;
        public static final int twitter_button = 2131230770;
        public static final int twitter_layout = 2131230769;
        public static final int web_button = 2131230753;
        public static final int web_layout = 2131230752;
    }

    /**
     * Layout IDs start at 2130903040 (0x7F030000) and run without gaps to station_row at 0x7F03000D.
     * Each one must match the layout file of the same name.
     */
    public static final class layout {
        public static final int album_row = 2130903040;
        public static final int artist_row = 2130903041;
        public static final int cassette = 2130903042;
        public static final int city_row = 2130903043;
        public static final int country_row = 2130903044;
        public static final int folder_row = 2130903045;
        public static final int genre_row = 2130903046;
        public static final int main = 2130903047;
        public static final int media = 2130903048;
        public static final int media_picker = 2130903049;
        public static final int playlist_row = 2130903050;
        public static final int share = 2130903051;
        public static final int song_row = 2130903052;
        public static final int station_row = 2130903053;
    }

    /**
     * String IDs share type 0x06: app_name is 2131099648 (0x7F060000) and webradio is 0x7F060022. The
     * numbers follow table order, not the alphabetical order of this list. A string looked up by one
     * of these IDs must exist in every configuration that can be loaded, or the lookup fails at
     * runtime.
     */
    public static final class string {
        public static final int app_name = 2131099648;
        public static final int appname_textpart = 2131099657;
        public static final int cannot_connect_to_google_play = 2131099676;
        public static final int cities = 2131099688;
        public static final int close = 2131099665;
        public static final int creating_screenshot = 2131099668;
        public static final int error = 2131099670;
        public static final int hello = 2131099650;
        public static final int loading = 2131099649;
        public static final int loading_music = 2131099666;
        public static final int login_error = 2131099672;
        public static final int media_albums = 2131099652;
        public static final int media_artists = 2131099651;
        public static final int media_compilations = 2131099678;
        public static final int media_countries = 2131099687;
        public static final int media_favorites = 2131099684;
        public static final int media_folder = 2131099680;
        public static final int media_genre = 2131099686;
        public static final int media_highlights = 2131099683;
        public static final int media_history = 2131099685;
        public static final int media_playlists = 2131099679;
        public static final int media_podcasts = 2131099681;
        public static final int media_songs = 2131099653;
        public static final int message_sent = 2131099669;
        public static final int more_dotdot = 2131099664;
        public static final int no_audiofocus = 2131099654;
        public static final int no_songs_found = 2131099656;
        public static final int no_songs_found_title = 2131099655;
        public static final int screenshot_error = 2131099673;
        public static final int send_error = 2131099671;
        public static final int sending = 2131099667;
        public static final int share_chooser = 2131099663;
        public static final int sharesong = 2131099661;
        public static final int sharesong_caption = 2131099662;
        public static final int sharesong_no_ar = 2131099659;
        public static final int sharesong_noti = 2131099660;
        public static final int sharesong_noti_noar = 2131099658;
        public static final int standard_tape_price = 2131099675;
        public static final int standard_tape_promo = 2131099674;
        public static final int warn_market_not_intialized = 2131099677;
        public static final int webradio = 2131099682;
    }

    public static final class style {
        /**
         * The only style entry, at 0x7F070000.
         */
        public static final int listText = 2131165184;
    }

    public static final class styleable {
        /**
         * Lists attribute IDs for obtainStyledAttributes. 16842828 (0x0101004C) is in the platform
         * package 0x01, matching the android: prefix.
         */
        public static final int[] mcGallery = {16842828};
        /**
         * This index addresses both the array above and the returned TypedArray. It must stay aligned
         * with the array's order.
         */
        public static final int mcGallery_android_galleryItemBackground = 0;
    }
}
