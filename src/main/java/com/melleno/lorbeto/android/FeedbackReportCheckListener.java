/*
 * Shows the free-text feedback field only while the radio button for an other problem is checked;
 * every other choice hides it with GONE, so it also takes no layout space.
 */
package com.melleno.lorbeto.android;

import android.view.View;
import android.widget.RadioGroup;

class FeedbackReportCheckListener
implements RadioGroup.OnCheckedChangeListener
{
	final DyFeedbackActivity activity;

	FeedbackReportCheckListener(DyFeedbackActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		if (checkedId == R.id.radioButton_reportProblem_other)
			this.activity.moreFeedbackEditText.setVisibility(View.VISIBLE);
		else
			this.activity.moreFeedbackEditText.setVisibility(View.GONE);
	}
}
