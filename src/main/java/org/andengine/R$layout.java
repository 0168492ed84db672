package org.andengine;

/**
 * Layout IDs start at 2130903040 (0x7F030000) and run without gaps to station_row at 0x7F03000D.
 * Each one must match the layout file of the same name.
 */
public final class R$layout {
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
