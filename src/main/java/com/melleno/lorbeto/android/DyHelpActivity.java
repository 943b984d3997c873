/*
 * Help screen with a titled back button and four clickable rows. One row opens the beginner guide
 * activity, and the other three each expand or collapse a section below them. A single
 * DyHelpMenuClickListener serves all four rows and calls back into the package-private final
 * methods here. Each toggle keeps no state of its own: it reads the section's current visibility,
 * flips it and swaps the arrow icon to match.
 */
package com.melleno.lorbeto.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DyHelpActivity extends YABaseActivity {

	private LinearLayout titleLayout;
	private LinearLayout contentLayout;
	private TextView titleTextView;
	private Button backButton;

	private ImageView howUseImage;
	private ImageView faqImage;
	private ImageView serviceArticleImage;
	private RelativeLayout howUseLayout;
	private RelativeLayout faqLayout;
	private RelativeLayout serviceArticleLayout;
	private TextView serviceArticleContentView;
	private TextView faqContentView;
	private RelativeLayout beginnerGuideLayout;




	private void initViews() {
		titleLayout = (LinearLayout) findViewById(R.id.more_help_titile);
		// The title text and back button are looked up inside the included title layout rather
		// than the whole content view.
		titleTextView = (TextView) titleLayout.findViewById(R.id.navagation_textview_title);
		backButton = (Button) titleLayout.findViewById(R.id.navagation_view_left);
		
		beginnerGuideLayout = (RelativeLayout) findViewById(R.id.beginner_guide);
		howUseLayout = (RelativeLayout) findViewById(R.id.dy_how_use);
		faqLayout = (RelativeLayout) findViewById(R.id.dy_how_use_faq);
		serviceArticleLayout = (RelativeLayout) findViewById(R.id.dy_how_use_servieceArticle);
		contentLayout = (LinearLayout) findViewById(R.id.dy_how_use_content);
		faqContentView=(TextView)findViewById(R.id.dy_how_use_faq_content);
		serviceArticleContentView=(TextView)findViewById(R.id.dy_how_use_serviceArticle_content);
		howUseImage=(ImageView)findViewById(R.id.dy_how_use_ima);
		faqImage=(ImageView)findViewById(R.id.dy_how_use_faq_ima);
		serviceArticleImage=(ImageView)findViewById(R.id.dy_how_use_serviceArticle_ima);
	}

	private void setListeners() {
		// Title text and back button setup live here with the listeners, so this must run after
		// initViews has filled the fields.
		titleTextView.setText(R.string.more_help);
		backButton.setVisibility(View.VISIBLE);
		backButton.setText(R.string.dy_goback);
		backButton
				.setOnClickListener(new DyHelpFinishListener(this));
		// One listener instance is shared by all four rows.
		DyHelpMenuClickListener listener=new DyHelpMenuClickListener(this);
		beginnerGuideLayout.setOnClickListener(listener);
		howUseLayout.setOnClickListener(listener);
		faqLayout.setOnClickListener(listener);
		serviceArticleLayout.setOnClickListener(listener);

	}

	/**
	 * Starts DrBeginnerGuideActivity without finishing this screen, so back returns here.
	 */
	final void openBeginnerGuide(){
		Intent intent = new Intent(this, DrBeginnerGuideActivity.class);
		startActivity(intent);
	}

	final void toggleHowUse(){
		// A visible section collapses to GONE with the plain triangle icon. Any other state,
		// including INVISIBLE, counts as collapsed and becomes VISIBLE with triangle_up. This
		// method toggles contentLayout, not the clickable howUseLayout row, so the row stays
		// tappable.
		if(contentLayout.getVisibility()==View.VISIBLE){
			contentLayout.setVisibility(View.GONE);	
			howUseImage.setImageResource(R.drawable.triangle);
		}else{
			contentLayout.setVisibility(View.VISIBLE);
			howUseImage.setImageResource(R.drawable.triangle_up);					
		}
	}
	final void toggleFaq(){
		// Same flip as toggleHowUse, applied to the FAQ text view and its icon.
		if(faqContentView.getVisibility()==View.VISIBLE){
			faqContentView.setVisibility(View.GONE);	
			faqImage.setImageResource(R.drawable.triangle);
		}else{
			faqContentView.setVisibility(View.VISIBLE);
			faqImage.setImageResource(R.drawable.triangle_up);					
		}		
	}

	final void toggleServiceArticle(){
		// Same flip as toggleHowUse, applied to the service article text view and its icon.
		if(serviceArticleContentView.getVisibility()==View.VISIBLE){
			serviceArticleContentView.setVisibility(View.GONE);	
			serviceArticleImage.setImageResource(R.drawable.triangle);
		}else{
			serviceArticleContentView.setVisibility(View.VISIBLE);
			serviceArticleImage.setImageResource(R.drawable.triangle_up);					
		}				
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dy_more_help);
		initViews();
		setListeners();
	}
}
