/*
 * Tab group that shows one ad's detail in two tabs, recommended and newest. Each tab opens
 * YADetailActivity with the same DrModelAd JSON but a different orderType, 0 and 2. The back
 * button gets a close listener tied to this activity.
 */
package com.melleno.lorbeto.android;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TabHost;

import lorbeto.yamarket.tabs.TabIndicatorFactory;

public class DrAdOfSloganActivity extends DrActivityGroup {
	 private TabHost tabHost;
	 private Button backButton;
	 private void bindBackButton(){
		 backButton=(Button) findViewById(R.id.tabs_back);
	 }
	 /**
	  * order is used three times: as the orderType extra, as the tab tag suffix (AdOfSloganR0,
	  * AdOfSloganR2) and as the indicator index.
	  */
	 private void addSloganTab(TabHost host,int order,String adModelStr,String title){
		 Intent intent = new Intent();
		 Bundle b = new Bundle();
		 b.putString("DrModelAd", adModelStr);
		 
		 b.putInt("orderType", order);
		 
		 intent.putExtras(b); 
	 
		 intent.setClass(activityContext, YADetailActivity.class); 


		
		 // The tag comes from the tabHost field while the tab is added to host; setupTabs passes
		 // that same field as host.
		 TabHost.TabSpec tab = tabHost.newTabSpec("AdOfSloganR"+order); 
		
		 tab.setIndicator(TabIndicatorFactory.createTitledTab(activityContext,title  ,order));
		 tab.setContent(intent);    
		 host.addTab(tab); 
	 }
	 private void bindListeners(){
		 backButton.setOnClickListener(new DrAdOfSloganCloseListener(this));
	 }
	 private void setupTabs() {	
		 tabHost = (TabHost) findViewById(R.id.tabhost);
		 tabHost.setup(this.getLocalActivityManager());
		 Intent intent=this.getIntent();
		 // Requires extras; the JSON string is passed on to each tab without being parsed here.
		 String adModelStr= intent.getExtras().getString("DrModelAd");
		 addSloganTab(tabHost, 0, adModelStr, "推荐");
		 addSloganTab(tabHost, 2, adModelStr, "最新");
	    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dr_activity_adofslogan);
		
		setupTabs();
		
		bindBackButton();

		bindListeners();
	}
	
}
