package com.elterel.android.delitape.media;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Gives each tab an empty view; the pages themselves are shown by the pager.
 */
final class DummyTabFactory implements TabHost.TabContentFactory
{
	private final Context context;
	
	DummyTabFactory(Context context)
	{
		this.context = context;
	}
	
	@Override
	public final View createTabContent(String tag)
	{
		// The tag is ignored; each call returns a new blank view.
		return new View(context);
	}
}
