/*
 * Base activity that sets the shared fields its subclasses use and reports lifecycle events.
 * onCreate stores this activity as context and activity, and the application cast to YAThisApp as
 * app, so subclasses may use them only after calling super.onCreate. onPause and onResume report
 * to MobclickAgent, and a configuration change writes the new screen size into the application's
 * DeviceInfo.
 */
package com.melleno.lorbeto.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.app.stats.AnalyticsUtil;
import lorbeto.yamarket.core.DeviceInfo;
import com.mobclick.android.MobclickAgent;

public class YABaseActivity extends Activity{
    protected YAThisApp app;
    protected Context context;
    protected Activity activity;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Metrics are read again on each configuration change, so DeviceInfo holds the width and
        // height in effect after it.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels; 
        int screenHeight = dm.heightPixels;
        DeviceInfo appConfig=((YAThisApp)this.getApplicationContext()).getAppConfig();
        appConfig.setScreenSize(screenWidth, screenHeight);
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        activity=this;
        app=(YAThisApp)this.getApplicationContext();
        AnalyticsUtil.init(this);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);
    }
}
