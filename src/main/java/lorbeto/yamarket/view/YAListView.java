/*
 * Wraps ListView around an ItemListAdapter. It sets a scroll listener and a click listener in the
 * constructor, unwraps the header wrapper whenever it needs the row adapter, and creates an empty
 * adapter when rows arrive before any page. The row changes call notifyDataSetChanged through
 * onLoadFinished or directly. loadMore passes the request on to the MoreLoader, but only while
 * load-more is enabled and a loader has been set.
 */
package lorbeto.yamarket.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import lorbeto.yamarket.adapter.BaseItem;
import lorbeto.yamarket.content.callback.MoreLoader;

/**
 * List of adapter rows (ItemListAdapter). Stopping a scroll on the last row asks the more loader
 * for the next page while load-more is enabled; a tap is passed on to the row.
 */
public class YAListView extends ListView {
    boolean reachedTop;
    boolean reachedBottom;
    private MoreLoader moreLoader;
    /**
     * True by default, so a list with a loader loads more pages until it is switched off.
     */
    private boolean loadMoreEnabled = true;
    private boolean pullToRefresh = true;

    public YAListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both listeners are given this view so that they can call its package-private loadMore
        // and onScrolledToEnd.
        setOnScrollListener(new EdgeScrollListener(this));
        setOnItemClickListener(new HeaderAwareItemClickListener(this));
    }

    public void setMoreLoader(MoreLoader moreLoader) {
        this.moreLoader = moreLoader;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    /**
     * Called when a scroll stops on the last row.
     */
    void loadMore() {
        // Without a loader, or while disabled, reaching the end does nothing.
        if (loadMoreEnabled && moreLoader != null) {
            moreLoader.loadMore();
        }
    }

    /**
     * Hook for subclasses, run before loadMore when a scroll stops on the last row.
     */
    void onScrolledToEnd() {
    }

    public void setItemAdapter(ItemListAdapter adapter) {
        setAdapter(adapter);
    }

    /**
     * The row adapter, also when headers or footers wrap it.
     */
    public ItemListAdapter getItemAdapter() {
        ListAdapter adapter = getAdapter();
        // Once headers or footers are added, ListView wraps the adapter in a
        // HeaderViewListAdapter, so getAdapter no longer returns the ItemListAdapter itself.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // Returns null when no adapter has been set; any adapter other than an ItemListAdapter
        // makes the cast throw.
        return (ItemListAdapter) adapter;
    }

    /**
     * The row adapter; an empty one is set first when no page has arrived yet.
     */
    private ItemListAdapter ensureItemAdapter() {
        if (getItemAdapter() == null) {
            // The empty adapter is created with a null second argument.
            setItemAdapter(new ItemListAdapter(getContext(), null));
        }
        // The adapter is read again instead of using the new one directly, going through the same
        // unwrapping as every other caller.
        return getItemAdapter();
    }

    /**
     * Adds a row at the end (next page).
     */
    public void addListItem(BaseItem item) {
        // There is no notify call here, unlike appendListItem and removeItemData, which both call
        // it themselves.
        ensureItemAdapter().addItem(item);
    }

    /**
     * Adds a row on top (a new post or comment) and shows it.
     */
    public void appendListItem(BaseItem item) {
        ensureItemAdapter().addItemFirst(item);
        // onLoadFinished is what runs notifyDataSetChanged, so the new top row shows straight
        // away.
        onLoadFinished();
    }

    /**
     * Removes the row that shows this model and updates the list.
     */
    public void removeItemData(lorbeto.yamarket.content.model.BaseItem data) {
        ItemListAdapter adapter = getItemAdapter();
        if (adapter != null) {
            // Without an adapter nothing is removed, and no exception is thrown.
            adapter.removeItemData(data);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The model with the given id, or null when no row shows it.
     */
    public lorbeto.yamarket.content.model.BaseItem getItemAt(int id) {
        ItemListAdapter adapter = getItemAdapter();
        // Looks the model up by its id, not by row position.
        return adapter == null ? null : adapter.getDataById(id);
    }

    public double getItemRatio(int type) {
        ItemListAdapter adapter = getItemAdapter();
        // Returns 0 while there is no adapter; otherwise the adapter sums the values of the given
        // type.
        return adapter == null ? 0 : adapter.sumItemValues(type);
    }

    public void onLoadFinished() {
        ItemListAdapter adapter = getItemAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void stopRefresh() {
        // Does exactly what onLoadFinished does: it refreshes the rows.
        onLoadFinished();
    }

    /**
     * Only stored: pulling to refresh is done by the TaPushRefreshView around the list.
     */
    public void setPullToRefresh(boolean enabled) {
        this.pullToRefresh = enabled;
    }

    public void setSelectorEnabled(boolean enabled) {
        if (!enabled) {
            // A transparent ColorDrawable hides the pressed highlight; passing true leaves the
            // current selector unchanged, so it does not bring back one that was removed earlier.
            setSelector(new ColorDrawable(0));
        }
    }
}
