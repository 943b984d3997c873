/*
 * When the close view is clicked, finishes the user profile activity.
 */
package com.melleno.lorbeto.android;

import android.view.View;

class UserInfoCloseClickListener
implements View.OnClickListener
{
	final DrViewUserInfoActivity activity;

	UserInfoCloseClickListener(DrViewUserInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		this.activity.finish();
	}
}
