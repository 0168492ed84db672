/*
 * Collects radio stations for one web-radio section, appending or prepending each new one and
 * dropping the earlier equal entry, so each station appears once.
 */
package com.elterel.android.delitape.media;

import com.elterel.android.delitape.RadioStation;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public final class SectionList
{
  protected List items = new LinkedList();
  private String title;
  private boolean keepDuplicates = false,
                  insertAtStart = false;
  private WebRadioSection section;

  public SectionList(WebRadioSection section, String title, boolean insertAtStart)
  {
    this.section = section;
    this.title = title;
    this.keepDuplicates = false;
    this.insertAtStart = insertAtStart;
  }

  public SectionList(WebRadioSection section, String title)
  {
    this(section, title, false);
  }

  /**
   * indexOf uses equals and runs before the insert. When appending, the old copy at pos is
   * removed. Prepending shifts the old copy one place, hence pos + 1: items [A, B] plus B at the
   * start give [B, A, B], then index 2 goes, leaving [B, A].
   */
  public final void addItem(RadioStation item)
  {
    final int pos = items.indexOf(item);
    if (!insertAtStart)
    {
      items.add(item);
      if (!keepDuplicates &&
          (pos != -1))
      {
        items.remove(pos);
      }
    }
    else
    {
      items.add(0, item);
      if (!keepDuplicates &&
          (pos != -1))
      {
        items.remove(pos + 1);
      }
    }
  }

  public final void sortItems()
  {
    // Natural ordering requires RadioStation to be Comparable; otherwise sorting throws
    // ClassCastException.
    Collections.sort(items);
  }

  public final void sortItems(Comparator comparator)
  {
    Collections.sort(items, comparator);
  }

  public final List getItems()
  {
    return items;
  }
}
