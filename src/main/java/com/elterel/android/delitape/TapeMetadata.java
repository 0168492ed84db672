/*
 * Holds a track's title, artist, year text and album, with equality and hashing based on artist
 * and title only.
 */
package com.elterel.android.delitape;

public final class TapeMetadata
{
  private String title;
  private String artist;
  private String year;
  private String album;
  /**
   * yearNumber stays 0 when the year is null or not a number; "1984" gives 1984.
   */
  private Integer yearNumber = 0;

  public TapeMetadata(String title, String artist,
      String year, String album) {
    this.title = title;
    this.artist = artist;
    this.year = year;
    this.album = album;
    try {
      this.yearNumber = Integer.parseInt(this.year);
    } catch (NumberFormatException wrongFormat) {
    }
  }

  public final String getTitle() {
    return this.title;
  }

  public final String getArtist() {
    return this.artist;
  }

  public final String getYear() {
    return year;
  }

  /**
   * Combines artist and then title with multiplier 31, treating null as 0; with both null the
   * result is 31*(31*1+0)+0 = 961.
   */
  @Override
  public final int hashCode() {
    int prime = 31;
    int result = 1;
    result = prime
        * result
        + (this.artist == null ? 0 : this.artist.hashCode());
    result = prime
        * result
        + (this.title == null ? 0 : this.title.hashCode());
    return result;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj)
      return true;
    else if (obj == null)
      return false;
    else if (this.getClass() != obj.getClass())
      return false;
    else {
      TapeMetadata other = (TapeMetadata) obj;
      // Records with the same artist and title are equal even when year or album differ, which
      // matches hashCode; a null field equals only another null.
      if (this.artist == null) {
        if (other.artist != null)
          return false;
      } else if (!this.artist.equals(other.artist))
        return false;
      if (this.title == null) {
        if (other.title != null)
          return false;
      } else if (!this.title.equals(other.title))
        return false;
      return true;
    }
  }
}
