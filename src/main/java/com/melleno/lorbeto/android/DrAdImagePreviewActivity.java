/*
 * Full-screen gallery for an ad's images, with a row of indicator dots and an overlay panel
 * holding the ad title. The ad arrives as JSON in the DrModelAd extra and is parsed in onCreate
 * before the views are bound. refreshContent then shows the panel, sets the title and posts a
 * delayed message to a handler. Gesture, selection and click listeners each receive this activity.
 * togglePanel fades the panel in or out, and isPanelHidden records which way.
 */
package com.melleno.lorbeto.android;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.share.view.ZoomListener;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.adapter.AdPreviewItem;
import lorbeto.yamarket.content.model.AdItem;
import lorbeto.yamarket.content.model.NamedItem;
import lorbeto.yamarket.view.DyGallery;
import lorbeto.yamarket.view.ItemListAdapter;
import lorbeto.yamarket.view.YADGDot;

public class DrAdImagePreviewActivity extends  DrNavagationActivityBase {
	DyGallery gallery;
	LinearLayout pointContainer;
	YADGDot dotIndicator;
	Context context;
	/**当前的广告 */
	AdItem adModel;
	private View moreInfoGroup;
	private TextView titleView;
	private ViewGroup contentGroup;
	/** 广告信息框是否隐藏  */
	boolean isPanelHidden;
	long lastItemClickTime;
	/** 用图片地址填充画廊和指示点  */
	void populateGallery(JSONArray adImageUrls){
		ZoomListener listener=createViewCallback();
		
		// Both the item count and the dot count come from this length, so dots and gallery pages
		// match one to one.
		int adImagesLen = adImageUrls.length();
		ArrayList<Object> itemList = new ArrayList<Object>();
		for (int i=0;i<adImagesLen;i++) {
			String url =JsonHelper.optStringAt(adImageUrls, i);
			
			NamedItem item = new NamedItem();
			
			// The item's id is its index in the array, and its name holds the image address.
			item.setId(i);
			item.setName(url);
			AdPreviewItem adPreviewItem= new AdPreviewItem(this, item );
			adPreviewItem.setListener(listener);
			itemList.add(adPreviewItem);
		}	
		
		pointContainer=(LinearLayout)findViewById(R.id.point_home);
		// The dot row is sized to the screen width in pixels, with one dot per image.
		dotIndicator=new YADGDot(this, getApplicationContext().getResources().getDisplayMetrics().widthPixels, adImagesLen);
		ItemListAdapter adGalleryAdapter= new ItemListAdapter(this, itemList);
		
		adGalleryAdapter.disableBackground();
		
		gallery.setAdapter(adGalleryAdapter );
		
		gallery.setOnItemSelectedListener(new AdGalleryItemSelectListener(this));
		
		gallery.setOnItemClickListener( new DrAdImagePreviewItemClickListener(this));
			
		pointContainer.addView(dotIndicator);
	}
	
	private void loadAdModel(){

		Bundle b = getIntent().getExtras();

		if (b != null) {
			String adModelStr = b.getString("DrModelAd");
			 
			try {

				JSONObject adModeJson = new JSONObject(adModelStr);
				adModel = new AdItem();
			
				// Only a JSON parse error is caught; it is logged and onCreate continues.
				adModel.fromJson( adModeJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		 
	}
	private  void bindViews(){
		contentGroup=(ViewGroup) findViewById(R.id.group_1);
		// The panel starts invisible and isPanelHidden starts true, so the view and the flag agree
		// before the first toggle.
		contentGroup.setVisibility(View.INVISIBLE);
		isPanelHidden=true;
		
		moreInfoGroup = findViewById( R.id.group_more_info);
		gallery =(DyGallery)findViewById(R.id.gallery);
		titleView = (TextView) findViewById(R.id.textview_ad_title);
		
	}
	private void showPanel(){
		// Both ends are 0.95 and fill-after is set, so the panel is held at 95 percent opacity
		// instead of fading; the 1 ms duration makes this apply at once.
		AlphaAnimation alphaAnimation = new AlphaAnimation(
				0.95f, 0.95f);
		alphaAnimation.setDuration(1);
		alphaAnimation.setFillAfter(true);
		contentGroup.setVisibility(View.VISIBLE);
		contentGroup.startAnimation(alphaAnimation);	
		isPanelHidden = false;
	}
	private void bindListeners(){
		moreInfoGroup.setOnClickListener( new AdPreviewClickListener(this));
	}
	private void scheduleHide(){
		// A new handler bound to this activity gets message 0 after 100 ms.
		new AdPreviewHandler(this).sendEmptyMessageDelayed(0, 100);
	}
	private void refreshContent(){
		showPanel();
		titleView.setText(adModel.getTitle());
	    scheduleHide();
	}
	private ZoomListener createViewCallback(){
		return new DrAdImagePreviewGestureListener(this);
	}
	/**
	 * 影藏或者显示广告框
	 * @param visi
	 */
	private long lastToggleTime;
	public void togglePanel(final boolean visi){
		final long  TOOGLE_INTERVAL=300;
	     long now = System.currentTimeMillis();  
		// A call is ignored if it comes 300 ms or less after the previous call. For example, with
		// lastToggleTime at 600, a call at 1000 acts (400 > 300), but a further call at 1200 is
		// skipped (200).
		if(now-lastToggleTime>TOOGLE_INTERVAL){
			
			if(visi){				
				// The fade runs only when visibility actually changes, so a repeated show request
				// does not restart it.
				if(contentGroup.getVisibility()!=View.VISIBLE){

					contentGroup.setVisibility(View.VISIBLE);
					AlphaAnimation alphaAnimation = new AlphaAnimation(
							0f, 0.95f);
					alphaAnimation.setDuration(500);
					alphaAnimation.setFillAfter(true);
					contentGroup.startAnimation(alphaAnimation);
				}
			}
			else{
				if(contentGroup.getVisibility()!=View.INVISIBLE){
					contentGroup.setVisibility(View.INVISIBLE);
					AlphaAnimation alphaAnimation = new AlphaAnimation(
							0.95f, 0f);
					alphaAnimation.setDuration(500);
					alphaAnimation.setFillAfter(true);
					contentGroup.startAnimation(alphaAnimation);
				}
			}
			// Set whenever the interval check passes, even if the visibility already matched, so
			// the flag follows the last accepted request.
			isPanelHidden = !visi;
			
		}
		 // This runs on skipped calls too, so calls that keep arriving under 300 ms apart keep
		 // being ignored.
		 lastToggleTime=now;
		 
	}
	 @Override 
	    public void onConfigurationChanged(Configuration newConfig) { 
		 // Calls showPanel afterwards, which re-applies the fixed 95 percent opacity and marks the
		 // panel shown after the change.
		 super.onConfigurationChanged(newConfig);
		//重置画框
		 showPanel();
	    } 	  
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.dr_activity_adimage_preview );
		
		context=this;
		
		// The ad is parsed before refreshContent reads its title, and the views are bound before
		// the listeners and content use them.
		loadAdModel();
		
		bindViews();
		
	    bindListeners();
	    
	    refreshContent();

	}
}
