/*
 * Paging hook that lists call to fetch their next page.
 */
package lorbeto.yamarket.content.callback;

public interface MoreLoader {

	/**
	 * Starts loading the next page of a list; false when there is none.
	 */
	public boolean loadMore();
}
