package com.elterel.android.delitape;

import com.elterel.android.delitape.media.MediaCategory;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Play queue of a station: its songs, the indexes already played and the index of the current
 * song.
 */
public final class Playlist {

  private List<Song> entries = new LinkedList<Song>();

  // The set of indexes of songs already played
  private Set<Integer> played = new HashSet<Integer>();

  // Source media of this queue: the category and a filter value within that category
  private MediaCategory type;
  private String filter;

  // Index of the current song
  private Integer current = null;

  public Playlist() { }

  /**
   * Add the {@link Song} entry
   * @param entry the media entry to add
   * @return whether this entry was added successfully
   */
  public boolean addEntry(Song entry) {
    return entries.add(entry);
  }

  /**
   * Empty the queue content, i.e. entries, played list, current index, category and filter
   */
  public void clear() {
    entries.clear();
    played.clear();
    current = null;
    type = null;
    filter = null;
  }

  /**
   * @param idx the index of the song to fetch
   * @return the indexed Song, or null if not found
   */
  public Song getEntry(int idx) {
    if (idx >= 0 && idx < size()) {
      return entries.get(idx);
    } else {
      return null;
    }
  }

  /**
   * @return the number of entries in this playlist
   */
  public int size() {
    return entries.size();
  }

  /**
   * @return indexes of the songs already played in this playlist
   */
  public Set<Integer> getPlayed() {
    return played;
  }

  /**
   * @param type the MediaCategory of the source
   * @param filter the filter value within the category
   * @return whether this queue is sourced by the given media type and filter
   */
  public boolean matches(MediaCategory type, String filter) {
    if (type == null || !type.equals(this.type)) {
      return false;
    }
    // A null filter matches only the unfiltered title list; in every other case both filters must
    // be equal and not null.
    return (type == MediaCategory.title && filter == null && this.filter == null) ||
        (filter != null && filter.equals(this.filter));
  }

  /**
   * Clears the entries but keeps the played set and current index, which may then point to songs
   * from the old source.
   */
  public void setSource(MediaCategory type, String filter) {
    this.type = type;
    this.filter = filter;
    entries.clear();
  }

  /**
   * @return the index of the current song
   */
  public Integer getCurrent() {
    return current;
  }

  /**
   * Store the index of the current song
   * @param current the index of the current song
   */
  public void setCurrent(Integer current) {
    this.current = current;
  }
}
