/*
 * Feedback screen where the user picks a feedback type from a radio group and, for the "other"
 * type, types free text. The right nav button validates the choice and sends the chosen text
 * through FeedbackRequest, with a FeedbackSubmitCallback built around that same request. onCreate
 * must run initViews before setListeners, because the change listener is attached to the group
 * found there.
 */
package com.melleno.lorbeto.android;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import lorbeto.yamarket.api.FeedbackRequest;

public class DyFeedbackActivity extends DrNavagationActivityBase {
	private RadioGroup feedbackTypeGroup;
	EditText moreFeedbackEditText ;

	private void initViews() {
		feedbackTypeGroup = (RadioGroup) findViewById(R.id.radioGroup_feedback);
		moreFeedbackEditText=(EditText) findViewById(R.id.more_feedback_edittext);
		
	}

	private void setListeners() {
		feedbackTypeGroup
				.setOnCheckedChangeListener(new FeedbackReportCheckListener(this));
	}

	private void submitFeedback() {
		
		// Nothing is sent when checkInput fails, because it has already shown the matching toast.
		if(checkInput()){
			
		String content ="";	
		int checkedRadioButtonId = feedbackTypeGroup.getCheckedRadioButtonId();
		// For "other", the trimmed free text is sent. For any other type, the label of the checked
		// radio button itself becomes the content.
		if (checkedRadioButtonId == R.id.radioButton_reportProblem_other) {
			content=moreFeedbackEditText.getText().toString().trim();
		}else{
			RadioButton radioButton = (RadioButton) this.findViewById(checkedRadioButtonId);
			content=radioButton.getText().toString();
		}
			
		FeedbackRequest feedbackRequest = new FeedbackRequest(this);
		FeedbackSubmitCallback callback = new FeedbackSubmitCallback(
				this,
				feedbackRequest);
			 feedbackRequest.sendFeedback(callback, content);			
		}	
	
	}
	
	

	private boolean checkInput() {
		
		boolean checked=false;
		int checkedRadioButtonId = feedbackTypeGroup.getCheckedRadioButtonId();
		// getCheckedRadioButtonId returns -1 when no button in the group is checked.
		if (checkedRadioButtonId == -1) {
			Toast.makeText(getApplicationContext(), "请选意见类型", Toast.LENGTH_LONG).show();
		}else if (checkedRadioButtonId == R.id.radioButton_reportProblem_other){
			String moredetail=moreFeedbackEditText.getText().toString().trim();
			// Text made only of whitespace counts as empty, because it is trimmed first.
			if (moredetail.length()==0) {
				Toast.makeText(getApplicationContext(), "请填写你的意见", Toast.LENGTH_LONG).show();
			}else {
				checked=true;
			}
		}else {
			checked=true;
		}
		return checked;
	}

	@Override
	public void onLeftClick() {		
		finish();
		super.onLeftClick();
	}

	@Override
	public void onRightClick() {
		
		// Submission runs before the base class handles the click. A failed validation still
		// reaches super.onRightClick.
		submitFeedback();
		super.onRightClick();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dy_more_feedback);
		initViews();
		setListeners();
	}
}
