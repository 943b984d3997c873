/*
 * Typed view over MapCache that casts the entry stored under an item id to AdItem.
 */
package lorbeto.yamarket.controller;

import lorbeto.yamarket.content.model.AdItem;

public class ItemCache extends MapCache {
	
	public AdItem getItem(int itemId)
	{
		return (AdItem) get(itemId);		
	}
}
