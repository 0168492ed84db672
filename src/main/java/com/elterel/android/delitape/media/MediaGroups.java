/*
 * Groups radio stations under string keys in key order. A " >> All >>" group, created first, also
 * collects every added station.
 */
package com.elterel.android.delitape.media;

import com.elterel.android.delitape.RadioStation;

import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

public final class MediaGroups
{
	private Set keys = new TreeSet();
	private SortedMap groups = new TreeMap();
	private String label;
	
	SectionList allGroup;
	
	public MediaGroups(String label)
	{
		this.label = label;
		// The leading space sorts this key ahead of any key starting with a letter or digit, in
		// both sorted collections.
		final String allTitle = " >> All >>";
		keys.add(allTitle);
		allGroup = new SectionList(WebRadioSection.City, allTitle);
		groups.put(allTitle, allGroup);
	}
	
	public final SectionList getGroup(String key)
	{
		// Returns null for a key that was never added.
		return (SectionList) groups.get(key);
	}
	
	/**
	 * Creates the key's group on first use and returns it. Every call also adds the item to the
	 * All group.
	 */
	public final SectionList addItem(String key, RadioStation item)
	{
		SectionList list = (SectionList) groups.get(key);
		if ( list == null )
		{
			list = new SectionList(WebRadioSection.City, key);
			groups.put(key, list);
			keys.add(key);
		}
		list.addItem(item);
		
		allGroup.addItem(item);
		return list;
	}
	
	/**
	 * Returns the live set, so callers see keys added later.
	 */
	public final Set getKeys()
	{
		return keys;
	}
	
	/**
	 * Sorts each group's items, the All group included; call this after adding items to get
	 * ordered lists.
	 */
	public final void refreshAll()
	{
		for ( Iterator i = groups.values().iterator(); i.hasNext();)
		{
			SectionList sl = (SectionList) i.next();
			sl.sortItems();
		}
	}
}
