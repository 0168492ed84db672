/*
 * Fetches the stream title of a radio uri beginning with http on its own thread, ignoring other
 * uris. It stores the fetcher on the service and then passes the title and radio station to the
 * service callback.
 */
package com.elterel.android.delitape;

import android.net.Uri;

import com.elterel.android.delitape.metadata.StreamTitleFetcher;

final class TitleScanThread extends Thread {

  private final Uri uri;
  private final RadioStation track;
  final LoadMusicTask task;

  TitleScanThread(LoadMusicTask task, String name, Uri uri, RadioStation track) {
    super(name);
    this.task = task;
    this.uri = uri;
    this.track = track;
  }

  @Override
  public void run() {
    if (uri.toString().startsWith("http")) {
      StreamTitleFetcher fetcher = new StreamTitleFetcher();
      String title = fetcher.fetchStreamTitle(uri.toString());
      task.service.titleFetcher = fetcher;
      MusicPlayerService.onStreamTitle(task.service, title, track);
    }
  }
}
