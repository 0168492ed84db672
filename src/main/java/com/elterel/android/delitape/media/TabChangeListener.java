/*
 * Tab change listener that holds a MediaActivity reference and takes no action when the tab
 * changes.
 */
package com.elterel.android.delitape.media;

import android.widget.TabHost;

final class TabChangeListener implements TabHost.OnTabChangeListener
{
	final MediaActivity activity;
	
	TabChangeListener(MediaActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onTabChanged(String index)
	{
	}
}
