/*
 * Password recovery screen. The right navigation button hides the keyboard and trims the typed
 * address. If the address passes the email check, it sends a reset request whose callback gets
 * this activity and the request; otherwise it shows a long error toast.
 */
package com.melleno.lorbeto.android;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.melleno.ui.UiUtils;
import com.share.util.StringUtils;

import lorbeto.yamarket.api.UserRequest;

public class DrGetBackPwdActivity extends DrNavagationActivityBase {
	private EditText eMailEdit; //注册的邮箱
	private void requestPasswordReset(String email){
		UserRequest userRequest = new UserRequest(this);
		DrGetBackPwdCallback callback = new DrGetBackPwdCallback(this,context,userRequest);
		userRequest.requestPasswordReset(callback, email);
	}
	
	private void bindViews(){
		eMailEdit = (EditText)findViewById(R.id.edittext_getBackPwdWithEmail);
	}
	private void setupListeners(){
	}
	@Override
	public void onRightClick() {
		UiUtils.hideKeyboard(context, eMailEdit);
		String emailAddr = eMailEdit.getText().toString().trim();
		// Trimming first means leading or trailing spaces do not fail the email check.
		if (StringUtils.isEmail(emailAddr)){
			requestPasswordReset(emailAddr);
		} else {
			// The toast uses the application object as its context, not this activity.
			Toast.makeText(app,R.string.dy_email_err,Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dr_activity_getbackpwd);

		bindViews();
		
		setupListeners();
	}
}
