/*
 * Base for paged lists shown in a YAListView. A subclass names the item class and issues the
 * request in fetch, using page as the cursor and getLoaders as the callbacks. The LoaderCallback
 * that getLoaders appends routes the response to handleResult, which replaces the whole list, or
 * handleList, which appends rows. Each parse stores the next cursor and the more flag, and
 * loadMore uses them to fetch the next page only while the server reports more.
 */
package com.melleno.lorbeto.android.list.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.melleno.lorbeto.android.R;

import java.util.ArrayList;

import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.command.ToastResultListener;
import lorbeto.yamarket.content.callback.MoreLoader;
import lorbeto.yamarket.content.callback.ResponseCallback;
import lorbeto.yamarket.content.callback.Tagged;
import lorbeto.yamarket.content.callback.Transformer;
import lorbeto.yamarket.content.model.BaseItem;
import lorbeto.yamarket.content.model.DataListParser;
import lorbeto.yamarket.view.ItemListAdapter;
import lorbeto.yamarket.view.YAListView;

public abstract class BaseListLoader implements MoreLoader{

	protected YAListView listView;
	protected Context context;
	protected View view;
	protected Tagged listener;
	/**
	 * Caller callbacks saved by load; each fetch copies them and adds one fresh LoaderCallback.
	 */
	private ResponseCallback[] loaders;
	protected JSONObject params;

	/**
	 * Not a page number but the last id from the previous response, sent as the cursor; 0 starts
	 * from the top.
	 */
	protected int page = 0;
	private boolean hasMore;
	protected View progressBar;

	public BaseListLoader(Context context, View view, Tagged listener) {
		this.context = context;
		this.view = view;
        this.listener = listener;

		// Must run first, since listView is null until bindViews assigns it.
		bindViews();
		// The list view calls loadMore() when it wants more rows.
		listView.setMoreLoader(this);
	}

	private Object parseResult(Object data, Transformer transformer) {
		DataListParser parser = (DataListParser) transformer.transform(data);
		// The next request continues from this id, and hasMore decides whether loadMore() fetches
		// again.
		page = parser.getLastId();
		hasMore = parser.isMore();
		return parser;
	}

	void handleResult(Object object) {
		// Used for the first page: builds a new adapter, so rows already shown are dropped.
		DataListParser parser = (DataListParser) parseResult(object, new DataListParser(context, getItemClass()));

        ItemListAdapter adapter = new ItemListAdapter(context, JsonHelper.createItems(context, parser));
		// Leaves load-more enabled while the list redraws, then sets the final state from hasMore.
		listView.setLoadMoreEnabled(true);
		listView.setItemAdapter(adapter);
		refreshList();
		if (!hasMore) {
			listView.setLoadMoreEnabled(false);
		} else {
			listView.setLoadMoreEnabled(true);
		}
	}

    protected abstract Class getItemClass();

    void handleList(Object object) {
		// Used for later pages: appends each parsed row to the existing list instead of replacing
		// it.
		DataListParser parser = (DataListParser) parseResult(object, new DataListParser(context, getItemClass()));
        ArrayList list = JsonHelper.createItems(context, parser);
		int count = list.size();
		for (int i=0; i<count; i++) {
			listView.addListItem((lorbeto.yamarket.adapter.BaseItem) list.get(i));
		}
		refreshList();
		if (!hasMore) {
			listView.setLoadMoreEnabled(false);
		}
	}

    protected abstract void fetch();

	private ToastResultListener createCallback() {
		return new LoaderCallback(this, context);
	}

	private void bindViews() {
		listView = (YAListView) view.findViewById(R.id.listview_app);
		progressBar = view.findViewById(R.id.progressbar_center);
	}

	public BaseItem getItem(int position) {
		return listView.getItemAt(position);
	}

	public void setDivider(Drawable divider) {
		listView.setDivider(divider);
	}

	public void addHeader(View view) {
		listView.addHeaderView(view, null, false);
	}

	public void addItem(lorbeto.yamarket.adapter.BaseItem item) {
		listView.addListItem(item);
	}

	/**
	 * Takes out the row that shows this model (a deleted item).
	 */
	public void removeItem(BaseItem item) {
		listView.removeItemData(item);
	}

	public void appendItem(lorbeto.yamarket.adapter.BaseItem item) {
		listView.appendListItem(item);
	}

	/**
	 * Shows the progress bar only when loading is true, but always resets the cursor, so the next
	 * fetch starts from the top.
	 */
	public void setLoading(boolean loading) {
		if (loading) {
			showProgress();
		}
		resetPage();
	}

	/**
	 * These callbacks are kept and reused by each later fetch. loadMore passes null, which leaves
	 * only this loader's own callback.
	 */
	public void load(ResponseCallback[] callbacks, JSONObject params) {
		this.params = params;

		loaders = callbacks;
		fetch();
	}

	public double getRatio(int position) {
		return listView.getItemRatio(position);
	}

	/**
	 * Example: with two stored callbacks the result has length 3, both copied in order and a new
	 * LoaderCallback at index 2. With none stored, it holds just the LoaderCallback.
	 */
	protected ResponseCallback[] getLoaders() {
		ResponseCallback[] loaders;
		if (this.loaders != null) {
			int size = this.loaders.length;
			loaders = new ResponseCallback[size + 1];
			for(int i=0; i<size; i++) {
				loaders[i] = this.loaders[i];
			}
			loaders[size] = createCallback();
		}else{
			loaders = new ResponseCallback[]{createCallback()};
		}

		return loaders;
	}

	public void showProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	public void hideProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean loadMore() {
		// Returns false without a request once the last response said there is no more.
		if (hasMore) {
			load(null, params);
			return true;
		}
		return false;
	}

	public void refreshList() {
		listView.onLoadFinished();
	}

	public void resetPage() {
		page = 0;
	}

	public void stopRefresh() {
		listView.stopRefresh();
	}
}
