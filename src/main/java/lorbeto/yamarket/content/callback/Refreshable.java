/*
 * Declares a refresh operation with no arguments and no result.
 */
package lorbeto.yamarket.content.callback;

public interface Refreshable {

	public void refresh();
}
