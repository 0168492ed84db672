/*
 * Analytics parameter keys, each optionally carrying the list of values it may take.
 */
package com.elterel.android.delitape.analytics;

public enum ParamKey
{
	tapeId(null),
	totalUsageDuration(null),
	clickedItem("logo,text"),
	productId(null),
	searchTerm(null),
	adNetworkId("Admob,iAds"),
	musicSource("mp3,webstream"),
	newRepeatState("all,song,off"),
	newShuffleState("all,song,off"),
	loggedIn("true,false"),
	error("true,false"),
	shared("true,false"),
	cancelled("true,false"),
	daysSinceFirstUse(null),
	stationId(null),
	stationName(null);
	
	// allowed values, parsed from a comma separated list
	String[] options = new String[]{};
	
	/**
	 * Spaces are stripped before splitting, so "all, song" yields {"all", "song"}. A null list
	 * leaves options as the empty array.
	 */
	ParamKey ( String values )
	{
		if ( values != null )
		{
			String oneLine = values.replaceAll(" ", "");
			this.options = oneLine.split(",");
		}
	}
}
