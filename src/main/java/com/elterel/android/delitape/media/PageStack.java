/*
 * Keeps MediaPage entries in insertion order under a name; addPage appends and getPage reads by
 * index. getPage throws IndexOutOfBoundsException for an index outside 0 to getPageCount() - 1.
 */
package com.elterel.android.delitape.media;

import java.util.LinkedList;
import java.util.List;

final class PageStack
{
  private final List pages = new LinkedList();
  private final String name;

  PageStack(String title)
  {
    name = title;
  }


  //*************** METHODS ********************************************************************


  public final boolean addPage(MediaPage page)
  {
    return pages.add(page);
  }


  //*************** GETTERS AND SETTERS ********************************************************


  public final MediaPage getPage(int index)
  {
    return (MediaPage) pages.get(index);
  }

  public final String getName()
  {
    return name;
  }

  public final int getPageCount()
  {
    return pages.size();
  }
}
