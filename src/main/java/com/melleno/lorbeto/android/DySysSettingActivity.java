/*
 * Settings screen with two checkboxes backed by string preferences for the ad slogan image and the
 * ad image preview. Each box starts from its stored value, defaulting to "true" when unset, and
 * only then gets its change listener. onCreate sets thisApp before initSwitches, which reads the
 * preferences through it.
 */
package com.melleno.lorbeto.android;

import android.os.Bundle;
import android.widget.CheckBox;

import com.share.android.PreferenceUtils;

public class DySysSettingActivity extends DrNavagationActivityBase {
	YAThisApp thisApp ;
	private CheckBox picCheckBox;
	private CheckBox previewCheckBox;
	private void initSwitches() {

		String defaultValue = "true";
		
		// Boolean.parseBoolean yields true only for "true" in any letter case, so any other stored
		// text unchecks the box. The checked state is restored before the listener is attached, so
		// restoring it does not trigger a change.
		picCheckBox.setChecked(Boolean.parseBoolean(PreferenceUtils
				.getPreferenceWithDefault(thisApp,
						"SHARE_SHOW_AD_SLOGAN_IMAGE", defaultValue)));
		
		picCheckBox.setOnCheckedChangeListener(
						new DySysSettingSloganImageListener(this)
				);
		previewCheckBox.setChecked(Boolean.parseBoolean(PreferenceUtils
				.getPreferenceWithDefault(thisApp,
						"SHARE_SHOW_AD_IMAGE_PREVIEW", defaultValue)));
		previewCheckBox.setOnCheckedChangeListener(
						new DySysSettingImagePreviewListener(this)
				);
	}
	
	@Override
	public void onLeftClick() {
		super.onLeftClick();
	}

	private void initViews() {
		picCheckBox = (CheckBox) findViewById(R.id.checkBox_pic);
		previewCheckBox = (CheckBox)findViewById(R.id.checkBox_preview);
	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thisApp=(YAThisApp)getApplicationContext();
		setContentView(R.layout.dy_more_systemsetting);
		initViews();
		initSwitches();
	}
}
