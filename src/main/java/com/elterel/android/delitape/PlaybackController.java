/*
 * Links the activity to the bound MusicPlayerService. It forwards transport commands to the
 * service, and it reads the service's current station to build the title, subtitle, detail and
 * tape position that the UI shows. It also relays skip, rewind and visibility events to an
 * optional PlaybackListener. The service, activity and listener are set after construction and may
 * be null, so most methods check them first and return an empty string, zero or false when there
 * is nothing to read.
 */
package com.elterel.android.delitape;

import com.elterel.android.resources.DrawableResources;
import com.elterel.android.resources.StringResources;
import com.elterel.android.delitape.cassettedeck.CassetteType;
import com.elterel.android.delitape.playback.PlaybackControls;
import com.elterel.android.delitape.playback.PlaybackListener;

public final class PlaybackController implements PlaybackControls {

    private CassettePlayerBaseActivity activity;

    private MusicPlayerService service;

    private PlaybackListener listener;
    /**
     * Cached by setActivity; the subtitle shows it while a radio stream is still preparing.
     */
    private String fallbackTitle = "";

    /**
     * Starts true; nextTrack sets it to true and previousTrack sets it to false, before checking
     * for a service.
     */
    boolean lastSkipForward = true;

    public final void setService(MusicPlayerService service) {
        this.service = service;
    }

    public final void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean isPlaying() {
        // Playing here means the service reports that it is available; the result is false when no
        // service is set.
        return service != null ? service.isAvailable() : false;
    }

    @Override
    public final boolean isStreaming() {
        // Streaming here means the service is still preparing; the result is false when no service
        // is set.
        return service != null ? service.isPreparing() : false;
    }

    public final void setActivity(CassettePlayerBaseActivity activity) {
        this.activity = activity;

        // Cache the fallback title
        if (this.activity != null) {
            fallbackTitle = this.activity.getString(StringResources.FALLBACK_TITLE);
        }
    }

    /**
     * Only the activity currently held is cleared, so a late call from an old activity does not
     * drop a newer one. This needs a held activity, because equals is called on the field. The
     * listener is dropped either way, without the onRelease call that releaseListener makes.
     */
    public final void clearActivity(CassettePlayerBaseActivity activity) {
        if (this.activity.equals(activity)) {
            this.activity = null;
        }
        if (listener != null) {
            listener = null;
        }
    }

    public final void onPrevious() {
        if (listener != null) {
            listener.onSkipBack();
        }
    }

    public final void onNext() {
        if (listener != null) {
            listener.onSkipForward();
        }
    }

    public final void onRewind() {
        if (listener != null) {
            listener.onRewind();
        }
    }

    public final void onFastForward() {
        if (listener != null) {
            listener.onFastForward();
        }
    }

    @Override
    public final String getTitle() {
        // For a radio station the title is the service's album, blank while the stream prepares;
        // otherwise it is the last song's title. It stays empty when there is no service, station
        // or song.
        String title = "";
        if (service != null) {
            Station station = service.getStation();
            if (station != null) {
                RadioStation radioStation = station.getRadioStation();
                // The branch needs both the Radio type and an attached radio station; a
                // Radio-typed station without one falls through to the song branch.
                if (StationType.Radio == station.getType() && radioStation != null) {
                    title = isStreaming() ? "" : service.getAlbum();
                } else {
                    Song song = station.getLastSource();
                    if (song != null) {
                        title = song.getTitle();
                    }
                }
            }
        }
        return title;
    }

    @Override
    public final String getSubtitle() {
        String subtitle = "";
        if (service != null) {
            Station station = service.getStation();
            if (station != null) {
                RadioStation radioStation = station.getRadioStation();
                if (StationType.Radio == station.getType() && radioStation != null) {
                    // An error takes priority: the STREAM_ERROR text, or a single space when no
                    // activity is held. Otherwise the subtitle is the cached fallback title while
                    // preparing, or else the service's title.
                    subtitle = (service != null) && service.hasError() ?
                            activity != null ? activity.getString(StringResources.STREAM_ERROR) : " " :
                            isStreaming() ? fallbackTitle : service.getTitle();
                } else {
                    Song song = station.getLastSource();
                    if (song != null) {
                        subtitle = song.getArtist();
                    }
                }
            }
        }
        return subtitle;
    }

    @Override
    public final String getDetail() {
        String detail = "";
        if (service != null) {
            Station station = service.getStation();
            if (station != null) {
                RadioStation radioStation = station.getRadioStation();
                if (StationType.Radio == station.getType() && radioStation != null) {
                    // For radio, the detail is the station's description; for songs, it is the
                    // album of the last played song.
                    detail = radioStation.getDescription();
                } else {
                    Song song = station.getLastSource();
                    if (song != null) {
                        detail = song.getAlbum();
                    }
                }
            }
        }
        return detail;
    }

    @Override
    public final long getPosition(CassetteType cassetteType) {
        // Stays 0 when there is no service, station, usable duration or radio station.
        long position = 0;
        if (service != null) {
            Station station = service.getStation();
            if (station != null) {
                Song song = station.getLastSource();
                Long duration = station.getDuration();
                if (duration != null && duration > 0 && song != null) {
                    // Position is scaled by 1000 / duration. For example, start position 2000,
                    // position 3000 and duration 10000 give 1000 * 5000 / 10000 = 500.
                    position = (1000L * (song.getStartPosition() + service.getPosition())) / duration;
                } else {
                    // Without a positive duration and a song, only radio stations get a position,
                    // and it is taken from wall-clock time so that the tape keeps moving.
                    if (station.getRadioStation() != null) {

                        // Vary tape speed depending on tape
                        int frontResId = cassetteType != null ? cassetteType.getFrontResId() : 0;
                        // Three cassette fronts use a 30-minute cycle and all others a 45-minute
                        // cycle; both give 0 to 99. For example, 900000 ms into the short cycle
                        // gives 900000 / 18000 = 50.
                        if (frontResId == DrawableResources.CASSETTE_FRONT_1 ||
                                frontResId == DrawableResources.CASSETTE_FRONT_2 ||
                                frontResId == DrawableResources.CASSETTE_FRONT_3) {
                            position = (System.currentTimeMillis() % 1800000L) / 18000L;
                        } else {
                            position = (System.currentTimeMillis() % 2700000L) / 27000L;
                        }
                    }
                }
            }
        }
        return position;
    }

    @Override
    public final void seekForward() {
        if (service != null) {
            service.seekForward();
        }
    }

    @Override
    public final void seekBackward() {
        if (service != null) {
            service.seekBackward();
        }
    }

    @Override
    public final boolean isLastSkipForward() {
        return lastSkipForward;
    }

    @Override
    public final void nextTrack() {
        // The direction is recorded even when no service is set.
        lastSkipForward = true;
        if (service != null) {
            service.next();
        }
    }

    @Override
    public final void previousTrack() {
        lastSkipForward = false;
        if (service != null) {
            service.previous();
        }
    }

    /**
     * Calls the listener's onRelease before dropping it; a second call finds no listener and does
     * nothing.
     */
    public final void releaseListener() {
        if (listener != null) {
            listener.onRelease();
            listener = null;
        }
    }

    public final void onHidden() {
        if (listener != null) {
            listener.onPlaybackStopped();
        }
    }

    public final void onShown() {
        if (listener != null) {
            listener.onPlaybackStarted();
        }
    }

    /**
     * The order is mirrored: when shown, the listener is told before the activity, and when
     * hidden, the activity is told before the listener. Nothing happens when no activity is held,
     * even if a listener is set.
     */
    public final void setVisibleState(boolean isVisible) {
        if (activity != null) {
            if (isVisible) {
                if (listener != null) {
                    listener.onPlaybackStarted();
                }
                activity.onMusicStarted();
            } else {
                activity.onMusicStopped();
                if (listener != null) {
                    listener.onPlaybackStopped();
                }
            }
        }
    }

    @Override
    public final void play() {
        if (service != null) {
            service.play();
        }
    }

    @Override
    public final void pause() {
        if (service != null) {
            service.pause();
        }
    }

    public final void pauseAndStop() {
        // Acts only while the service is paused; the current position is read and saved before
        // stop is called.
        if (service != null && service.isPaused()) {

            // Save pause position
            service.savePausePosition(service.getPosition());

            // Turn off media player
            service.stop();
        }
    }
}
