package com.elterel.android.delitape;

import com.elterel.android.delitape.media.MediaCategory;

/**
 * A station is either of type MP3 or Radio.
 */
public final class Station {
	// position of the station
	private Integer position;
	private Long id, duration;
	// state flags of the station
	private boolean dirty = false, shuffle = false, repeat = false;
	// category of items that comprise the station
	private MediaCategory primaryList, secondaryList;
	// title/name/label of the station
	private String title;
	// the last media selection, if any
	private Song lastSource;
	// station's type
	private StationType type;
	// web radio station played by the station, if any
	private RadioStation radioStation;
	// queue of the station
	private Playlist queue = new Playlist();
	
	// instantiate a media selection
	public Station(final Long id, final Integer position, final MediaCategory primaryList, final MediaCategory secondaryList, 
			final String title, final RadioStation radioStation, final boolean shuffle, final boolean repeat, final StationType type) {
		super();
		this.id = id; 
		this.position = position;
		this.primaryList = primaryList;
		this.secondaryList = secondaryList;
		this.title = title;
		// A new station never has a last media selection; it is set later through setLastSource.
		this.lastSource = null;
		this.radioStation = radioStation;
		this.shuffle = shuffle;
		this.repeat = repeat;
		this.type = type;
	}

	public final Long getId() {
		return id;
	}
	
	public final void setId(final Long id) {
		this.id = id;
	}

	public final Integer getPosition() {
		return position;
	}

	public final void setPosition(final Integer position) {
		// A changed position is no longer the one picked for the station, so it clears dirty.
		if (!position.equals(this.position)) {
			this.dirty = false;
		}
		this.position = position;
	}

	public final boolean isDirty() {
		return dirty;
	}

	public final void setDirty(final boolean dirty) {
		this.dirty = dirty;
	}

	public final MediaCategory getPrimaryList() {
		return primaryList;
	}

	public final MediaCategory getSecondaryList() {
		return secondaryList;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(final String title) {
		this.title = title;
	}

	public final Song getLastSource() {
		return lastSource;
	}

	public final void setLastSource(final Song lastSelection) {
		this.lastSource = lastSelection;
	}

	public final RadioStation getRadioStation() {
		return radioStation;
	}

	public final void setRadioStation(final RadioStation radioStation) {
		this.radioStation = radioStation;
	}

	public final Long getDuration() {
		return duration;
	}

	public final void setDuration(final Long duration) {
		this.duration = duration;
	}

	public final boolean isShuffle() {
		return shuffle;
	}

	public final void setShuffle(final boolean shuffle) {
		this.shuffle = shuffle;
	}

	public final boolean isRepeat() {
		return repeat;
	}

	public final void setRepeat(final boolean repeat) {
		this.repeat = repeat;
	}

	public final Playlist getQueue() {
		return queue;
	}

	public final StationType getType() {
		return type;
	}
}
