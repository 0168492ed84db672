/*
 * Media picker screen that builds ten tabs, five for local files and five for web radio, each
 * backed by a stack of list pages that a MediaPagerAdapter lays out in one pager. The mp3 and
 * radio toggles show one group of tabs and hide the other. The tab last used in each group, plus
 * the overall last tab, is kept in AppSettings so it survives restarts. Back steps to the previous
 * page in the current tab before closing. When a fragment reports a chosen item, the activity
 * returns it as a result Intent and finishes.
 */
package com.elterel.android.delitape.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MediaViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.elterel.android.delitape.StationType;
import com.elterel.android.delitape.AppSettings;
import com.elterel.android.resources.AnimationResources;
import com.elterel.android.resources.DrawableResources;
import com.elterel.android.resources.IdResources;
import com.elterel.android.resources.LayoutResources;
import com.elterel.android.resources.StringResources;

public class MediaActivity extends FragmentActivity implements View.OnTouchListener
{
	/**
	 * Also used by MediaPagerAdapter as its log tag.
	 */
	static final String logTag = MediaActivity.class.getSimpleName();
	
	private TabHost tabHost;
	private MediaViewPager viewPager;
	private MediaPagerAdapter pagerAdapter;
	private RelativeLayout mp3ToggleView;
	private RelativeLayout radioToggleView;
	
	/**
	 * Bundle and result-Intent key for the list type a page shows, while tabKey holds the category
	 * of the tab the page sits in. Both are set on every page built in onCreate and read back into
	 * the result by finishWithItem.
	 */
	public static String pageTypeKey = "pageType";
	public static String tabKey = "tab";
	
	/**
	 * Index of the first radio tab. It equals the number of mp3 tabs added before it in onCreate,
	 * and the toggles assume five tabs per group starting at each offset.
	 */
	public static int radioTabOffset = 5;
	public static int mp3TabOffset = 0;
	
	/**
	 * Tab order matters: the five local tabs are added first at indices 0 to 4, then the five
	 * radio tabs at 5 to 9, matching the two offsets. tabHost.setup() must run before any addTab.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutResources.mediaActivity);
		
		mp3ToggleView = (RelativeLayout) this.findViewById(IdResources.mp3Toggle);
		radioToggleView = (RelativeLayout) this.findViewById(IdResources.radioToggle);
		
		this.tabHost = (TabHost) this.findViewById(android.R.id.tabhost);
		tabHost.setup();
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
		
		this.viewPager = (MediaViewPager) this.findViewById(IdResources.mediaPager);
		// The adapter constructor registers itself on the tab host and the pager, so it must exist
		// before the tabs are added.
		this.pagerAdapter = new MediaPagerAdapter(this, tabHost, viewPager);
		
		// Each stack lists its drill-down pages in order: here the album list, then the titles of
		// the picked album. Both Bundles carry the same tabKey and differ only in pageTypeKey.
		PageStack albumPages = new PageStack("album");
		Bundle albumArgs = new Bundle();
		albumArgs.putSerializable(tabKey, MediaCategory.album);
		albumArgs.putSerializable(pageTypeKey, MediaCategory.album);
		albumPages.addPage(new MediaPage(MediaListFragment.class, albumArgs));
		Bundle albumArgs2 = new Bundle();
		albumArgs2.putSerializable(tabKey, MediaCategory.album);
		albumArgs2.putSerializable(pageTypeKey, MediaCategory.title);
		albumPages.addPage(new MediaPage(MediaListFragment.class, albumArgs2));
		pagerAdapter.addTab(tabHost.newTabSpec(albumPages.getName()).setIndicator(getString(StringResources.albumTab)), albumPages);
		
		// The artist tab drills three levels: artists, then their albums, then titles.
		PageStack artistPages = new PageStack("artist");
		Bundle artArgs = new Bundle();
		artArgs.putSerializable(tabKey, MediaCategory.artist);
		artArgs.putSerializable(pageTypeKey, MediaCategory.artist);
		artistPages.addPage(new MediaPage(MediaListFragment.class, artArgs));
		Bundle artArgs3 = new Bundle();
		artArgs3.putSerializable(tabKey, MediaCategory.artist);
		artArgs3.putSerializable(pageTypeKey, MediaCategory.album);
		artistPages.addPage(new MediaPage(MediaListFragment.class, artArgs3));
		Bundle artArgs2 = new Bundle();
		artArgs2.putSerializable(tabKey, MediaCategory.artist);
		artArgs2.putSerializable(pageTypeKey, MediaCategory.title);
		artistPages.addPage(new MediaPage(MediaListFragment.class, artArgs2));
		pagerAdapter.addTab(tabHost.newTabSpec(artistPages.getName()).setIndicator(getString(StringResources.artistTab)), artistPages);
		
		PageStack titlePages = new PageStack("title");
		Bundle titleArgs = new Bundle();
		titleArgs.putSerializable(tabKey, MediaCategory.title);
		titleArgs.putSerializable(pageTypeKey, MediaCategory.title);
		titlePages.addPage(new MediaPage(MediaListFragment.class, titleArgs));
		pagerAdapter.addTab(tabHost.newTabSpec(titlePages.getName()).setIndicator(getString(StringResources.titleTab)), titlePages);
		
		PageStack plstPages = new PageStack("playlist");
		Bundle pArgs = new Bundle();
		pArgs.putSerializable(tabKey, MediaCategory.playlist);
		pArgs.putSerializable(pageTypeKey, MediaCategory.playlist);
		plstPages.addPage(new MediaPage(MediaListFragment.class, pArgs));
		Bundle pArgs2 = new Bundle();
		pArgs2.putSerializable(tabKey, MediaCategory.playlist);
		pArgs2.putSerializable(pageTypeKey, MediaCategory.title);
		plstPages.addPage(new MediaPage(MediaListFragment.class, pArgs2));
		pagerAdapter.addTab(tabHost.newTabSpec(plstPages.getName()).setIndicator(getString(StringResources.playlistTab)), plstPages);
		
		PageStack folderPages = new PageStack("folder");
		Bundle fArgs = new Bundle();
		fArgs.putSerializable(tabKey, MediaCategory.folder);
		fArgs.putSerializable(pageTypeKey, MediaCategory.folder);
		folderPages.addPage(new MediaPage(MediaListFragment.class, fArgs));
		Bundle fArgs2 = new Bundle();
		fArgs2.putSerializable(tabKey, MediaCategory.folder);
		fArgs2.putSerializable(pageTypeKey, MediaCategory.title);
		folderPages.addPage(new MediaPage(MediaListFragment.class, fArgs2));
		pagerAdapter.addTab(tabHost.newTabSpec(folderPages.getName()).setIndicator(getString(StringResources.folderTab)), folderPages);
		
		// Highlights, favorites and history each hold a single page, so applyFilter finds no next
		// page to move to on those tabs.
		PageStack webRadioHighlightsPages = new PageStack("highlights");
		Bundle rArgs1 = new Bundle();
		rArgs1.putSerializable(tabKey, MediaCategory.webRadioHighlights);
		rArgs1.putSerializable(pageTypeKey, MediaCategory.webRadioHighlights);
		webRadioHighlightsPages.addPage(new MediaPage(MediaListFragment.class, rArgs1));
		pagerAdapter.addTab(tabHost.newTabSpec(webRadioHighlightsPages.getName()).setIndicator(getString(StringResources.highlightsTab)), webRadioHighlightsPages);
		
		PageStack webRadioFavoritesPages = new PageStack("favorites");
		Bundle rArgs2 = new Bundle();
		rArgs2.putSerializable(tabKey, MediaCategory.webRadioFavorites);
		rArgs2.putSerializable(pageTypeKey, MediaCategory.webRadioFavorites);
		webRadioFavoritesPages.addPage(new MediaPage(MediaListFragment.class, rArgs2));
		pagerAdapter.addTab(tabHost.newTabSpec(webRadioFavoritesPages.getName()).setIndicator(getString(StringResources.favoritesTab)), webRadioFavoritesPages);
		
		PageStack webRadioHistoryPages = new PageStack("history");
		Bundle rArgs3 = new Bundle();
		rArgs3.putSerializable(tabKey, MediaCategory.webRadioHistory);
		rArgs3.putSerializable(pageTypeKey, MediaCategory.webRadioHistory);
		webRadioHistoryPages.addPage(new MediaPage(MediaListFragment.class, rArgs3));
		pagerAdapter.addTab(tabHost.newTabSpec(webRadioHistoryPages.getName()).setIndicator(getString(StringResources.historyTab)), webRadioHistoryPages);
		
		PageStack webRadioGenrePages = new PageStack("genre");
		Bundle rgArgs1 = new Bundle();
		rgArgs1.putSerializable(tabKey, MediaCategory.webRadioGenre);
		rgArgs1.putSerializable(pageTypeKey, MediaCategory.webRadioGenre);
		webRadioGenrePages.addPage(new MediaPage(MediaListFragment.class, rgArgs1));
		Bundle rgArgs2 = new Bundle();
		rgArgs2.putSerializable(tabKey, MediaCategory.webRadioGenre);
		rgArgs2.putSerializable(pageTypeKey, MediaCategory.webRadioStations);
		webRadioGenrePages.addPage(new MediaPage(MediaListFragment.class, rgArgs2));
		pagerAdapter.addTab(tabHost.newTabSpec(webRadioGenrePages.getName()).setIndicator(getString(StringResources.genreTab)), webRadioGenrePages);
		
		// Location drills countries, then cities, then stations, all tagged with the countries
		// category as their tab.
		PageStack webRadioLocationPages = new PageStack("location");
		Bundle rbArgs1 = new Bundle();
		rbArgs1.putSerializable(tabKey, MediaCategory.webRadioCountries);
		rbArgs1.putSerializable(pageTypeKey, MediaCategory.webRadioCountries);
		webRadioLocationPages.addPage(new MediaPage(MediaListFragment.class, rbArgs1));
		Bundle rbArgs2 = new Bundle();
		rbArgs2.putSerializable(tabKey, MediaCategory.webRadioCountries);
		rbArgs2.putSerializable(pageTypeKey, MediaCategory.webRadioCities);
		webRadioLocationPages.addPage(new MediaPage(MediaListFragment.class, rbArgs2));
		Bundle rbArgs3 = new Bundle();
		rbArgs3.putSerializable(tabKey, MediaCategory.webRadioCountries);
		rbArgs3.putSerializable(pageTypeKey, MediaCategory.webRadioStations);
		webRadioLocationPages.addPage(new MediaPage(MediaListFragment.class, rbArgs3));
		pagerAdapter.addTab(tabHost.newTabSpec(webRadioLocationPages.getName()).setIndicator(getString(StringResources.locationTab)), webRadioLocationPages);
		
		if ( savedInstanceState != null )
		{
			this.restoreSavedTab();
		}
	}
	
	/**
	 * Reselects the tab stored in AppSettings and shows the matching group. In radio mode an mp3
	 * index is raised to the first radio tab, so saved tab 2 becomes 5. The toggle call then
	 * re-saves indices and selects that group's remembered tab, which can differ from tabIndex.
	 */
	private void restoreSavedTab()
	{
		int tabIndex = AppSettings.getInstance().getLastTab();
		
		if ( AppSettings.getInstance().getMode() == StationType.Radio &&
				tabIndex < radioTabOffset )
		{
			tabIndex = radioTabOffset;
		}
		tabHost.setCurrentTab(tabIndex);
		
		if ( tabIndex < radioTabOffset )
		{
			this.onMp3Click(null);
		}
		else
		{
			this.onRadioClick(null);
		}
	}
	
	/**
	 * The tab is stored in AppSettings, not in outState. The null check skips saving when no tab
	 * host has been found.
	 */
	public void onSaveInstanceState(Bundle outState)
	{
		if ( tabHost != null )
		{
			saveTabIndex(tabHost.getCurrentTab());
		}
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Runs on every resume, including the first one after onCreate, so the toggle state and the
	 * current tab follow AppSettings each time.
	 */
	public void onResume()
	{
		super.onResume();
		this.restoreSavedTab();
	}
	
	/**
	 * Tab state is not read from the Bundle here; restoreSavedTab takes it from AppSettings
	 * instead.
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * Shows the five mp3 tabs and hides the five radio tabs. The hard-coded +0 to +4 must match
	 * the tab counts added in onCreate. v is not read, which lets restoreSavedTab pass null.
	 */
	public void onMp3Click(View v)
	{
		mp3ToggleView.setBackgroundResource(DrawableResources.toggleActive);
		radioToggleView.setBackgroundResource(DrawableResources.toggleInactive);
		
		tabHost.getTabWidget().getChildAt(radioTabOffset + 0).setVisibility(View.GONE);
		tabHost.getTabWidget().getChildAt(radioTabOffset + 1).setVisibility(View.GONE);
		tabHost.getTabWidget().getChildAt(radioTabOffset + 2).setVisibility(View.GONE);
		tabHost.getTabWidget().getChildAt(radioTabOffset + 3).setVisibility(View.GONE);
		tabHost.getTabWidget().getChildAt(radioTabOffset + 4).setVisibility(View.GONE);
		
		tabHost.getTabWidget().getChildAt(mp3TabOffset + 0).setVisibility(View.VISIBLE);
		tabHost.getTabWidget().getChildAt(mp3TabOffset + 1).setVisibility(View.VISIBLE);
		tabHost.getTabWidget().getChildAt(mp3TabOffset + 2).setVisibility(View.VISIBLE);
		tabHost.getTabWidget().getChildAt(mp3TabOffset + 3).setVisibility(View.VISIBLE);
		tabHost.getTabWidget().getChildAt(mp3TabOffset + 4).setVisibility(View.VISIBLE);
		tabHost.getTabWidget().invalidate();
		
		// Saving the current tab first records where the radio group was left; for example, tab 7
		// becomes the remembered radio tab. The remembered mp3 tab is then selected and saved as
		// the last tab.
		saveTabIndex(tabHost.getCurrentTab());
		int tabIndex = AppSettings.getInstance().getLastMp3Tab(mp3TabOffset);
		tabHost.setCurrentTab(tabIndex);
		saveTabIndex(tabIndex);
	}
	
	/**
	 * Mirror of onMp3Click: radio tabs become visible and mp3 tabs are removed from the layout.
	 */
	public void onRadioClick(View v)
	{
		mp3ToggleView.setBackgroundResource(DrawableResources.toggleInactive);
		radioToggleView.setBackgroundResource(DrawableResources.toggleActive);
		
		tabHost.getTabWidget().getChildAt(radioTabOffset + 0).setVisibility(View.VISIBLE);
		tabHost.getTabWidget().getChildAt(radioTabOffset + 1).setVisibility(View.VISIBLE);
		tabHost.getTabWidget().getChildAt(radioTabOffset + 2).setVisibility(View.VISIBLE);
		tabHost.getTabWidget().getChildAt(radioTabOffset + 3).setVisibility(View.VISIBLE);
		tabHost.getTabWidget().getChildAt(radioTabOffset + 4).setVisibility(View.VISIBLE);
		
		tabHost.getTabWidget().getChildAt(mp3TabOffset + 0).setVisibility(View.GONE);
		tabHost.getTabWidget().getChildAt(mp3TabOffset + 1).setVisibility(View.GONE);
		tabHost.getTabWidget().getChildAt(mp3TabOffset + 2).setVisibility(View.GONE);
		tabHost.getTabWidget().getChildAt(mp3TabOffset + 3).setVisibility(View.GONE);
		tabHost.getTabWidget().getChildAt(mp3TabOffset + 4).setVisibility(View.GONE);
		tabHost.getTabWidget().invalidate();
		
		// Records the mp3 tab being left, then selects the remembered radio tab and saves it as
		// the last tab.
		saveTabIndex(tabHost.getCurrentTab());
		int tabIndex = AppSettings.getInstance().getLastRadioTab(radioTabOffset);
		tabHost.setCurrentTab(tabIndex);
		saveTabIndex(tabIndex);
	}
	
	/**
	 * Returns false, so touch events are never consumed here and go on to the view's own handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return false;
	}
	
	/**
	 * Files the index under the group it belongs to and always updates the last tab. A negative
	 * mp3 value is stored as 0, and the radio value is capped at the adapter's getCount() minus
	 * one, while lastTab is stored unclamped. MediaPagerAdapter also calls this on tab changes.
	 */
	void saveTabIndex(int tabIndex)
	{
		AppSettings settings = AppSettings.getInstance();
		if ( tabIndex < radioTabOffset )
		{
			settings.setLastMp3Tab(Math.max(0, tabIndex));
		}
		else
		{
			settings.setLastRadioTab(Math.min(pagerAdapter.getCount() - 1, tabIndex));
		}
		settings.setLastTab(tabIndex);
	}
	
	/**
	 * Back first walks one page back within the current tab's stack. Only on a tab's first page
	 * does it close the activity.
	 */
	public void onBackPressed()
	{
		if ( !pagerAdapter.goToPreviousPage() )
		{
			super.onBackPressed();
		}
	}
	
	/***************** PUBLIC API ******************/
	public final void applyFilter(String filter)
	{
		// The adapter stores the filter as the next page's title and moves there, where it becomes
		// that list's filter.
		pagerAdapter.applyFilter(filter);
	}
	
	/**
	 * Hands the pick back to the caller with RESULT_OK. The extras are the row id, the list
	 * position, both categories of the fragment's page, and its current filter as mediaId.
	 * overridePendingTransition must follow finish() directly for the exit animation to apply.
	 */
	public final void finishWithItem(final MediaListFragment f, final long rowId, final int pos)
	{
		Intent safeIntent = new Intent();
		safeIntent.putExtra("row_id", rowId);
		safeIntent.putExtra("pos", pos);
		safeIntent.putExtra(MediaActivity.tabKey, f.getPrimaryType());
		safeIntent.putExtra(MediaActivity.pageTypeKey, f.getSecondaryType());
		safeIntent.putExtra("mediaId", f.getFilter());
		setResult(Activity.RESULT_OK, safeIntent);
		
		this.finish();
		overridePendingTransition(AnimationResources.finishEnter, AnimationResources.finishExit);
	}
	
	/**
	 * Same result as finishWithItem, with the usdId string added as one more extra.
	 */
	public final void finishWithItemAndUsdId(final MediaListFragment f, final String usdId,
			final long rowId, final int pos)
	{
		Intent safeIntent = new Intent();
		safeIntent.putExtra("row_id", rowId);
		safeIntent.putExtra("pos", pos);
		safeIntent.putExtra(MediaActivity.tabKey, f.getPrimaryType());
		safeIntent.putExtra(MediaActivity.pageTypeKey, f.getSecondaryType());
		safeIntent.putExtra("mediaId", f.getFilter());
		safeIntent.putExtra("usdId", usdId);
		setResult(Activity.RESULT_OK, safeIntent);
		
		this.finish();
		overridePendingTransition(AnimationResources.finishEnter, AnimationResources.finishExit);
	}
}
