/*
 * Pairs a page's class with its argument bundle and stamps the bundle with a random UUID under
 * pageUuid, which MediaListFragment reads back in onCreate. args must not be null, and the title
 * is set separately.
 */
package com.elterel.android.delitape.media;

import android.os.Bundle;

import java.util.UUID;

final class MediaPage
{
  final Class pageClass;
  final Bundle arguments;
  private final String uuid;
  private String title;

  MediaPage(Class clazz, Bundle args)
  {
    pageClass = clazz;
    arguments = args;
    uuid = UUID.randomUUID().toString();
    arguments.putString("pageUuid", uuid);
  }


  //*************** GETTERS AND SETTERS ********************************************************


  public final String getTitle()
  {
    return title;
  }

  public final void setTitle(String value)
  {
    title = value;
  }
}
