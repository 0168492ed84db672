/*
 * Web-radio sections that a SectionList is tied to at construction.
 */
package com.elterel.android.delitape.media;

public enum WebRadioSection
{
  Country, City, Genre, History, Highlights, Favorites;
}
