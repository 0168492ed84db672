package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pager of the media browser. Its positions run through the pages of every tab in tab order
 * (tab 0's stack, then tab 1's, ...), so a swipe past a tab's last page reaches the next tab.
 * The page counts per tab are the stacks MediaActivity builds, in the same tab order.
 */
public class MediaViewPager extends ViewPager
{
	/**
	 * Pages per tab: album, artist, title, playlist, folder, then highlights, favorites, history,
	 * genre and location.
	 */
	private static final int[] pagesPerTab = { 2, 3, 1, 2, 2, 1, 1, 1, 2, 3 };
	
	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener
	{
	}
	
	public MediaViewPager(Context context)
	{
		super(context);
	}
	
	public MediaViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public int getNumPages()
	{
		// The position of page 0 of the tab one past the last is the sum of all counts, here
		// 2+3+1+2+2+1+1+1+2+3 = 18.
		return getPagerPosition(pagesPerTab.length, 0);
	}
	
	/**
	 * Positions past the last page belong to the last tab.
	 */
	public int getTab(int position)
	{
		int tab = 0;
		// Example: position 6 subtracts 2, 3 and 1 and stops at tab 3 with 0 left, so it is tab 3,
		// index 0.
		while ( tab < pagesPerTab.length - 1 && position >= pagesPerTab[tab] )
		{
			position -= pagesPerTab[tab];
			tab++;
		}
		return tab;
	}
	
	public int getIndexInTab(int position)
	{
		return position - getPagerPosition(getTab(position), 0);
	}
	
	public int getPagerPosition(int tab, int indexInTab)
	{
		int position = indexInTab;
		// Neither tab nor indexInTab is checked against pagesPerTab: an index past a tab's count
		// lands in a later tab's range.
		for ( int i = 0; i < tab; i++ )
		{
			position += pagesPerTab[i];
		}
		return position;
	}
}
