/*
 * Collects analytics parameters under ParamKey names into a map; put returns this so calls can be
 * chained.
 */
package com.elterel.android.delitape.analytics;

import java.util.HashMap;
import java.util.Map;

public final class EventParams
{
	private Map params = new HashMap();
	
	public final EventParams put(ParamKey key, String value)
	{
		params.put(key.toString(), value);
		return this;
	}
	
	public final Map getParams()
	{
		return params;
	}
}
