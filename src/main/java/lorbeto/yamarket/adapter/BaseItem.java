/*
 * Base class for one list row. Each subclass wraps a model item, builds or refills its row view in
 * getView and handles clicks on the row. The constructor casts the application context to
 * YAThisApp, so it throws ClassCastException when the application object is any other type.
 */
package lorbeto.yamarket.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.melleno.lorbeto.android.YAThisApp;
import lorbeto.yamarket.view.ItemListAdapter;

public abstract class BaseItem {
	public Context context;
	protected YAThisApp app;
	private ItemListAdapter adapter;
	private int position;
	
	public BaseItem(Context context) {
		this.context = context;
		this.app = ((YAThisApp) this.context.getApplicationContext());
	}

	public int getViewType() {
		return 0;
	}

	public abstract View getView(View convertView);

	public abstract lorbeto.yamarket.content.model.BaseItem getItem();

	public void setPosition(int position) {
		this.position = position;
	}
	
	public abstract void onItemClick(AdapterView adapter, View view, int position, long id);

	public void setAdapter(ItemListAdapter adapter) {
		this.adapter = adapter;
	}

	public ItemListAdapter getAdapter() {
		return this.adapter;
	}
}
