/*
 * Indexes stations as addStation receives them: by id, by genre, by country and city, in a
 * highlight list picked by id, and in favorites and history lists. Favorites and history are
 * rebuilt from saved " <id>-<time> " strings. Those strings must be given through setFavoriteTimes
 * and setHistoryTimes before stations are added, or no times are restored. The serialize methods
 * write the current lists back into the same format. sortAll is meant to run after loading, to
 * order the name lists and every group; sortFavorites and sortHistory reorder just their list with
 * the play-time and last-played comparators.
 */
package com.elterel.android.delitape.media;

import com.elterel.android.delitape.RadioStation;
import com.elterel.android.delitape.TapeMetadata;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public final class StationLibrary {


	/**
	 * Keyed by station id; getStation and updateStation look stations up with the same key.
	 */
	private SortedMap stationsById;
	/**
	 * Ids are separated by spaces and padded with a space at each end, so that addStation can test
	 * for " id " and match whole ids only: id 56 does not match inside " 5681 ".
	 */
	private String highlightIds;
	private SectionList highlights;
	/**
	 * The saved favorites string, read by addStation and replaced by serializeFavorites;
	 * historyTimes plays the same role for history.
	 */
	private String favoriteTimes;
	private SectionList favorites;
	private String historyTimes;
	private SectionList history;
	private Map genreGroups;
	private SectionList allStations;
	private List genreNames;
	private Map countryGroups;
	private List countryNames;
	private MediaGroups allCountries;

	public StationLibrary(){
		stationsById = new TreeMap();
		highlightIds = " 5681 5669 5682 10307 10262 9198 9100 9315 5357 8427 11431 16 6497 6958 6816 643 5399 8541 6036 7982 8222  4921  6772 6670 7139 6421 9839 8216 11225 11162 7975 5713 6668 11150 5230 5615 8695 195 10619 10257 11191 11172 10123 13047 5991 10775 11253 10921  7029 13049 13064 8227 7930 11368 8721 6679 8147 8431 10742 14 9286 8883 10685 8638 2797 222 7997 9039 10659 10655 11233 12628 7046 8786 10085 7055  3650 6821 7028 8913 8207 7034 6050 8945 10872 2250 13369 11353 6730 10309 7072 10222 9533 8342 7269 9971 10953 9095 10383 ";
		highlights = new SectionList(WebRadioSection.Highlights, null);
		favoriteTimes = "";
		favorites = new SectionList(WebRadioSection.Favorites, null, true);
		historyTimes = "";
		history = new SectionList(WebRadioSection.History, null, true);
		genreGroups = new HashMap();
		genreNames = new LinkedList();
		countryGroups = new HashMap();
		countryNames = new LinkedList();
		// The " >> All >>" genre and country groups receive every station. In Collections.sort its
		// leading space places it ahead of names that begin with letters or digits.
		genreNames.add(" >> All >>");
		allStations = new SectionList(WebRadioSection.Genre, " >> All >>");
		genreGroups.put(" >> All >>", allStations);

		countryNames.add(" >> All >>");
		allCountries = new MediaGroups(" >> All >>");
		countryGroups.put(" >> All >>", allCountries);
	}

	public void addStation(RadioStation s){
		String sid = s.getId();
		stationsById.put(sid, s);

		String genre = s.getGenre();
		String city = s.getSubcategory();
		String country = s.getCategory();
		SectionList sectionList = (SectionList)genreGroups.get(genre);
		if (null == sectionList){
			sectionList = new SectionList(WebRadioSection.Genre, genre);
			genreGroups.put(genre, sectionList);
			genreNames.add(genre);
		}

		sectionList.addItem(s);
		allStations.addItem(s);

		MediaGroups mg = (MediaGroups)countryGroups.get(country);
		if (null == mg){
			mg = new MediaGroups(country);
			countryGroups.put(country, mg);
			countryNames.add(country);
		}

		if (highlightIds.contains(" " + sid + " ")) highlights.addItem(s);
		mg.addItem(city, s);
		allCountries.addItem(city, s);

		// saved entries have the form " <id>-<time> "
		String favoriteId = " " + sid + "-";
		// Restores a saved time. With favoriteTimes " 12-60000 34-5 " and sid "12", the prefix "
		// 12-" is found at 0, the next space is at 9, and substring(4, 9) gives "60000". Text that
		// is not a number makes Long.valueOf throw out of addStation.
		int start = favoriteTimes.indexOf(favoriteId);
		if (start != -1){
			int end = favoriteTimes.indexOf(" ", start + favoriteId.length());
			if (end != -1 && end > start){
				s.setPlayTime(Long.valueOf(favoriteTimes.substring(start + favoriteId.length(), end)));
				favorites.addItem(s);
			}
		}

		// History entries use the same " <id>-" prefix, so the prefix built for favorites is
		// reused here.
		start = historyTimes.indexOf(favoriteId);
		if (start != -1){
			int end = historyTimes.indexOf(" ", start + favoriteId.length());
			if (end != -1 && end > start){
				s.setLastPlayed(Long.valueOf(historyTimes.substring(start + favoriteId.length(), end)));
				history.addItem(s);
			}
		}
	}

	/**
	 * The event's title is used as the key into the id map. Returns null and changes nothing when
	 * no station matches.
	 */
	public RadioStation updateStation(TapeMetadata stationEvent) {

		RadioStation s = (RadioStation)stationsById.get(stationEvent.getTitle());
		if (null !=s){
			s.update(stationEvent);
		}

		return s;
	}

	public RadioStation getStation(String idOrTitle){
		return (RadioStation)stationsById.get(idOrTitle);
	}

	public Collection getHighlights(){
		return highlights.getItems();
	}

	/**
	 * Only stations already in the library are added; addHistory applies the same check.
	 */
	public void addFavorite(RadioStation selectedStation) {
		if (null != stationsById.get(selectedStation.getId())){
			favorites.addItem(selectedStation);
		}
	}

	public Collection getFavorites(){
		return favorites.getItems();
	}

	public void addHistory(RadioStation selectedStation) {
		if (null != stationsById.get(selectedStation.getId())){
			history.addItem(selectedStation);
		}
	}

	public Collection getHistory(){
		return history.getItems();
	}


	public Collection getGenreStations(String genre){
		SectionList sectionList = (SectionList)genreGroups.get(genre);
		if (null != sectionList){
			return sectionList.getItems();
		} else {
			return new LinkedList();
		}
	}

	public Collection getCityNames(String country){
		MediaGroups mg = (MediaGroups)countryGroups.get(country);
		if (null != mg){
			return mg.getKeys();
		} else {
			return new LinkedList();
		}
	}

	public Collection getStations(String country, String city){
		// An empty country gives null, but an empty city gives an empty list, so callers must
		// handle both.
		if (null == country || 0 == country.length()) return null;
		if (null == city || 0 == city.length()) return new LinkedList();

		MediaGroups mg = (MediaGroups)countryGroups.get(country);
		if (null == mg){
			return new LinkedList();
		}
		SectionList sectionList = mg.getGroup(city);
		if (null == sectionList){
			return new LinkedList();
		}
		return sectionList.getItems();
	}

	/**
	 * Returns the internal list itself, so a change made by a caller changes the library's list.
	 */
	public List getGenreNames(){
		return genreNames;
	}

	public List getCountryNames(){
		return countryNames;
	}


	/**
	 * Country and genre names are sorted before each group refreshes or sorts its own items.
	 * Favorites and history are then reordered by their own comparators.
	 */
	public void sortAll(){

		Collections.sort(countryNames);
		Iterator iter = countryGroups.values().iterator();
		while (iter.hasNext()){
			MediaGroups mg = (MediaGroups)iter.next();
			mg.refreshAll();
		}

		Collections.sort(genreNames);
		iter = genreGroups.values().iterator();
		while (iter.hasNext()){
			SectionList mg = (SectionList)iter.next();
			mg.sortItems();
		}

		sortFavorites();
		sortHistory();
	}

	public void sortFavorites(){
		favorites.sortItems(new PlayTimeComparator());
	}

	public void sortHistory(){
		history.sortItems(new LastPlayedComparator());
	}

	public String serializeFavorites(){

		// Each station adds " id-time ", so neighbouring entries are split by two spaces, for
		// example " 12-60000  34-5 ". addStation finds an entry by its leading " id-" and its next
		// space, so it reads this format.
		StringBuffer sb = new StringBuffer();
		Iterator iter = favorites.getItems().iterator();
		while(iter.hasNext()){
			RadioStation s = (RadioStation)iter.next();
			sb.append(" ");
			sb.append(s.getId());
			sb.append("-");
			sb.append(s.getPlayTime());
			sb.append(" ");
		}
		// The result is kept in favoriteTimes as well as returned, so stations added later pick up
		// these times.
		favoriteTimes = sb.toString();
		return favoriteTimes;
	}

	public void setFavoriteTimes(String saved){
		favoriteTimes = saved;
	}

	public String serializeHistory(){

		StringBuffer sb = new StringBuffer();
		Iterator iter = history.getItems().iterator();
		while(iter.hasNext()){
			RadioStation s = (RadioStation)iter.next();
			sb.append(" ");
			sb.append(s.getId());
			sb.append("-");
			sb.append(s.getLastPlayed());
			sb.append(" ");
		}
		historyTimes = sb.toString();
		return historyTimes;
	}

	public void setHistoryTimes(String saved){
		historyTimes = saved;
	}
}
