/*
 * Holds one row's name and its group's letter; toString returns the name, which the adapter shows
 * as the row text.
 */
package lorbeto.yamarket.view;

public class NameEntry {
    public String groupName;
    public String name;
    final ExpandableListDemo demo;

    public NameEntry(ExpandableListDemo demo) {
        this.demo = demo;
    }

    @Override
    public String toString(){
        return name;
    }
}
