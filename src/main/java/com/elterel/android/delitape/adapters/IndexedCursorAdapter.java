/*
 * SimpleCursorAdapter that also provides fast-scroll sections by the first letter of each row's
 * artist. All three SectionIndexer calls go to an AlphabetIndexer built over the constructor's
 * cursor.
 */
package com.elterel.android.delitape.adapters;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Audio.AudioColumns;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;
import android.widget.SimpleCursorAdapter;

public final class IndexedCursorAdapter extends SimpleCursorAdapter implements SectionIndexer
{
	private AlphabetIndexer alphabetIndexer;
	
	public IndexedCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to)
	{
		super(context, layout, c, from, to);
		int artistCol = c.getColumnIndex(AudioColumns.ARTIST);
		// The cursor must be non-null, contain ARTIST and be sorted by it for section positions to
		// be right. The alphabet gives 27 sections: a space, then A to Z.
		alphabetIndexer = new AlphabetIndexer(c, artistCol, " ABCDEFGHIJKLMNOPQRSTUVWXYZ");
	}
	
	@Override
	public final int getPositionForSection(int section)
	{
		return alphabetIndexer.getPositionForSection(section);
	}
	
	@Override
	public final int getSectionForPosition(int position)
	{
		return alphabetIndexer.getSectionForPosition(position);
	}
	
	@Override
	public final Object[] getSections()
	{
		return alphabetIndexer.getSections();
	}
}
