/*
 * Declares one operation, with no arguments and no result, run through perform.
 */
package lorbeto.yamarket.content.callback;

public interface Action {

	public void perform();
}
