/*
 * Receives a start signal, and later a completion result as a plain Object.
 */
package lorbeto.yamarket.content.callback;

public interface Listener {

	public void onStart();
	
	public void onComplete(Object o);
}
