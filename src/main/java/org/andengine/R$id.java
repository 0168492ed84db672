package org.andengine;

/**
 * Every value must equal the ID the packaged resource table gives the same name. Views are found
 * by number, not name, so a mismatched value makes a lookup return another view or none. Entries
 * are in name order, but the numbers follow table order. For example, albums_list is 2131230758
 * (0x7F080026), while album_row_name is 0x7F080000. Readers must not assume neighbouring names
 * hold neighbouring IDs.
 */
public final class R$id {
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
