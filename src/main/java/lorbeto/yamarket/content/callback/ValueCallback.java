/*
 * Receives a value paired with an integer id.
 */
package lorbeto.yamarket.content.callback;

public interface ValueCallback {

	public void onValue(int id, Object value);
}
