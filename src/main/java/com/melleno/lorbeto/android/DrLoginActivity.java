/*
 * Login screen offering account login, third-party sign-in from a grid of platforms, registration,
 * password recovery and a help link. Account login hashes the password and passes the result to a
 * login callback along with a response handler. Third-party login builds a session for the chosen
 * platform and starts authorization; redirects that come back are fed to the session in
 * onNewIntent. Once onAuthComplete fires, it logs in with the session's token and secret. Back
 * either finishes this screen or opens the splash screen, depending on whether the service reports
 * an activity.
 */
package com.melleno.lorbeto.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.melleno.ui.UiUtils;
import com.share.util.HashUtils;

import lorbeto.update.LoginResponseHandler;
import lorbeto.json.util.JsonHelper;
import lorbeto.navbar.NavBarArgs;
import lorbeto.sns.SnsAuthCallback;
import lorbeto.sns.SnsAuthFactory;
import lorbeto.sns.SnsAuthSession;
import lorbeto.yamarket.api.UserRequest;

public class DrLoginActivity extends DrNavagationActivityBase implements SnsAuthCallback {
	private TextView	registerView; //注册链接
	private TextView   forgotPwdView; //忘记密码链接
	private TextView   guideView;
	private TextView  stateView ;
	private Button  loginButton; //登陆按钮
	private EditText  userNameEdit;//登陆用户名编辑框
	private EditText  passwordEdit;//登陆密码编辑框
	private GridView  gridView;
	SnsAuthSession session;
	/**
	 * 第三方登陆调用授权
	 */
	public void startAuthFlow(int snsType){
		//根据传递的第三方平台类型快捷登陆类型，生成第三方平台授权对象
		session = SnsAuthFactory.create(this,snsType);
		//设置回调
		session.setCallback(this);
		//设置授权回调地址
		session.setCallbackUrl("deerk://DyHomeActivity");
		//开始授权流程
		session.authorize(2);
	}
	private void doLogin(int snsType,String accessToken,String tokenSecret){
		// If the session is not authorized, a toast asks the user to retry and no request is sent.
		if(!session.isAuthorized()){
			JsonHelper.showToast(context, "登陆失败，请重试", Toast.LENGTH_SHORT);
			return;
		}
		UserRequest userRequest = new UserRequest(context);

		DrLoginThirdPartyCallback callback = new DrLoginThirdPartyCallback(this,this,userRequest,snsType,accessToken,tokenSecret);

		userRequest.loginSns(callback, snsType, accessToken,tokenSecret, true);

	} 
	void openRegister(Bundle extras) {
		Intent intent = new Intent(this,DyRegActivity.class);
		// Adds navigation bar labels (title, back, right button) to the incoming extras. It then
		// finishes, so back from the register screen does not return here.
		intent.putExtras(NavBarArgs.putNavBarArgs(extras, context.getString(R.string.reg), true, context.getString(R.string.dy_goback), true, context.getString(R.string.reg)));
		startActivity(intent);
		this.finish();
	}
	/**
	 * 界面初始化
	 */
	private void bindViews(){
		registerView = (TextView) findViewById(R.id.button_reg);
		forgotPwdView = (TextView) findViewById(R.id.button_getbackpwd);
		String label = forgotPwdView.getText().toString();
		forgotPwdView.setText(Html.fromHtml("<u>"+label + "</u>")); //添加下划线
		userNameEdit = (EditText) findViewById(R.id.login_userName);
		passwordEdit = (EditText) findViewById(R.id.login_userPass);
		gridView = (GridView) findViewById(R.id.dy_login_gridview);
		guideView = (TextView) findViewById(R.id.dy_login_guide);
		guideView.getPaint().setFakeBoldText(true);
		stateView = (TextView) findViewById(R.id.dy_login_sth);
		stateView.getPaint().setFakeBoldText(true);
		loginButton = (Button) this.findViewById(R.id.dy_login_login);
	}
	private void bindListeners(){
		// The grid gets its adapter here, not in bindViews, so bindViews must run first.
		gridView.setAdapter(new ImageGridAdapter(this,context));
		gridView.setOnItemClickListener(new DrLoginItemClickListener(this));
		registerView.setOnClickListener(new DrLoginRegisterClickListener(this));
		forgotPwdView.setOnClickListener(new DrLoginGetBackPwdClickListener(this));
		guideView.setOnClickListener(new DrLoginHelpClickListener(this));
		loginButton.setOnClickListener(new DrLoginSubmitClickListener(this));
	}
	private void autoLoginFromSession(){
		// The session's user key and secret are passed to doLogin as the token and its secret.
		String userKey = session.getToken();
		String userSecret = session.getTokenSecret();
		this.doLogin(session.getType(), userKey, userSecret);
	}
	private void handleBack(){
		if (app.getService().hasActivity())//直接返回，否则返回闪屏
		{
			this.finish();
		}
		else
		{
			openSplash();
		}
	}
	private void openSplash(){
		//从登陆页返回闪屏
		Intent intent = new Intent(this, YASplashActivty.class);
		Bundle data = new Bundle();
		// The splash screen is launched with isBackForm set to true.
		data.putBoolean("isBackForm", true);
		intent.putExtras(data);
		startActivity(intent);
		this.finish();
	}
	final void openGetBackPwd(){
		// Unlike openRegister, this does not finish, so back from the recovery screen returns to
		// login.
		Intent intent = new Intent(app,DrGetBackPwdActivity.class);
		intent.putExtras(NavBarArgs.putNavBarArgs(null,getString(R.string.dy_retrievepwd),true,getString(R.string.dy_goback),true,getString(R.string.dy_getback)));
		startActivity(intent);	
	}
	final void submitLogin(){
		UiUtils.hideKeyboard(this, userNameEdit);
		
		String userName = userNameEdit.getText().toString();
		
		String pwd = passwordEdit.getText().toString();
		
		UserRequest userRequest = new UserRequest(this);
		LoginResponseHandler loginHandler = new LoginResponseHandler(this);
		
		LoginCallback loginCallback = new LoginCallback(this,this,userRequest,loginHandler);
		// Only the hash of the password goes into the request; the user name is sent as typed,
		// without trimming.
		userRequest.login(loginCallback,userName, HashUtils.hash(pwd),true);
	}
	@Override
	public void onAuthComplete(int requestType, Object resultObj, int result) {
		// Ignores requestType, resultObj and result and always tries to log in; doLogin then
		// checks whether the session is really authorized.
		this.autoLoginFromSession();	
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.dy_regorlogin );
		
		bindViews();
		
		bindListeners();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Back is always consumed here; other keys go to the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			this.handleBack();
			consumed = true;
		}
		else
		{
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// The session exists only after startAuthFlow, so intents that arrive before then are not
		// passed on.
		if (session!=null) {
			session.handleIntent(intent);
		}
	}
}
