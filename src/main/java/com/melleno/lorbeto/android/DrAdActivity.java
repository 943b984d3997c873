/*
 * Hosts three ad-list tabs: recommended, newest and highest unit price. Each tab is its own
 * activity, run through the group's local activity manager. The poll manager holds a pending flag
 * for the newest tab. Arriving with a newNotification extra, or resuming while that flag is set,
 * switches to tab index 1 and clears the flag.
 */
package com.melleno.lorbeto.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TabHost;

import lorbeto.yamarket.tabs.TabIndicatorFactory;

public class DrAdActivity extends DrActivityGroup {
	
	 private TabHost tabHost;
	 /**
	  * True only when extras exist and carry a non-null newNotification string; any value, even an
	  * empty one, counts.
	  */
	 private boolean hasNewNotification(Bundle extras){
		 if(extras==null) return false ;
		 
		 return extras.getString("newNotification") != null ;
	 }
	 private void setupTabs() {	
		 tabHost = (TabHost) findViewById(R.id.tabhost);

		 // Must run before any addTab call so the tab content activities can start inside this
		 // group.
		 tabHost.setup(this.getLocalActivityManager());

		 TabHost.TabSpec allAdTab=tabHost.newTabSpec("AllAd");
		 allAdTab.setIndicator(TabIndicatorFactory.createTitledTab(activityContext, "精品推荐", 0));
		 allAdTab.setContent(new Intent(activityContext,DrRecommandAdActivity.class));
		 tabHost.addTab(allAdTab);

		 TabHost.TabSpec newAdTab=tabHost.newTabSpec("NewAd");

		 newAdTab.setIndicator(TabIndicatorFactory.createTitledTab(activityContext, "最新上线", 1));
		 newAdTab.setContent(new Intent(activityContext,DrNewAdActivity.class));
		 tabHost.addTab(newAdTab);

		 TabHost.TabSpec dear=tabHost.newTabSpec("DearAd");

			dear.setIndicator(TabIndicatorFactory.createTitledTab(activityContext, "单价最高", 2));
			dear.setContent(new Intent(activityContext,DrDearAdActivity.class));
			tabHost.addTab(dear);

		   //check new notification.
		   if( hasNewNotification( getIntent().getExtras() ) ){
				 selectNewAdTab();
				 Bundle   extras = getIntent().getExtras();
				  app.getService().getPollManager().handleNoticeBundle(extras); 
		   } 
	    }
	 public void selectNewAdTab(){ 
		 app.getService().getPollManager().setNewAdTabPending(false);
		  // Index 1 is the second tab added, the newest-ads tab, so this depends on the addTab
		  // order in setupTabs.
		  tabHost.setCurrentTab(1);
	 }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dr_activity_advertisement);
		setupTabs();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Returns false without calling super, so this activity handles no key itself, including
		 // back.
		 return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Catches a pending flag that was set while this screen was paused, not just the one from
		// the launch intent.
		if( app.getService().getPollManager().isNewAdTabPending() ){
			selectNewAdTab();
		}
	}
	
}
