/*
 * Receives a reset signal, and changes of login state as a boolean.
 */
package lorbeto.yamarket.content.callback;

public interface StateListener {

	public void onReset();
	
    public void onStateChanged(boolean isLogin);
}
