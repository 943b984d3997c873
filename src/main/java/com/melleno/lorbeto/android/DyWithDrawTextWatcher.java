/*
 * Forwards edits of the amount box to the withdraw activity; only afterTextChanged does any work.
 */
package com.melleno.lorbeto.android;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the withdrawal amount box. Every edit re-checks the withdrawal state, so the rule lines
 * are recoloured and the layout is updated while the user types.
 */
class DyWithDrawTextWatcher
implements TextWatcher
{
	final DyWithDrawActivity activity;

	DyWithDrawTextWatcher(DyWithDrawActivity paramDyWithDrawActivity)
	{
		this.activity = paramDyWithDrawActivity;
	}

	/**
	 * Runs after the edit has been applied, so updateState reads the final text.
	 */
	@Override
	public void afterTextChanged(Editable editable)
	{
		this.activity.updateState();
	}

	/**
	 * The before and during callbacks stay empty, so each edit causes exactly one update.
	 */
	@Override
	public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
	{
	}

	@Override
	public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
	{
	}
}
