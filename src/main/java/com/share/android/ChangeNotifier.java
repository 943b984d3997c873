/*
 * Marks itself changed before each notifyObservers, because Observable otherwise skips the
 * notification.
 */
package com.share.android;

import java.util.Observable;

public class ChangeNotifier extends Observable {

	@Override
	public void notifyObservers(Object data) {
		this.setChanged();
		super.notifyObservers(data);

	}
}
