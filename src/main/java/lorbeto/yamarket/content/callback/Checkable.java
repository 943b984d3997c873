package lorbeto.yamarket.content.callback;

public interface Checkable {

	/**
	 * A single boolean query whose meaning each implementer defines.
	 */
	public boolean isReady();
}
