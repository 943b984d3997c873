/*
 * Registration screen that can also bind a social account. The token arrives as a JSON string in
 * the launching intent and is shown in an info line when present. The right button validates the
 * user name and email, hashes the password and calls UserRequest.register with a
 * DyRegLoginCallback wrapping a LoginResponseHandler. Both the left nav button and the back key
 * open the login activity and finish this one. Only the back key path first writes the autologin
 * preference as "false".
 */
package com.melleno.lorbeto.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.sns.auth.data.SnsToken;
import com.share.android.PreferenceUtils;
import com.share.util.HashUtils;
import com.share.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import lorbeto.update.LoginResponseHandler;
import lorbeto.sns.SnsAuthFactory;
import lorbeto.yamarket.api.UserRequest;

public class DyRegActivity extends DrNavagationActivityBase {
	private SnsToken snsAccount;
	private EditText userNameEdit;
	private EditText passwordEdit;
	private EditText passwordAgainEdit;
	private EditText emailEdit;
	private TextView snsInfoView;

	/**
	 * Turns validateInput codes into toast text: 1 for a blank user name, 2 for a malformed email,
	 * and the success text for anything else.
	 */
	private String getErrorMessage(byte errorCode) {
		return errorCode == 1 ? "用户名为空" : errorCode == 2 ? "邮箱格式不正确" : "成功";
	}

	private void initViews() {
		userNameEdit = (EditText) findViewById(R.id.reg_userName);
		passwordEdit = (EditText) findViewById(R.id.reg_userPass);
		passwordAgainEdit = (EditText) findViewById(R.id.reg_userPassAgain);
		emailEdit = (EditText) findViewById(R.id.reg_userEmail);
		snsInfoView = (TextView) findViewById(R.id.textview_snsinfo);
	}

	private void fillSnsInfo() {

		Intent intent = getIntent();
		if (intent != null) {
			Bundle snsBundle = intent.getExtras();
			// The "snsToken" extra carries the token as JSON text. A missing or empty string means
			// no social account is bound.
			String snsStr = snsBundle.getString("snsToken");
			if (snsStr != null && snsStr.length() > 0) {
				try {
					JSONObject jso = new JSONObject(snsStr);
					this.snsAccount = new SnsToken();
					snsAccount.fromJson(jso);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		if (this.snsAccount == null) {
			snsInfoView.setVisibility(View.GONE);
		} else {
			// The platform name shown is derived from the token's platform type.
			Spanned span = Html
					.fromHtml("你当前绑定了 <font color=\"#0000ff\">"
							+ SnsAuthFactory.getPlatformName(snsAccount
									.getPlatformType()) + "</font> 账号");
			snsInfoView.setText(span);
			snsInfoView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns the first failing code, with the user name checked before the email. For example, a
	 * name of "  " with a valid email gives 1, and a name "a" with email "x" gives 2 when
	 * StringUtils.isEmail rejects it. A result of 0 means the input passed.
	 */
	private byte validateInput() {
		String userName = userNameEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		String email = emailEdit.getText().toString();
		if (userName.trim().length() == 0)
			return 1;
		else if (!StringUtils.isEmail(email))
			return 2;
		return 0;
	}

	private void register() {
		String userName = userNameEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		String email = emailEdit.getText().toString();
		byte result = this.validateInput();
		if (result != 0) {
			Toast.makeText(activity, getErrorMessage(result), Toast.LENGTH_SHORT)
					.show();
		 

		} else {

			UserRequest request = new UserRequest(this);
			LoginResponseHandler task =new LoginResponseHandler(this);
			DyRegLoginCallback callback = new DyRegLoginCallback(this,this, request,task);
			// The password is replaced by its HashUtils.hash value before it is passed to the
			// request. snsAccount is null here when no token came with the intent.
			password = HashUtils.hash(password);
			request.register(callback, userName, password, email, this.snsAccount);
		}
	}

	private void goToLogin() {
		// The preference is stored as the string "false", not a boolean, before the login screen
		// opens.
		PreferenceUtils.putPreference(app, "SHARE_USER_AUTOLOGIN",
				"false");
		Intent intent = new Intent(this, DrLoginActivity.class);
		startActivity(intent);
		this.finish();
	}

	@Override
	public void onLeftClick() {
		// Unlike goToLogin, the left button leaves the autologin preference untouched.
		Intent intent = new Intent(this, DrLoginActivity.class);
		startActivity(intent);
		this.finish();
	}

	@Override
	public void onRightClick() {
		register();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dy_register);
		initViews();
		
		fillSnsInfo();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		// Back is consumed by returning true, so the default back handling does not run. goToLogin
		// does the navigation and finish instead.
		case KeyEvent.KEYCODE_BACK:
			goToLogin();
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
}
