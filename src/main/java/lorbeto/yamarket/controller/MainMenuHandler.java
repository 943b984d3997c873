/*
 * Handles the main options menu for an activity and receives update-check responses. inflateMenu
 * builds the menu and drops the update item when isWoCarrier() returns true. handleMenuItem maps
 * each item id to an action and reports whether it handled the item. onResponse shows any
 * non-blank server message as a long toast.
 */
package lorbeto.yamarket.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.melleno.lorbeto.android.R;
import com.melleno.lorbeto.android.YAThisApp;
import com.melleno.ui.Navigator;
import com.melleno.ui.UiUtils;
import com.share.net.RequestData;

import lorbeto.yamarket.api.AppRequest;
import lorbeto.yamarket.content.callback.Action;
import lorbeto.yamarket.content.callback.ResponseCallback;
import lorbeto.yamarket.core.DeviceInfo;
import lorbeto.yamarket.view.AboutDialog;

public class MainMenuHandler implements ResponseCallback {

	/**
	 * Context used for the update check and the about dialog.
	 */
	
	private Context appContext;
	
	/**
	 * The activity context.
	 */	
	private Context activity;
	
	public MainMenuHandler(Context ctx, Activity act){
		appContext = ctx;
		activity = act;
	}
	
	/**
	 * The check runs with pop true, so AppRequest shows a wait dialog. UpdateCheckCallback closes
	 * that dialog before passing the response on.
	 */
	private void checkMarketUpdate() {
		
		AppRequest request = new AppRequest(appContext);
		
		//See details in onResponse()
		UpdateCheckCallback checkCallback = new UpdateCheckCallback(
				this, appContext, request);
		
		// Version name and code come from the application's config, so appContext's application
		// must be a YAThisApp.
		DeviceInfo cfg = ((YAThisApp)appContext.getApplicationContext()).getAppConfig();
		
		
		request.checkUpdate(checkCallback, cfg.getVersionName(),
				cfg.getVersionCode(), true);

		
	}
	
	private void showAbout() {

		AboutDialog aboutDialog = new AboutDialog(appContext);

		aboutDialog.show();

	}
	
	public void shareApp(){
			Intent i = UiUtils.createShareIntent("分享",
					"我正在使用趣告互动 - 创意广告、分享广告！推荐给大家http://www.app.example");
			activity.startActivity(Intent.createChooser(i, "趣告")); //Share 
	} 
	
	public void inflateMenu(Menu menu){
		// The activity field is typed as Context, so inflation happens only when it really is an
		// Activity; otherwise the menu stays empty.
		if(activity instanceof Activity){
			MenuInflater inflater = ((Activity)activity).getMenuInflater();
			inflater.inflate(R.menu.main_menu, menu);		
			
			if(((YAThisApp)activity.getApplicationContext()).isWoCarrier()){
				menu.removeItem(R.id.marketUpdateMenuItem);
			}
		}
	}

	@Override
	public void onResponse(RequestData request, int statusCode, String msg, Object body) {
		if(msg != null && msg.trim().length()>0){
			Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();			
		}

	}
	
	public boolean handleMenuItem(MenuItem item){
		boolean handled = true;
		
		switch (item.getItemId()) {
		// Refresh runs only when the activity implements Action, but the item counts as handled
		// either way.
		case R.id.freshMenuItem:
			if(activity instanceof Action){
				((Action)activity).perform();
			}
			break;
		// This item id opens the feedback screen.
		case R.id.logoutMenuItem:
			Navigator.openFeedback(activity);
			break;
		case R.id.shareMenuItem:
			shareApp();
			break;
		case R.id.beginnerGuideMenuItem:
			Navigator.openBeginnerGuide(activity);
			break;
		case R.id.marketUpdateMenuItem:
			checkMarketUpdate();
			break;
		case R.id.aboutMenuItem:
			showAbout();
			break;			
		// Any other id returns false.
		default:
			handled = false;
		}
		
		return handled;
	}
}
