/*
 * Hosts three tabs of the user's own slogans inside a TabHost backed by the activity group's local
 * activity manager. Tabs are added only once the user is logged in. initTabs applies the current
 * login state and then subscribes to user-state changes, and each change toggles the tab area
 * against the no-login views. The subscription is dropped in onDestroy, and onKeyDown consumes no
 * key event.
 */
package com.melleno.lorbeto.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import com.melleno.ui.UiUtils;

import lorbeto.navbar.NavBar;
import lorbeto.navbar.NavBarArgs;
import lorbeto.yamarket.content.callback.Action;
import lorbeto.yamarket.content.callback.StateListener;
import lorbeto.yamarket.tabs.TabIndicatorFactory;

public class DrSloganActivity extends DrActivityGroup implements Action,
		StateListener {
	protected View decorView;
	/**
	 * Guards addTabs, so logging out and back in does not add the same three tabs a second time.
	 */
	private boolean tabsAdded;
	private TabHost tabHost;

	private void initTitleBar( View decorView ) {
		Bundle navBarArgs = NavBarArgs.putNavBarArgs(null, activityContext.getString(R.string.slogan), false, null, false, null);
		new NavBar(navBarArgs, decorView);
	}
	
    private void initTabs( ) {
        tabHost = (TabHost)findViewById( R.id.tabhost );
        // setup with the local activity manager is needed because each tab's content is an Intent
        // that starts a child activity.
        tabHost.setup( getLocalActivityManager() );

    	// The current state is applied directly before subscribing, so the screen is correct even
    	// if no change event ever arrives.
    	updateLoginState(app.isLoggedIn());
    	app.getUserManager().addListener(this);
    }

    private void addTabs() {
		// Set first so that addTabs cannot run twice.
		tabsAdded = true;

    		TabHost.TabSpec myTab = tabHost.newTabSpec( "myslogan" );
    		// Tabs are indexed 0, 1 and 2 in the order they are added.
    		myTab.setIndicator( TabIndicatorFactory.createTitledTab( activityContext, "我编写的", 0 ) );
    		myTab.setContent( new Intent( activityContext, DrMySloganActivity.class ) );
    		tabHost.addTab( myTab );

    		TabHost.TabSpec publishTab = tabHost.newTabSpec( "mypublish" );
    		publishTab.setIndicator( TabIndicatorFactory.createTitledTab( activityContext, "我转发的", 1 ) );
    		publishTab.setContent( new Intent( activityContext, DrMyPublishSloganActivity.class ) );
    		tabHost.addTab( publishTab );
    		
    		TabHost.TabSpec replyTab = tabHost.newTabSpec( "myrepley" );
    		replyTab.setIndicator( TabIndicatorFactory.createTitledTab( activityContext, "我回复的", 2 ) );
    		replyTab.setContent( new Intent( activityContext, DrMyReplySloganActivity.class ) );
    		tabHost.addTab( replyTab );

    }

	@Override
	public void onStateChanged(boolean loggedIn) {
		updateLoginState(loggedIn);
		
	}

	@Override
	public void onReset() {
		
	}
	
	 public void updateLoginState( boolean loggedIn ) {
	    	View tabsView = findViewById(R.id.tabhost);
	    	View loginView = findViewById(R.id.group_no_login);
			UiUtils.toggleLoginView(activityContext, loggedIn, tabsView, loginView);
			
			View noLoginHeader = findViewById(R.id.group_page_nologin);
			// The header follows loginView's visibility as set by toggleLoginView just above.
			noLoginHeader.setVisibility(loginView.getVisibility());
			
			if ( loggedIn && !tabsAdded ) {
				addTabs();
			}
	    }

	@Override
	public void perform() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dr_activity_slogan);
		decorView = getWindow().getDecorView();

		initTitleBar(decorView);

		initTabs( );
	}
	
	@Override
	protected void onDestroy() {
		app.getUserManager().removeListener(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

}
