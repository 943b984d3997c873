/*
 * Base activity group for the tabbed screens. On creation it stores itself and the application
 * object in protected fields for subclasses and starts analytics. It reports each pause and resume
 * to the analytics agent. On a configuration change it writes the current display width and height
 * into the app config before passing the change on.
 */
package com.melleno.lorbeto.android;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.app.stats.AnalyticsUtil;
import com.mobclick.android.MobclickAgent;

public class DrActivityGroup extends ActivityGroup {
	protected YAThisApp app;
	protected Context activityContext;
	  @Override 
	    public void onConfigurationChanged(Configuration newConfig) { 
	        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
	           int mScreenWidth = displayMetrics.widthPixels;
	           int mScreenHeight = displayMetrics.heightPixels;
	           YAThisApp app = ((YAThisApp)getApplicationContext());
	           
	           app.getAppConfig().setScreenSize(mScreenWidth, mScreenHeight);
	        super.onConfigurationChanged(newConfig); 
	    } 	
	  protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Subclasses build intents and tab indicators from activityContext, so they must call
			// super.onCreate before setting up their tabs.
			activityContext = this;
			
			app=((YAThisApp)getApplicationContext());
			AnalyticsUtil.init(this);
	  }
	  protected void onPause() {
		  super.onPause();
		  //友盟统计
			MobclickAgent.onPause(this);
	  }

	  protected void onResume() {
		  super.onResume();

		  //友盟统计
		  	MobclickAgent.onResume(this);

	  }
}
