/*
 * Pairs a stored code with a shown label. Both are final and set once, and equals is not
 * overridden, so two items with the same value are still different objects.
 */
package com.base.data.model.bean;

/**
 * A spinner choice: the code that is stored and sent, and the label that is shown (ArrayAdapter
 * shows toString).
 */
public class OptionItem {
	private final String value;
	private final String label;

	public OptionItem(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return label;
	}
}
