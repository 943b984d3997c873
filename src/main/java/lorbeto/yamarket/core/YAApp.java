/*
 * Application base that initialises CoreManager with itself on create, then calls the subclass's
 * initialize hook.
 */
package lorbeto.yamarket.core;

import android.app.Application;

public abstract class YAApp extends Application {
	private CoreManager helper;
	@Override
	public void onCreate() {
		System.out.println("---------------YAApp onCreate-----------");
		super.onCreate();
		helper = CoreManager.init(this);
		initialize();
	}
	protected abstract void initialize();
}
