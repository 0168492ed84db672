/*
 * MediaListFragment switches on these to pick each page's query, loader and layout.
 */
package com.elterel.android.delitape.media;

public enum MediaCategory
{
  album, artist, title, playlist, folder, webRadioHighlights, webRadioFavorites, webRadioHistory, webRadioGenre, webRadioCountries, webRadioCities, webRadioStations;
}
