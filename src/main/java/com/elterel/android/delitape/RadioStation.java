package com.elterel.android.delitape;

import java.util.LinkedList;
import java.util.List;

/**
 * A web radio station read from the station list (AppSettings.loadRadioStations), with its
 * streams, play time and last played time; equal by id and ordered by title.
 */
public final class RadioStation implements Comparable<RadioStation> {
	/**
	 * Any field may be null: hashCode and equals accept a null id, but compareTo needs non-null
	 * titles.
	 */
	private final String id, title, country, description, genre, city;
	// stream metadata: the station id as title and the stream URL as artist
	private final List<TapeMetadata> streams = new LinkedList<TapeMetadata>();
	private long playTime = 0, lastPlayed = 0;

	// Columns 0, 1, 3, 4, 5, 6, 7, 8, 11, 12, 13 of a row; homepage, language, listeners, rating and
	// last checked are not used.
	public RadioStation(String id, String title, String country, String description, String genre,
			String homepage, String language, String city, String listeners, String rating, String lastChecked) {
		this.id = id;
		this.title = title;
		this.country = country;
		this.description = description;
		this.genre = genre;
		this.city = city;
	}

	public final String getId() {
		return id;
	}

	public final String getTitle() {
		return title;
	}

	public final String getDescription() {
		return description;
	}

	public final String getGenre() {
		return genre;
	}

	/**
	 * Category and subcategory return country and city, so grouping by either pair gives the same
	 * result.
	 */
	public final String getCategory() {
		return country;
	}

	public final String getCountry() {
		return country;
	}

	public final String getSubcategory() {
		return city;
	}

	public final String getCity() {
		return city;
	}

	public final long getPlayTime() {
		return playTime;
	}

	public final void setPlayTime(long playTime) {
		this.playTime = playTime;
	}

	public final long getLastPlayed() {
		return lastPlayed;
	}

	public final void setLastPlayed(long lastPlayed) {
		this.lastPlayed = lastPlayed;
	}

	/**
	 * Each call appends, so a stream passed twice is listed twice.
	 */
	public final void update(TapeMetadata stream) {
		streams.add(stream);
	}

	/**
	 * The list itself is returned, so callers that add or remove entries change this station's
	 * streams.
	 */
	public final List<TapeMetadata> getStreams() {
		return streams;
	}

	@Override
	public final int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof RadioStation)) {
			return false;
		}
		String other = ((RadioStation) obj).id;
		return id == null ? other == null : id.equals(other);
	}

	@Override
	public final int compareTo(RadioStation other) {
		// Ordered by title but equal by id: two stations with one title compare as 0 without being
		// equal, so a sorted set keeps only one of them.
		return title.compareTo(other.title);
	}
}
