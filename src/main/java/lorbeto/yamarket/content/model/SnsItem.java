/*
 * Immutable value for one account grid cell: all three fields are final and set by the
 * constructor.
 */
package lorbeto.yamarket.content.model;

/**
 * One linked SNS account as shown in a user's account grid: nickname, profile page url and
 * platform type (as a string).
 */
public class SnsItem {
	private final String name;
	private final String path;
	/**
	 * A String, unlike the int types used by SnsAuthFactory.
	 */
	private final String type;

	public SnsItem(String name, String path, String type) {
		this.name = name;
		this.path = path;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public String getType() {
		return type;
	}
}
