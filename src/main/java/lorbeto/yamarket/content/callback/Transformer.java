/*
 * Maps one Object to another through a single transform method.
 */
package lorbeto.yamarket.content.callback;

public interface Transformer {

	public Object transform(Object data);
}
