/*
 * Fixed set of analytics event names, one constant per tracked action, with no fields or behavior
 * of their own.
 */
package com.elterel.android.delitape.analytics;

public enum Event
{
	visibleTape,
	tapeSwitch,
	inAppPurchaseStarted,
	inAppPurchaseFinished,
	adClick,
	buyMusicAction,
	changeRepeatModeAction,
	changeShuffleModeAction,
	showShareMenu,
	twitterShareClicked,
	twitterShareFinished,
	facebookShareClicked,
	facebookShareFinished,
	otherShareClicked,
	chosenMusic,
	streamedStationFor1min
}
