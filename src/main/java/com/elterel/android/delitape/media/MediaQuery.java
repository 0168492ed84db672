/*
 * Holds the parts of a content query that MediaListFragment passes to CursorLoader. A query made
 * by createFolderQuery holds only a folder flag, which sends the request to Mp3FolderLoader.
 * Fields are set once at construction, and extraColumns always stays null.
 */
package com.elterel.android.delitape.media;

import android.net.Uri;

public final class MediaQuery
{
  private Uri uri;
  private String[] projection;
  private String selection;
  private String[] extraColumns;
  private String sortOrder;
  private boolean folder = false;

  public static MediaQuery createFolderQuery()
  {
    return new MediaQuery();
  }
  
  /**
   * Leaves uri, projection, selection and sort order null, since onCreateLoader passes none of
   * them to the folder loader.
   */
  private MediaQuery()
  {
    folder = true;
  }

  public MediaQuery(Uri uri, String[] into, String where, String orderBy)
  {
    this.uri = uri;
    this.projection = into;
    this.selection = where;
    extraColumns = null;
    this.sortOrder = orderBy;
  }

  public final Uri getUri()
  {
    return uri;
  }

  public final String[] getProjection()
  {
    return projection;
  }

  public final String getSelection()
  {
    return selection;
  }

  public final String[] getExtraColumns()
  {
    return extraColumns;
  }

  public final String getSortOrder()
  {
    return sortOrder;
  }

  public final boolean isFolder()
  {
    return folder;
  }
}
