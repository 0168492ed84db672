/*
 * Runs one playback request off the main thread while holding the service lock. It moves the
 * station to the current, next or previous entry, then resets the service's media player to the
 * chosen song or radio stream, starts preparing it, and saves the station state. Radio stations
 * step through a list loaded by WebRadioLoader and wrap at both ends. Other stations pick an index
 * in their queue, refilling the queue from the content resolver when its source changed. When such
 * a station runs past either end of its queue, it switches to the neighbouring album, playlist or
 * folder, and offsetPosition turns a position and mode into that neighbour index.
 */
package com.elterel.android.delitape;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.Mp3FolderLoader;
import android.support.v4.content.WebRadioLoader;
import android.util.Log;

import com.elterel.android.delitape.media.MediaCategory;
import com.elterel.android.delitape.media.MediaListFragment;
import com.elterel.android.delitape.media.MediaQuery;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Only the first request passed to execute is handled, and the progress and post-execute hooks do
 * nothing.
 */
public final class LoadMusicTask extends AsyncTask<PlaybackRequest, Integer, PlaybackRequest> {

  /**
   * Holds the lock, media player, controller, state and now-playing text that this task reads and
   * changes; the title scan thread also reaches the service through this field.
   */
  final MusicPlayerService service;

  public LoadMusicTask(MusicPlayerService service) {
    this.service = service;
  }

  @Override
  protected PlaybackRequest doInBackground(PlaybackRequest... requests) {
    // The whole load runs under the service lock, so two tasks do not reset or prepare the shared
    // media player at the same time or change the station and queue together.
    synchronized (service.lock) {
      boolean success = false;
      MusicPlayerService.createMediaPlayerIfNeeded(service);
      Log.d("MusicPlayerService", ">>> LoadMusicTask.doInBackground: entered semaphore");
      // Extra requests passed to execute are ignored.
      PlaybackRequest request = requests[0];
      Station station = request.getStation();
      PlaybackMode mode = request.getMode();
      MediaCategory type = station.getPrimaryList();
      // For queue stations the title is used as the media id of the current album, playlist or
      // folder; it is kept here to see later whether a switch changed it.
      String filter = station.getTitle();

      if (station.getRadioStation() != null) {
        int pos = 0;
        // STATION_TEST keeps the station's radio station and position as they are and only plays
        // it.
        if (mode != PlaybackMode.STATION_TEST) {
          Cursor cursor = null;
          MediaCategory page = station.getSecondaryList();
          pos = station.getPosition();
          // PREV from position 0 or below wraps to the last entry; for example, with 12 entries
          // the whole list is loaded and pos becomes 11.
          boolean reset = pos <= 0 && mode == PlaybackMode.PREV;

          if (reset) {
            cursor = WebRadioLoader.load(service.getApplicationContext(), type, page, filter, 0, null,
                                         null);
            cursor.moveToLast();
            // With an empty list pos becomes -1, moveToPosition(-1) below fails, and the station
            // stays unchanged.
            pos = cursor.getCount() - 1;
          } else {
            // Otherwise step one entry, and CURRENT reloads the same one; for example, pos 3 with
            // NEXT loads the entry at 4.
            if (mode == PlaybackMode.PREV) {
              pos--;
            } else if (mode == PlaybackMode.NEXT) {
              pos++;
            }
            cursor = WebRadioLoader.load(service.getApplicationContext(), type, page, filter, pos, 1, null);

            // NEXT past the end finds no row and reloads from the first entry; pos is set to 0
            // only if that entry exists.
            if (mode == PlaybackMode.NEXT && !cursor.moveToFirst()) {
              cursor.close();
              cursor = WebRadioLoader.load(service.getApplicationContext(), type, page, filter, 0, 1,
                                           null);

              if (cursor.moveToFirst()) {
                pos = 0;
              }
            }
          }
          // PREV's wrap reads the last entry of the whole list; the others load just their entry
          if (cursor != null && cursor.moveToPosition(reset ? pos : 0)) {
            String usdid = cursor.getString(cursor.getColumnIndex(WebRadioLoader.COL_USDID));
            // The row's usdid is looked up among the radio stations kept in AppSettings.
            RadioStation radio = AppSettings.getInstance().getRadioStations().getStation(usdid);
            // An unknown usdid leaves the station's radio station and position unchanged.
            if (radio != null) {
              station.setRadioStation(radio);
              station.setPosition(pos);
            }
          }
          if (cursor != null) {
            cursor.close();
          }
        }
      } else {
        // A queue station first tries to move within its own queue, with the mode shifting the
        // station's position by one.
        boolean selected = selectIndex(request, mode, station.getPosition());
        success = selected;

        // Running off the queue switches to the neighbouring collection, but a repeat request
        // skips the switch.
        if (!selected && !request.isRepeat()) {
          if (type == MediaCategory.album) {
            success = switchToAlbum(request);
            if (!success) {
              Log.e("MusicPlayerService", "Could not switch album (album tab context) " + station
                  .getTitle() + ": " + mode);
            }
          } else if (type == MediaCategory.artist) {
            // Artist stations also move album by album; switchToAlbum sets its artist flag for
            // this category.
            success = switchToAlbum(request);
            if (!success) {
              Log.e("MusicPlayerService", "Could not switch album or artist (artist tab context)" +
                  " " + station.getTitle() + ": " + mode);
            }
          } else if (type == MediaCategory.title) {
            // Titles have no outer list to switch through, so the queue selection is tried again
            // with the same mode and position.
            success = selectIndex(request, request.getMode(), station.getPosition());
          } else if (type == MediaCategory.playlist) {
            success = false;
            // Row index of the current playlist among all playlists, or null when the title is
            // null or not found.
            Integer position = findPlaylistPosition(request);

            // The label lets a missing query jump straight to the failure log below.
            switchPlaylist:
            if (position == null) {
              Log.e("MusicPlayerService", "!!! Could not get playlist position for " +
                  "playlist of song with id " + station.getId());
            } else {
              Cursor cursor = null;
              // Example: the playlist at index 0 with PREV gives -1, so neighbour is null, no
              // cursor is opened, and the wrap branch below picks the last playlist.
              Integer neighbour = offsetPosition(position, mode);
              if (neighbour != null) {
                MediaQuery query = MediaListFragment.createQuery(MediaCategory.playlist, MediaCategory
                    .playlist, null, neighbour);
                // without a query there is no fallback to the first or last playlist
                if (query == null) {
                  break switchPlaylist;
                }
                cursor = service.getContentResolver()
                                .query(query.getUri(), query.getProjection(), query.getSelection(),
                                       query.getExtraColumns(), query.getSortOrder());
              }
              if (cursor != null && cursor.moveToFirst()) {
                // The playlist id becomes the station title, so selectIndex sees a new source and
                // refills the queue from that playlist.
                station.setTitle(String.valueOf(cursor.getLong(cursor.getColumnIndex("_id"))));
                // CURRENT with hint 0 starts at the first song of the new queue, or at a random
                // one when shuffle is on.
                selectIndex(request, PlaybackMode.CURRENT, 0);
                cursor.close();
                success = true;
              } else {
                if (cursor != null) {
                  cursor.close();
                }
                // CURRENT does not wrap; NEXT wraps to the first playlist and PREV to the last.
                if (mode != PlaybackMode.CURRENT) {
                  MediaQuery query = MediaListFragment.createPlaylistQuery((Integer) null);
                  cursor = service.getContentResolver()
                                  .query(query.getUri(), query.getProjection(), query.getSelection(),
                                         query.getExtraColumns(), query.getSortOrder());
                  if (cursor != null && cursor.moveToFirst()) {
                    if (mode == PlaybackMode.NEXT) {
                      cursor.moveToFirst();
                    } else if (mode == PlaybackMode.PREV) {
                      cursor.moveToLast();
                    }
                    station.setTitle(String.valueOf(cursor.getLong(cursor.getColumnIndex("_id"))));
                    selectIndex(request, PlaybackMode.CURRENT, 0);
                    cursor.close();
                    success = true;
                  } else if (cursor != null) {
                    cursor.close();
                  }
                }
              }
            }

            if (!success) {
              Log.e("MusicPlayerService", "Could not switch playlist " + station.getTitle() +
                  ": " + mode);
            }
          } else if (type == MediaCategory.folder) {
            success = false;
            // Row index of the first folder whose column 2 starts with the station title, or null.
            Integer position = findFolderPosition(request);

            if (position == null) {
              Log.e("MusicPlayerService", "!!! Could not get folder position for " +
                  "folder with media id " + station.getTitle());
            } else {
              Cursor cursor = null;
              // As with playlists, PREV from the first folder gives null here and falls through to
              // the wrap to the last folder.
              Integer neighbour = offsetPosition(position, mode);
              if (neighbour != null) {
                cursor = Mp3FolderLoader.load(service, neighbour, null);
              }
              if (cursor != null && cursor.moveToFirst()) {
                // Column 2 of the folder row becomes the title, so findFolderPosition can find
                // this folder again by prefix.
                station.setTitle(cursor.getString(2));
                selectIndex(request, PlaybackMode.CURRENT, 0);
                cursor.close();
                success = true;
              } else {
                if (cursor != null) {
                  cursor.close();
                }
                if (mode != PlaybackMode.CURRENT) {
                  cursor = Mp3FolderLoader.load(service, null, null);
                  if (cursor != null && cursor.moveToFirst()) {
                    if (mode == PlaybackMode.NEXT) {
                      cursor.moveToFirst();
                    } else if (mode == PlaybackMode.PREV) {
                      cursor.moveToLast();
                    }
                    station.setTitle(cursor.getString(2));
                    selectIndex(request, PlaybackMode.CURRENT, 0);
                    cursor.close();
                    success = true;
                  } else if (cursor != null) {
                    cursor.close();
                  }
                }
              }
            }

            if (!success) {
              Log.e("MusicPlayerService", "Could not switch folder " + station.getTitle() + ": "
                  + mode);
            }
          }
        }

        // Runs when nothing was selected or switched, or when a switch landed back on the same
        // title. A non-repeat NEXT restarts the queue at index 0 and PREV goes to its last index,
        // while a repeat request is marked done, which stops playback below.
        if (!success || (!selected && filter != null && filter.equals(station.getTitle()))) {
          if (!request.isRepeat()) {
            if (mode == PlaybackMode.NEXT) {
              selectIndex(request, PlaybackMode.CURRENT, 0);
            } else if (mode == PlaybackMode.PREV) {
              Playlist playlist = station.getQueue();
              if (playlist != null) {
                // Math.max keeps the hint at 0 for an empty queue, where pickNextIndex then finds
                // nothing to select.
                selectIndex(request, PlaybackMode.CURRENT, Math.max(0, playlist.size() - 1));
              }
            }
          } else {
            request.markDone();
          }
        }
      }

      Uri audioUri;

      // The label lets the no-source case leave the try and go straight to saving the state.
      startPlayback:
      try {
        Song songEntry = request.getStation().getLastSource();
        RadioStation radio = request.getStation().getRadioStation();

        if (request.isDone()) {
          service.stop();
        } else {
          if (songEntry == null && radio == null) {
            service.stop();
          } else if (service.state == PlayerState.FullStopped) {
            service.stop();
            service.controller.setVisibleState(true);
          }

          if (songEntry != null) {
            service.nowPlaying = songEntry.getTitle();
          } else if (radio != null) {
            service.nowPlaying = radio.getTitle();
          } else {
            // nothing to play
            break startPlayback;
          }

          // Only an active request touches the media player; an inactive one just updates
          // nowPlaying and the saved state.
          if (request.active) {
            service.state = PlayerState.Preparing;
            service.controller.setVisibleState(true);

            if (songEntry != null) {
              // Songs play from their own uri, and radio stations from the first stream's artist
              // field, parsed as the stream uri.
              audioUri = Uri.parse(songEntry.getUri().toString());
            } else if (radio != null && !radio.getStreams().isEmpty()) {
              if (request.mode == PlaybackMode.STATION_TEST) {
                audioUri = Uri.parse(radio.getStreams().iterator().next().getArtist());
              } else {
                TapeMetadata metadata = radio.getStreams().iterator().next();
                audioUri = Uri.parse(metadata.getArtist());
              }
            } else {
              audioUri = Uri.parse("");
            }

            // An earlier title fetch is cancelled before a new scan may start for this stream.
            service.cancelTitleFetch();

            // Station tests skip the stream title scan.
            if (radio != null && request.mode != PlaybackMode.STATION_TEST) {
              (new TitleScanThread(this, "title-scan-on-play", audioUri, radio)).start();
            }

            // reset returns the player to the idle state, the only state in which MediaPlayer
            // accepts setDataSource.
            service.mediaPlayer.reset();
            try {
              service.mediaPlayer.setDataSource(service.getApplicationContext(), audioUri);
            } catch (IllegalStateException e) {
              Log.e("MusicPlayerService", e.getMessage(), e);
              service.mediaPlayer.reset();
              service.mediaPlayer.setDataSource(service.getApplicationContext(), audioUri);
            }
            service.showForegroundNotification(service.nowPlaying);
            // prepareAsync returns at once, and the player reports readiness or errors later
            // through its listeners.
            service.mediaPlayer.prepareAsync();
          }
        }
      } catch (IOException e) {
        Log.e("MusicPlayerService", e.getMessage(), e);
        // reported as the player reports a source it cannot read
        service.onError(service.mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
      }

      // Reached on every path that does not throw, including after an IOException or when there is
      // nothing to play.
      AppSettings.getInstance().saveState(request.getStation());
      return request;
    }
  }

  @Override
  protected void onPostExecute(PlaybackRequest request) {

  }

  @Override
  protected void onProgressUpdate(Integer... values) {

  }

  /**
   * @param request the request whose station queue is used as source content
   * @param mode Whether to find the current, next or previous song based on the given index
   * @param indexHint index of the song that we think we want to set as current
   * @return whether a song was selected
   */
  private boolean selectIndex(PlaybackRequest request, PlaybackMode mode, Integer indexHint) {
    Station station = request.getStation();
    Playlist playlist = station.getQueue();
    // The hint is shifted by the mode first; a result below 0 becomes null, which pickNextIndex
    // treats as past the end.
    Integer index = offsetPosition(indexHint, mode);

    // A queue already holding this category and title needs no query.
    if (playlist.matches(station.getPrimaryList(), station.getTitle())) {
      return pickNextIndex(request, index);
    }
    // fetch the media list for this queue and add it to the queue, then try again
    playlist.setSource(station.getPrimaryList(), station.getTitle());

    // No position is passed, so the query covers the whole list for this title.
    MediaQuery query = MediaListFragment
        .createQuery(station.getPrimaryList(), station.getSecondaryList(), station.getTitle(),
                     null);
    if (query == null) {
      return false;
    }
    // Each song's start is the sum of the durations before it; durations 180000 and 240000 give
    // starts 0 and 180000 and a station duration of 420000.
    long startPosition = 0;
    Cursor cursor = service.getContentResolver()
                           .query(query.getUri(), query.getProjection(), query.getSelection(),
                                  query.getExtraColumns(), query.getSortOrder());
    if (cursor != null && cursor.moveToFirst()) {
      int idxArtist = cursor.getColumnIndex("artist");
      int idxTitle = cursor.getColumnIndex("title");
      int idxAlbum = cursor.getColumnIndex("album");
      int idxDuration = cursor.getColumnIndex("duration");
      int idxTrack = cursor.getColumnIndex("track");
      int idxId;
      if (MediaCategory.playlist == station.getPrimaryList()) {
        // Rows of a playlist's songs carry the song id in audio_id, while other lists use _id.
        idxId = cursor.getColumnIndex("audio_id");
      } else {
        idxId = cursor.getColumnIndex("_id");
      }
      do {
        Song entry = new Song(cursor.getLong(idxId), cursor.getString(idxArtist),
                              cursor.getString(idxTitle), cursor.getString(idxAlbum),
                              cursor.getLong(idxTrack), cursor.getLong(idxDuration), startPosition);
        playlist.addEntry(entry);
        startPosition += entry.getDuration();
      } while (cursor.moveToNext());
      cursor.close();
      station.setDuration(startPosition);
      return pickNextIndex(request, index);
    } else {
      if (cursor != null) {
        cursor.close();
      }
      // The queue stays empty but is already bound to the new source, so the next call with this
      // source goes straight to pickNextIndex.
      return false;
    }
  }

  /**
   * Chooses the queue index to play and records it on the station; returns false when nothing can
   * be chosen. Shuffle picks at random among unplayed indexes, while otherwise the hint is used,
   * wrapping a null or too large hint to 0 except for PREV or a NEXT without repeat.
   */
  private static boolean pickNextIndex(PlaybackRequest request, Integer indexHint) {
    boolean success = false;
    Station station = request.getStation();
    Playlist playlist = station.getQueue();
    boolean shuffle = station.isShuffle();
    boolean repeat = station.isRepeat();
    int size = playlist.size();
    Integer index = null;
    boolean addToQueue = false;

    if (shuffle) {
      Set<Integer> recent = playlist.getPlayed();
      // Once every index has been played, shuffle without repeat clears the whole queue, source
      // included, and stops; with repeat the played set starts over.
      if (recent.size() >= size) {
        if (!repeat) {
          playlist.clear();
          return false;
        }
        recent.clear();
      }
      // We want to exclude the current song from the queue so it is not picked as the next one
      addToQueue = repeat && size > 1 && recent.isEmpty() && playlist.getCurrent() != null;

      // Example: repeat, 5 songs and current 2 right after the reset; 2 is marked played for the
      // pick, so the choice is among 0, 1, 3 and 4, and is unmarked afterwards.
      if (addToQueue) {
        recent.add(playlist.getCurrent());
      }

      // Candidates are the unplayed indexes, in ascending order.
      List<Integer> full = new ArrayList<>(size - recent.size());
      for (int i = 0; i < size; i++) {
        if (!recent.contains(i)) {
          full.add(i);
        }
      }
      int idx = -1;
      // A dirty station keeps the position that was set for it, and it is used only once; a
      // position already played is passed over.
      if (station.isDirty()) {
        idx = full.indexOf(station.getPosition());
        station.setDirty(false);
      }
      if (idx < 0) {
        idx = (int) (Math.random() * full.size());
      }
      index = full.get(idx);

      if (addToQueue) {
        recent.remove(playlist.getCurrent());
      }
      if (repeat) {
        // Only repeat mode stores the chosen index as the current one.
        playlist.setCurrent(index);
      }
    } else {
      // Example: size 10 and hint 10 from NEXT at 9 returns false without repeat, so the caller
      // may switch collections, and wraps to 0 with repeat; PREV from 0 gives a null hint and
      // returns false.
      if (indexHint == null || indexHint >= size) {
        if ((request.getMode() == PlaybackMode.NEXT && !repeat) ||
            request.getMode() == PlaybackMode.PREV) {
          return false;
        }
        index = 0;
      } else {
        index = indexHint;
      }
    }

    Song song = playlist.getEntry(index);
    if (song != null) {
      // The chosen index joins the played set and becomes the station's position, id and last
      // source, which the playback step reads.
      playlist.getPlayed().add(index);
      station.setPosition(index);
      station.setId(song.getId());
      station.setLastSource(song);
      success = true;
    }
    return success;
  }

  /**
   * Finds the station's album among all albums, then moves the title to the neighbouring album's
   * id and refills the queue from it. NEXT past the last album wraps to the first and PREV before
   * the first wraps to the last, and false is returned when the album is missing or no neighbour
   * or wrap applies.
   */
  private boolean switchToAlbum(PlaybackRequest request) {
    Integer position = null;
    boolean albumArtist = false;
    boolean success = false;
    Station station = request.getStation();
    PlaybackMode mode = request.getMode();
    if (station.getPrimaryList() == MediaCategory.artist) {
      albumArtist = true;
    }
    String mediaId = request.getStation().getTitle();
    if (mediaId == null) {
      position = null;
    } else {
      // The title must be numeric here, since Long.valueOf throws NumberFormatException on other
      // text.
      long id = Long.valueOf(mediaId);
      MediaQuery query = MediaListFragment.createAlbumQuery(null, null, albumArtist);
      Cursor cursor = null;

      cursor = service.getContentResolver()
                      .query(query.getUri(), query.getProjection(), query.getSelection(),
                             query.getExtraColumns(), query.getSortOrder());
      if (cursor != null && cursor.moveToFirst()) {
        int idxId = cursor.getColumnIndex("album_id");
        boolean found = false;
        int pos = 0;
        // Linear scan where pos counts the rows before the match; for example, a match on the
        // third row gives 2.
        do {
          if (cursor.getLong(idxId) == id) {
            found = true;
            break;
          }
          pos++;
        } while (cursor.moveToNext());
        cursor.close();
        if (!found) {
          position = null;
        } else {
          position = pos;
        }
      } else {
        if (cursor != null) {
          cursor.close();
        }
        position = null;
      }
    }

    if (position == null) {
      Log.e("MusicPlayerService", "!!! Could not get album position for album " + "with media " +
          "" + "id " + station.getTitle());
    } else {
      Cursor cursor = null;
      Integer neighbour = offsetPosition(position, mode);
      if (neighbour != null) {
        MediaQuery query = MediaListFragment.createAlbumQuery(null, neighbour, albumArtist);
        if (query == null) {
          return success;
        }
        cursor = service.getContentResolver()
                        .query(query.getUri(), query.getProjection(), query.getSelection(),
                               query.getExtraColumns(), query.getSortOrder());
      }
      if (cursor != null && cursor.moveToFirst()) {
        int idxId = cursor.getColumnIndex("album_id");
        station.setTitle(String.valueOf(cursor.getLong(idxId)));
        selectIndex(request, PlaybackMode.CURRENT, 0);
        cursor.close();
        success = true;
      } else {
        if (cursor != null) {
          cursor.close();
        }
        // As with playlists, CURRENT does not wrap; NEXT takes the first album and PREV the last.
        if (mode != PlaybackMode.CURRENT) {
          MediaQuery query = MediaListFragment.createAlbumQuery(null, null, albumArtist);
          cursor = service.getContentResolver()
                          .query(query.getUri(), query.getProjection(), query.getSelection(),
                                 query.getExtraColumns(), query.getSortOrder());
          if (cursor != null && cursor.moveToFirst()) {
            if (mode == PlaybackMode.NEXT) {
              cursor.moveToFirst();
            } else if (mode == PlaybackMode.PREV) {
              cursor.moveToLast();
            }
            int idxId = cursor.getColumnIndex("album_id");
            station.setTitle(String.valueOf(cursor.getLong(idxId)));
            selectIndex(request, PlaybackMode.CURRENT, 0);
            cursor.close();
            success = true;
          } else if (cursor != null) {
            cursor.close();
          }
        }
      }
    }
    return success;
  }

  private Integer findFolderPosition(PlaybackRequest request) {
    Integer position = null;
    String mediaId = request.getStation().getTitle();
    if (mediaId == null) {
      position = null;
    } else {
      Cursor cursor = Mp3FolderLoader.load(service, null, null);
      if (cursor != null && cursor.moveToFirst()) {
        boolean found = false;
        int pos = 0;
        do {
          String data = cursor.getString(2);
          // A prefix test, so the first row whose column 2 begins with the title wins.
          if (data.startsWith(mediaId)) {
            found = true;
            break;
          }
          pos++;
        } while (cursor.moveToNext());
        cursor.close();
        if (!found) {
          position = null;
        } else {
          position = pos;
        }
      } else {
        if (cursor != null) {
          cursor.close();
        }
        position = null;
      }
    }
    return position;
  }

  /**
   * Same scan as the album search, over all playlists by _id; returns the row index, or null when
   * the title is null, no rows exist or none match.
   */
  private Integer findPlaylistPosition(PlaybackRequest request) {
    Integer position = null;
    String mediaId = request.getStation().getTitle();
    if (mediaId == null) {
      position = null;
    } else {
      MediaQuery query = MediaListFragment.createPlaylistQuery((Integer) null);
      Cursor cursor = service.getContentResolver()
                             .query(query.getUri(), query.getProjection(), query.getSelection(),
                                    query.getExtraColumns(), query.getSortOrder());
      if (cursor != null && cursor.moveToFirst()) {
        int idxId = cursor.getColumnIndex("_id");
        long id = Long.valueOf(mediaId);
        boolean found = false;
        int pos = 0;
        do {
          if (cursor.getLong(idxId) == id) {
            found = true;
            break;
          }
          pos++;
        } while (cursor.moveToNext());
        cursor.close();
        if (!found) {
          position = null;
        } else {
          position = pos;
        }
      } else {
        if (cursor != null) {
          cursor.close();
        }
        position = null;
      }
    }
    return position;
  }

  /**
   * PREV subtracts one, NEXT adds one, and other modes keep the position; a null input or a result
   * below 0 gives null. For example, 0 with PREV gives null and 4 with NEXT gives 5, with no upper
   * bound checked here.
   */
  private static Integer offsetPosition(Integer position, PlaybackMode mode) {
    Integer result = null;
    if (position != null) {
      int shifted = position;
      if (mode == PlaybackMode.PREV) {
        shifted--;
      } else if (mode == PlaybackMode.NEXT) {
        shifted++;
      }
      if (shifted >= 0) {
        result = shifted;
      }
    }
    return result;
  }
}
