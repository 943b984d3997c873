package lorbeto.yamarket.content.model;

import android.content.Context;

import lorbeto.yamarket.content.adapter.ItemView;
import lorbeto.yamarket.adapter.PostTypeBView;

/**
 * Same data and parsing as Post; only the list view differs.
 */
public class PostTypeB extends Post{

	@Override
	public ItemView createView(Context context) {
		return new PostTypeBView(context, this);
	}
}
