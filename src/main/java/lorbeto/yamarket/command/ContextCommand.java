/*
 * Creates a RequestDispatcher for a given Context by passing it straight to super.
 */
package lorbeto.yamarket.command;

import android.content.Context;

import com.share.net.RequestDispatcher;

public class ContextCommand extends RequestDispatcher {

	public ContextCommand(Context context) {
		super(context);
	}
}
