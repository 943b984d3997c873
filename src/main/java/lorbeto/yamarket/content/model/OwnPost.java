/*
 * Post subclass whose createView returns an OwnPostView, the row offering the manage dialog.
 */
package lorbeto.yamarket.content.model;

import android.content.Context;

import lorbeto.yamarket.adapter.OwnPostView;

/**
 * Same data and parsing as Post; only the list view differs.
 */
public class OwnPost extends Post{
	
	
	@Override
	public lorbeto.yamarket.adapter.BaseItem createView(Context context) {
		return new OwnPostView(context, this);
	}
}
