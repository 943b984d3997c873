package lorbeto.yamarket.content.model;

public class NamedItem extends BaseItem {
	private int id;
	private String name;

	@Override
	public int getId() {
		return id;
	}

	public void setName(String name2) {
	  this.name = name2;
  }

	public String getName() {
		return name;
	}

	public void setId(int id2) {
	  this.id = id2;
  }

}
