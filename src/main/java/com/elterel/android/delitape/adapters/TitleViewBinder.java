/*
 * Puts the current row's TITLE value into the titleText view and reports every other view as not
 * handled, so the adapter binds it.
 */
package com.elterel.android.delitape.adapters;

import android.database.Cursor;
import android.provider.MediaStore.Audio.AudioColumns;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.elterel.android.resources.IdResources;

public final class TitleViewBinder implements SimpleCursorAdapter.ViewBinder
{
	@Override
	public final boolean setViewValue(View view, Cursor cursor, int columnIndex)
	{
		boolean rv = false;
		
		// The cursor must include the TITLE column; getColumnIndex returns -1 when it is absent.
		if ( view.getId() == IdResources.titleText )
		{
			rv = true;
			TextView titleView = (TextView) view;
			int titleCol = cursor.getColumnIndex(AudioColumns.TITLE);
			String title = cursor.getString(titleCol);
			titleView.setText(title);
		}
		return rv;
	}
	
}
