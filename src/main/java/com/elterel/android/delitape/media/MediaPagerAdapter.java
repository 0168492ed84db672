/*
 * Feeds one pager with the pages of every tab's PageStack and keeps it in step with the tab host.
 * The pager translates between its flat position and a tab plus an index within that tab.
 * tabGroups is indexed by tab, so its order must match the order of addTab calls. applyFilter
 * writes a filter into the next page's title and sets filterPending; the next setPrimaryItem
 * applies it to that fragment and reloads its data.
 */
package com.elterel.android.delitape.media;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MediaViewPager;
import android.support.v4.view.MediaViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

public final class MediaPagerAdapter extends FragmentPagerAdapter implements
		OnPageChangeListener, TabHost.OnTabChangeListener
{
	private final Context context;
	private final TabHost tabHost;
	private final MediaViewPager pager;
	/**
	 * One PageStack per tab, at the same index as the tab host's tabs.
	 */
	private final ArrayList tabGroups = new ArrayList();
	/**
	 * Set by applyFilter and cleared by the next setPrimaryItem, whether or not the filter was
	 * applied.
	 */
	private boolean filterPending = false;
	
	/**
	 * Registers itself as tab listener, pager adapter and page listener, so it must be built after
	 * tabHost.setup() and before any addTab.
	 */
	public MediaPagerAdapter(FragmentActivity activity, TabHost tabHost,
			MediaViewPager pager)
	{
		super(activity.getSupportFragmentManager());
		this.context = activity;
		this.tabHost = tabHost;
		this.pager = pager;
		this.tabHost.setOnTabChangedListener(this);
		this.pager.setAdapter(this);
		this.pager.setOnPageChangeListener(this);
	}
	
	/***************** ADAPTER METHODS ******************/
	public final void addTab(TabHost.TabSpec tabSpec, PageStack page)
	{
	    tabSpec.setContent(new DummyTabFactory(context));
	    tabGroups.add(page);
	    tabHost.addTab(tabSpec);
	    // Lets the pager re-query getCount after each tab is added.
	    notifyDataSetChanged();
	}
	
	@Override
	public final int getCount()
	{
		// The page total comes from the pager, not from tabGroups.
		return pager.getNumPages();
	}
	
	@Override
	public final Fragment getItem(int position)
	{
		// Maps the flat position to its tab's stack and index, then builds a new fragment of the
		// page's class with the page Bundle as arguments. An out-of-range index is only logged
		// before the page is requested.
		int tab = pager.getTab(position);
		PageStack stack = (PageStack) tabGroups.get(tab);
		
		int indexInTab = pager.getIndexInTab(position);
		if ( stack.getPageCount() <= indexInTab )
			Log.e(MediaActivity.logTag, "invalid index: " + indexInTab);
		
		MediaPage media = stack.getPage(indexInTab);
		return Fragment.instantiate(context, media.pageClass.getName(), media.arguments);
	}
	
	/***************** ON TAB CHANGE ******************/
	@Override
	public final void onTabChanged(String tabId)
	{
		int currentTabIndex = tabHost.getCurrentTab();
		
		// Switching tabs shows that tab's first page, not the page last viewed in it; a swipe that
		// already reached a page of this tab stays there.
		if ( pager.getTab(pager.getCurrentItem()) != currentTabIndex )
			pager.setCurrentItem(pager.getPagerPosition(currentTabIndex, 0));
		
		// When the first tab is added, TabHost selects it and calls here with a single tab in the
		// widget, and that case is not saved.
		int tabCount = tabHost.getTabWidget().getChildCount();
		if ( tabCount > 1 )
			((MediaActivity) context).saveTabIndex(currentTabIndex);
	}
	
	/***************** ON PAGE CHANGE ******************/
	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels)
	{
	}
	
	@Override
	public final void onPageSelected(int position)
	{
		// Syncs the tab bar to a swiped page. Descendant focus is blocked while the tab is set, so
		// the tab indicator does not take focus from the pager, and is then restored. The
		// resulting onTabChanged sees the pager already on this tab and leaves it in place.
		TabWidget widget = tabHost.getTabWidget();
		int oldFocusability = widget.getDescendantFocusability();
		widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		int tabIndex = pager.getTab(position);
		tabHost.setCurrentTab(tabIndex);
		widget.setDescendantFocusability(oldFocusability);
	}
	
	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}
	
	public final void applyFilter(String filter)
	{
		// Acts only when the current tab's stack has a page after the current one. In the two-page
		// album tab at index 0 it moves to index 1; at index 1 nothing happens and the filter is
		// dropped.
		int currentTab = tabHost.getCurrentTab();
		int currentIndex = pager.getCurrentItem();
		int currentTabIndex = pager.getIndexInTab(currentIndex);
		
		PageStack stack = (PageStack) tabGroups.get(currentTab);

		if ( stack.getPageCount() > (currentTabIndex + 1) )
		{
			stack.getPage(currentTabIndex + 1).setTitle(filter);
			filterPending = true;
			pager.setCurrentItem(pager.getPagerPosition(currentTab, currentTabIndex) + 1);
		}
	}
	
	@Override
	public final void setPrimaryItem(ViewGroup container, int position, Object object)
	{
		super.setPrimaryItem(container, position, object);
		
		// Applies a pending filter once: it is read back from the page's title, set on the
		// fragment, and the fragment's loader is restarted with the fragment as callbacks.
		if ( !filterPending || !(object instanceof MediaListFragment) )
		{
			// no filter to apply
		}
		else
		{
			MediaListFragment filterable = (MediaListFragment) object;
			int tab = pager.getTab(position);
			int tabPosition = pager.getIndexInTab(position);
			PageStack pageStack = (PageStack) tabGroups.get(tab);
			String filter = pageStack.getPage(tabPosition).getTitle();
			filterable.setFilter(filter);
			filterable.getLoaderManager().restartLoader(
					filterable.getLoaderId(), null, filterable);
		}
		
		filterPending = false;
	}
	
	public final boolean goToPreviousPage()
	{
		// The code treats one tab's pages as consecutive pager positions, so position minus one is
		// the previous page. At index 0 it returns false and leaves the pager where it is.
		int scrollPage = pager.getCurrentItem();
		int selectedPage = pager.getIndexInTab(scrollPage);
		
		if ( selectedPage > 0 )
		{
			pager.setCurrentItem(scrollPage - 1);
			return true;
		}
		else
			return false;
	}
}
