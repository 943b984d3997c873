/*
 * Beginner guide that pages through the guide adapter's items in a gallery, with a dot indicator
 * below it. The dot row has one dot per adapter item and a click listener that takes this
 * activity. Selection changes go to a separate listener. The go-play view is only looked up here.
 */
package com.melleno.lorbeto.android;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import lorbeto.yamarket.view.DyGallery;
import lorbeto.yamarket.view.YADGDot;

public class DrBeginnerGuideActivity extends YABaseActivity {

	private Context context;
	DyGallery gallery;
	LinearLayout pointContainer;
	YADGDot dotIndicator;
	DrBeginnerGuideAdapter guideAdapter;
	View goPlayView;
	private void bindGoPlay(){
		goPlayView=findViewById(R.id.textview_goplay);
	}
	private void setupGallery(){
		guideAdapter=new DrBeginnerGuideAdapter(this);
		pointContainer=(LinearLayout)findViewById(R.id.point_home);
		// The adapter is created first because its count sets the number of dots.
		dotIndicator=new YADGDot(this, getApplicationContext().getResources().getDisplayMetrics().widthPixels, guideAdapter.getCount());
		dotIndicator.setOnClickListener(new DrBeginnerGuideNextListener(this));
		gallery=(DyGallery)findViewById(R.id.gallery);
		gallery.setAdapter(guideAdapter);
		gallery.setOnItemSelectedListener(new DrBeginnerGuideSelectListener(this));
		pointContainer.addView(dotIndicator);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dr_activity_photos);
		context=this;
		
		bindGoPlay();
		setupGallery();
	}
}
