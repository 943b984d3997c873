/*
 * Base for list models: each supplies an id, and getValue returns 0 unless overridden.
 */
package lorbeto.yamarket.content.model;

public abstract class BaseItem {
	public abstract int getId() ;
	
	public double getValue(int itemType) {
		return 0;
	}
}
