/*
 * Keeps the given YADGDot in step with the gallery selection. The selected position becomes its
 * current index, and the index falls back to 0 when nothing is selected.
 */
package com.melleno.lorbeto.android;

import android.view.View;
import android.widget.AdapterView;

import lorbeto.yamarket.view.YADGDot;

class RecommandAdItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final DrRecommandAdActivity activity;
	private final YADGDot dot;

	RecommandAdItemSelectedListener(DrRecommandAdActivity activity, YADGDot dot) {
		this.activity = activity;
		this.dot = dot;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		dot.setCurrent(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		dot.setCurrent(0);
	}
}
