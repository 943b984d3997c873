/*
 * Declares a yes-or-no test made against an Android Context.
 */
package lorbeto.yamarket.content.callback;

import android.content.Context;

public interface ContextCheck {

	public boolean check(Context context);
	
}
