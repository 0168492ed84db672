/*
 * Builds a MatrixCursor of web radio entries from the station library held by the app settings
 * singleton. The category and type filters pick either a station list (highlights, favorites,
 * history, one genre, or a country and city pair) or a list of genre, country or city names, and
 * each choice gets its own column set. Every list is paged the same way: the first offset items
 * are skipped, at most limit rows are kept, and the kept rows are numbered from zero in the _ID
 * column. The background load calls the static load with no limit, and load also works with no
 * loader at all.
 */
package android.support.v4.content;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.BaseColumns;
import android.util.Log;

import com.elterel.android.delitape.AppSettings;
import com.elterel.android.delitape.RadioStation;
import com.elterel.android.delitape.media.MediaCategory;
import com.elterel.android.delitape.media.StationLibrary;

import java.util.Collection;
import java.util.StringTokenizer;

public class WebRadioLoader extends CursorLoader {
    private static String TAG = "WebRadioLoader";

    public static String COL__ID = BaseColumns._ID; // always list index
    public static String COL_TEXT = "text";
    public static String COL_USDID = "usdid";
    public static String COL_TITLE = "title";
    public static String COL_GENRE = "genre";
    public static String COL_COUNTRY = "country";
    public static String COL_CITY = "city";

    /**
     * Column set for station rows; the name-list branches build narrower cursors of their own.
     */
    private static String[] stationCols = new String[] {
            COL__ID,
            COL_USDID,
            COL_TITLE,
            COL_GENRE,
            COL_COUNTRY,
            COL_CITY,
    };

    /**
     * Position of the first item to keep; null keeps every item from the start.
     */
    private Integer optOffset;
    private MediaCategory tab;
    private MediaCategory page;
    /**
     * Passed to load as its filter text, which selects a genre's stations, the cities for
     * getCityNames, or a country-and-city pair.
     */
    private String optMediaId;

    /**
     * Creates a new WebRadioLoader
     */
    public WebRadioLoader(Context context, MediaCategory tab, MediaCategory page, String optMediaId, Integer optOffset) {
        super(context);

        this.optOffset = optOffset;
        this.tab = tab;
        this.page = page;
        this.optMediaId = optMediaId;
    }

    @Override
    public void onCanceled(Cursor cursor) {
        Log.e(TAG, "oncanceled");
        super.onCanceled(cursor);
    }

    /* Runs on a worker thread */
    @Override
    public Cursor loadInBackground() {
        // The tab becomes the category filter and the page the type filter, and the limit is null,
        // so every item from the offset on is returned.
        return load(getContext(), tab, page, optMediaId, optOffset, null, this);
    }

    /**
     * Returns false without calling the superclass, so no running load is reported as canceled.
     */
    @Override
    public boolean cancelLoad() {
        return false;
    }

    /**
     * categoryFilter is checked first; any value other than highlights, favorites, history or
     * genre falls through to the country or city choice made by typeFilter.
     */
    public static Cursor load(Context context, MediaCategory categoryFilter, MediaCategory typeFilter, String optFilter, Integer offset, Integer limit, WebRadioLoader loader) {
        StationLibrary stationLibrary = AppSettings.getInstance().getRadioStations();

        Collection<RadioStation> stations = null;
        Collection<String> genres = null;       // genre names
        Collection<String> countries = null;    // country names
        Collection<String> cities = null;       // city names

        // Stays as the result, an empty station cursor, when no branch below builds one, for
        // example when the country-and-city filter is null or does not split into two tokens.
        MatrixCursor cursor = new MatrixCursor(stationCols);

        if (categoryFilter == MediaCategory.webRadioHighlights) {
            stations = stationLibrary.getHighlights();
        } else if (categoryFilter == MediaCategory.webRadioFavorites) {
            stations = stationLibrary.getFavorites();
        } else if (categoryFilter == MediaCategory.webRadioHistory) {
            stations = stationLibrary.getHistory();
        } else if (categoryFilter == MediaCategory.webRadioGenre) {
            if (typeFilter == MediaCategory.webRadioGenre) {
                genres = stationLibrary.getGenreNames();
            } else {
                stations = stationLibrary.getGenreStations(optFilter);
            }
        } else {
            if (typeFilter == MediaCategory.webRadioCountries) {
                countries = stationLibrary.getCountryNames();
            } else if (typeFilter == MediaCategory.webRadioCities) {
                cities = stationLibrary.getCityNames(optFilter);
            } else {
                // optFilter holds country and city joined by ":::"
                if (optFilter != null) {
                    // StringTokenizer treats each ':' as a delimiter and skips empty tokens, so
                    // "A:::B" gives two tokens, while a country or city that contains ':' gives
                    // more than two and no stations are loaded.
                    StringTokenizer tok = new StringTokenizer(optFilter, ":::");
                    if (tok.countTokens() == 2) {
                        String country = tok.nextToken();
                        String city = tok.nextToken();
                        stations = stationLibrary.getStations(country, city);
                    }
                }
            }
        }

        if (stations != null) {
            cursor = new MatrixCursor(stationCols);

            // Paging trace: with offset 2, limit 3 and ten stations, items 0 and 1 are skipped,
            // items 2, 3 and 4 become rows with _ID 0, 1 and 2, and the loop breaks at item 5
            // because found has reached 3.
            long vrtIndex = 0;
            int count = -1;
            int found = 0;
            for (RadioStation station : stations) {
                count++;
                if (offset != null && count < offset) {
                    continue;
                }

                // The limit check comes after the offset skip, so skipped items never count toward
                // the limit; a limit of 0 yields no rows.
                if (limit != null && found >= limit) {
                    break;
                }
                found++;

                cursor.addRow(new Object[] {
                        vrtIndex++,
                        station.getId(),
                        station.getTitle(),
                        station.getGenre(),
                        station.getCountry(),
                        station.getCity()
                });
            }
        } else if (categoryFilter == MediaCategory.webRadioGenre) {
            // Genre names get a two-column cursor of _ID and genre, paged like the stations.
            cursor = new MatrixCursor(new String[] {
                    COL__ID,
                    COL_GENRE,
            });

            long vrtIndex = 0;
            int count = -1;
            int found = 0;
            for (String name : genres) {
                count++;
                if (offset != null && count < offset) {
                    continue;
                }

                if (limit != null && found >= limit) {
                    break;
                }

                found++;

                cursor.addRow(new Object[] {
                        vrtIndex++,
                        name,
                });
            }
        } else if (typeFilter == MediaCategory.webRadioCountries) {
            cursor = new MatrixCursor(new String[] {
                    COL__ID,
                    COL_COUNTRY,
            });

            long vrtIndex = 0;
            int count = -1;
            int found = 0;
            for (String name : countries) {
                count++;
                if (offset != null && count < offset) {
                    continue;
                }

                if (limit != null && found >= limit) {
                    break;
                }

                found++;

                cursor.addRow(new Object[] {
                        vrtIndex++,
                        name,
                });
            }
        } else if (typeFilter == MediaCategory.webRadioCities) {
            // Each city row repeats optFilter, the value given to getCityNames, in the country
            // column beside the city name.
            cursor = new MatrixCursor(new String[] {
                    COL__ID,
                    COL_COUNTRY,
                    COL_CITY,
            });

            long vrtIndex = 0;
            int count = -1;
            int found = 0;
            for (String name : cities) {
                count++;
                if (offset != null && count < offset) {
                    continue;
                }

                if (limit != null && found >= limit) {
                    break;
                }

                found++;

                cursor.addRow(new Object[] {
                        vrtIndex++,
                        optFilter,
                        name,
                });
            }
        }

        cursor.getCount();  // fill window
        // Registering the loader's observer on the cursor lets a change notification on it trigger
        // a reload; the static call with a null loader skips this.
        if (loader != null) {
            loader.registerContentObserver(cursor, loader.mObserver);
        }

        return cursor;
    }
}
