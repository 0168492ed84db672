/*
 * Binds an album-list row. Only the view with id albumText is filled, using the ALBUM column of
 * the current cursor row.
 */
package com.elterel.android.delitape.adapters;

import android.database.Cursor;
import android.provider.MediaStore.Audio.AudioColumns;
import android.support.v4.widget.SimpleCursorAdapter.ViewBinder;
import android.view.View;
import android.widget.TextView;

import com.elterel.android.resources.IdResources;

public final class AlbumViewBinder implements ViewBinder
{
	@Override
	public final boolean setViewValue(View view, Cursor cursor, int columnIndex)
	{
		boolean rv = false;
		
		// The column is looked up by name, so columnIndex is not used. Returning true marks the
		// view as bound; false leaves any other view to the adapter's default binding.
		if ( view.getId() == IdResources.albumText )
		{
			rv = true;
			TextView albumView = (TextView) view;
			int albumCol = cursor.getColumnIndex(AudioColumns.ALBUM);
			String album = cursor.getString(albumCol);
			albumView.setText(album);
		}
		return rv;
	}
}
