package org.andengine;

/**
 * String IDs share type 0x06: app_name is 2131099648 (0x7F060000) and webradio is 0x7F060022. The
 * numbers follow table order, not the alphabetical order of this list. A string looked up by one
 * of these IDs must exist in every configuration that can be loaded, or the lookup fails at
 * runtime.
 */
public final class R$string {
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
