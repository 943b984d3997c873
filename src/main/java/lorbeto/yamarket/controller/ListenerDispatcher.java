/*
 * Keeps ItemCallback listeners in a Vector and forwards each published post event and code to
 * every non-null one. Removal matches listeners by equals.
 */
package lorbeto.yamarket.controller;

import java.util.Vector;

import lorbeto.yamarket.content.callback.ItemCallback;
import lorbeto.yamarket.content.model.Post;

/**
 * Notifies all registered listeners of post events.
 *
 */
public class ListenerDispatcher {
	
	private Vector listeners;

	public ListenerDispatcher(){
		listeners = new Vector();
	}
	
	/**
	 * The loop visits the most recently added listener first, so listeners are notified in reverse
	 * order of registration.
	 */
	private void dispatchToListeners(int what, Post obj)	
	{		

		//Iterate backwards so null entries can be removed in place.
		for (int i = listeners.size() -1; i >= 0; i--) {
			ItemCallback listener = (ItemCallback) listeners.get(i);
			if (listener != null) {
				listener.onItem(what, obj);
			}else{
				listeners.remove(i);
			}
		}
		
	}
	
	public void publish(int what, Post obj){
		dispatchToListeners(what, obj);
	}
	
	public void addListener(ItemCallback listener)
	{
		listeners.add(listener);
	}
	
	public void removeListener(ItemCallback listener)
	{
		listeners.remove(listener);
	}
}
