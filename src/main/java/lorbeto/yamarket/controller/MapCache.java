package lorbeto.yamarket.controller;

import java.util.concurrent.ConcurrentHashMap;

/**
 * An in memory cache of objects by id.
 */
public abstract class MapCache {
	
	private ConcurrentHashMap entries = new ConcurrentHashMap();
	
	public Object get(Object id)
	{
		if(entries.containsKey(id))
		{
			return entries.get(id);
		}
		
		return null;
	}
	
	/**
	 * Stores obj under id. An existing entry is only replaced by a non-null object.
	 * 
	 * @param id
	 * @param obj
	 * @return true if id was not in the cache before
	 */
	public boolean put(Object id, Object obj)
	{
		boolean added = true;
		
		if(entries.containsKey(id))
		{
			if(obj != null)
			{
				entries.put(id, obj);
			}
			added = false;
		}else{
			// ConcurrentHashMap rejects null keys and values, so a new id must come with a
			// non-null obj.
			entries.put(id, obj);
			added = true;
		}
		
		return added;
	}

}
