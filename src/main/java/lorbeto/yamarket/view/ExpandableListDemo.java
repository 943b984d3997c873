/*
 * Builds a grouped list in code, with no layout resource. It sets GroupedExpandableAdapter, opens
 * every group, and attaches group click, collapse and scroll listeners, each of which is given
 * this activity.
 */
package lorbeto.yamarket.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ExpandableListView;

/**
 * Demo screen of a grouped list: twelve groups of names, all expanded. Nothing in the app opens it.
 */
public class ExpandableListDemo extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is built here and becomes the whole content view below.
        ExpandableListView list = new ExpandableListView(this);
        // The adapter goes in before the scroll listener, which reads it on its first call.
        GroupedExpandableAdapter adapter = new GroupedExpandableAdapter(this);
        list.setAdapter(adapter);
        // Group taps are consumed, so the groups are opened here.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            list.expandGroup(i);
        }
        // The listeners get the activity, for example so that they can show messages on it.
        list.setOnGroupClickListener(new GroupClickListener(this));
        list.setOnGroupCollapseListener(new GroupCollapseListener(this));
        list.setOnScrollListener(new ScrollLogListener(this));
        setContentView(list);
    }
}
