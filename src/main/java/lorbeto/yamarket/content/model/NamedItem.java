/*
 * Plain BaseItem holding an id and a name, both set only through the setters.
 */
package lorbeto.yamarket.content.model;

public class NamedItem extends BaseItem {
	private int id;
	private String name;

	@Override
	public int getId() {
		return id;
	}

	public void setName(String name) {
	  this.name = name;
  }

	public String getName() {
		return name;
	}

	public void setId(int id) {
	  this.id = id;
  }

}
