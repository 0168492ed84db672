/*
 * Fills the artistText view from the current row's ARTIST column. Every other view is left to
 * SimpleCursorAdapter's own binding.
 */
package com.elterel.android.delitape.adapters;

import android.database.Cursor;
import android.provider.MediaStore.Audio.AudioColumns;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.elterel.android.resources.IdResources;

public final class ArtistViewBinder implements SimpleCursorAdapter.ViewBinder
{
	@Override
	public final boolean setViewValue(View view, Cursor cursor, int columnIndex)
	{
		boolean rv = false;
		
		// Returning true stops the adapter from binding this view itself. The passed columnIndex
		// is ignored in favor of a lookup by name.
		if ( view.getId() == IdResources.artistText )
		{
			rv = true;
			TextView artistView = (TextView) view;
			int artistCol = cursor.getColumnIndex(AudioColumns.ARTIST);
			String artist = cursor.getString(artistCol);
			artistView.setText(artist);
		}
		
		return rv;
	}
	
}
