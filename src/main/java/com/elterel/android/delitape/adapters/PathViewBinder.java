/*
 * Shows the last path segment of the DATA column in the pathText view. Other views go to the
 * adapter's own binding.
 */
package com.elterel.android.delitape.adapters;

import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.widget.SimpleCursorAdapter.ViewBinder;
import android.view.View;
import android.widget.TextView;

import com.elterel.android.resources.IdResources;

public final class PathViewBinder implements ViewBinder
{
	@Override
	public final boolean setViewValue(View view, Cursor cursor, int columnIndex)
	{
		boolean rv = false;
		
		if ( view.getId() == IdResources.pathText )
		{
			rv = true;
			TextView dataView = (TextView) view;
			int dataColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
			String data = cursor.getString(dataColumn);
			// lastIndexOf keeps the slash, so "/sdcard/Music/song.mp3" becomes "/song.mp3". A
			// value with no slash, or a null value, is shown unchanged.
			int slashIndex = data != null ? data.lastIndexOf("/") : -1;
			String label = data;
			if ( data != null && slashIndex != -1 )
			{
				label = data.substring(slashIndex);
			}
			dataView.setText(label);
		}
		
		return rv;
	}
}
