/*
 * Callback for the menu update check. It dismisses the wait dialog of the AppRequest that sent the
 * check, then hands the response to UpdateManager.
 */
package lorbeto.yamarket.controller;

import android.content.Context;

import com.share.net.RequestData;

import lorbeto.update.UpdateManager;
import lorbeto.yamarket.api.AppRequest;

class UpdateCheckCallback extends UpdateManager {
	
	/**
	 * Request whose wait dialog is dismissed once the response arrives.
	 */
	private final AppRequest updater;
	final MainMenuHandler owner;

	UpdateCheckCallback(MainMenuHandler _owner, Context contextParam,
			AppRequest updaterParam) {
		super(contextParam);
		
		owner = _owner;
		
		updater = updaterParam;
	}
	

	@Override
	public void onResponse(RequestData request, int statusCode, String msg, Object body) {
		
		//Disappear the wait dialog.
		updater.dismissWaitDialog();
		
		// The dialog is already dismissed here, so it is gone before the inherited handling runs,
		// even when that handling fails.
		super.onResponse(request, statusCode, msg, body);
		

	}	
	

}
