package lorbeto.yamarket.api;

import android.content.Context;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.app.sns.auth.data.SnsToken;

import lorbeto.yamarket.command.NetworkCommand;
import lorbeto.yamarket.content.callback.ResponseCallback;
import lorbeto.yamarket.content.model.WeiboAccount;

/**
 * Account, login and profile requests. JSON errors are printed and the request is still sent.
 */
public class UserRequest extends ApiRequest {

	public UserRequest(Context context) {
		super(context);
	}

	/**
	 * 进行注册
	 * 
	 * @param callback
	 *            回调函数
	 * @param userName
	 *            用户名
	 * @param password
	 *            密码
	 * @param email
	 *            电子邮箱
	 * @param token
	 *            社会化分享授权信息
	 */
	public void register(ResponseCallback callback, String userName,
			String password, String email, SnsToken token) {
		// snsToken is added only when a token is given, so plain registration sends just the name,
		// password and email.
		NetworkCommand command = new NetworkCommand(callback, 20801);
		JSONObject jo = new JSONObject();
		try {
			jo.put("userName", userName);
			jo.put("password", password);
			jo.put("email", email);
			if (token != null)
				jo.put("snsToken", token.getToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		command.addParam(new BasicNameValuePair("data", jo.toString()));
		command.load(app, "api/reg.action");
		showWaitDialog();
		requestSender.enqueueRequest(command);
	}

	/**
	 * 登录,accountType为0时使用用户名和密码,否则使用第三方授权信息
	 */

	private void doLogin(ResponseCallback callback, int accountType,
			String str1, String str2, boolean show_wait_dialog) {
		// accountType 0 uses name and password; any other value, including negatives, takes the
		// SNS branch with str1 as token and str2 as secret. url is assigned before any put in both
		// branches, so it is never null when load runs.
		NetworkCommand command = new NetworkCommand(callback, 20802);
		JSONObject jo = new JSONObject();
		String url = null;
		try {
			if (accountType == 0) {
				url = "api/login.action";
				jo.put("userName", str1);
				jo.put("password", str2);
			} else {
				url = "api/snsLogin.action";
				jo.put("type", accountType);
				jo.put("oauthToken", str1);
				jo.put("oauthTokenSecret", str2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		command.addParam(new BasicNameValuePair("data", jo.toString()));
		command.load(app, url);
		// The dialog is optional only for login; register and updateUser always show it.
		if (show_wait_dialog) {
			showWaitDialog();
		}
		requestSender.enqueueRequest(command);
	}

	/**
	 * 登录的端口<br>
	 * SNS登录
	 * 
	 * @param callback
	 *            回调函数
	 * @param accountType
	 *            第三方账号的类型
	 * @param oauthToken
	 *            第三方登录的返回信息
	 * @param oauthTokenSecret
	 *            第三方登录的返回信息
	 * @param show_wait_dialog
	 *            是否显示加载时的ProgressDialog
	 */
	public void loginSns(ResponseCallback callback, int accountType,
			String oauthToken, String oauthTokenSecret, boolean show_wait_dialog) {
		doLogin(callback, accountType, oauthToken, oauthTokenSecret, show_wait_dialog);
	}

	/**
	 * 用户名密码登录
	 * 
	 * @param callback
	 *            回调函数
	 * @param userName
	 *            用户名
	 * @param password
	 *            密码
	 * @param show_wait_dialog
	 *            是否显示加载时的ProgressDialog
	 */
	public void login(ResponseCallback callback, String userName,
			String password, boolean show_wait_dialog) {
		doLogin(callback, 0, userName, password, show_wait_dialog);
	}

	/**
	 * 加载用户资料
	 * 
	 * @param callback
	 *            回调函数
	 * @param user_id
	 *            用户ID
	 * @param show_wait_dialog
	 *            是否显示对话
	 */
	public void loadUser(ResponseCallback callback, int user_id, boolean show_wait_dialog) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("userId", user_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		prepareRequest(callback, "api/user.action", jo);
		sendPrepared(show_wait_dialog);
	}

	/**
	 * 请求发送邮箱,得到用户口令
	 * 
	 * @param callback
	 *            回调函数
	 * @param email
	 *            用户的email
	 */
	public void requestPasswordReset(ResponseCallback callback, String email) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("email", email);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		prepareRequest(callback, "api/getPassword.action", jo);
		sendPrepared(true);
	}

	/**
	 * 用来得到用户的攒的钱财
	 * 
	 * @param callback
	 *            回调函数
	 * @param uid
	 *            用户的ID
	 */
	public void loadAccount(ResponseCallback callback, int uid) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("userId", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		prepareRequest(callback, "api/getUserAccountByUid.action", jo);
		sendPrepared(true);
	}
	
	/**
	 * 申请提现
	 * 
	 * @param callback
	 *            回调函数
	 * @param uid
	 *            用户ID
	 * @param money
	 *            金额数
	 */
	public void applyWithdraw(ResponseCallback callback, int uid, final double money) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("userId", uid);
			// org.json rejects NaN or infinite doubles with a JSONException. That is caught here,
			// and the request then goes out without applyCash.
			jo.put("applyCash", money);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		prepareRequest(callback, "api/withdrawApply.action", jo);
		sendPrepared(true);
	}

	/**
	 * 账号绑定
	 * @param callback 回调函数
	 * @param uid 用户ID
	 * @param type 第三方账号的类型
	 * @param uid_weibo 第三方授权的token
	 * @param token 第三方授权的secret
	 */
	public void bindAccount(ResponseCallback callback, int uid, int type,
			String uid_weibo, String token) {
		// The same oauthToken and oauthTokenSecret keys as SNS login are used; uid_weibo is sent
		// as the token.
		JSONObject jo = new JSONObject();
		try {
			jo.put("userId", uid);
			jo.put("type", type);
			jo.put("oauthToken", uid_weibo);
			jo.put("oauthTokenSecret", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		prepareRequest(callback, "api/bind.action", jo);
		sendPrepared(true);
	}
	
	/**
	 * 解除绑定
	 * @param callback 回调函数
	 * @param account 要解除绑定的第三方账号
	 */
	public void unbindAccount(ResponseCallback callback, WeiboAccount account) {
		JSONObject jo = new JSONObject();
		try {
			// The user id comes from the session's current user rather than app.getUserId(). type
			// and snsUserId are sent as strings, while bindAccount sends type as an int.
			jo.put("userId", app.getUserManager().getUser().getId());
			jo.put("type", String.valueOf(account.getType()));
			jo.put("snsUserId", String.valueOf(account.getSnsUserId()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		prepareRequest(callback, "api/unbind.action", jo);
		sendPrepared(true);
	}

	/**
	 * 更新用户
	 * 
	 * @param callback
	 *            回调函数
	 * @param updateCode
	 *            更新的内容
	 * @param ur
	 *            UpdateRequest用于对用户的属性进行更新
	 */
	public void updateUser(ResponseCallback callback, int updateCode, com.social.sdk.core.model.UpdateRequest ur) {
		NetworkCommand command = new NetworkCommand(callback, 20901);
		JSONObject jo = new JSONObject();
		try {
			JSONObject jo_in = new JSONObject();
			// id is always sent, whatever bits updateCode holds.
			jo_in.put("id", app.getUserId());
			// updateCode is a bit set: 1 profile text, 2 picture, 8 password pair, 4 payout
			// account. For example, 9 (1|8) sends the profile fields plus both passwords. The raw
			// code is also sent alongside userView.
			if ( (updateCode & 1) > 0) {
				jo_in.put("myDesc", ur.getDescription());
				jo_in.put("nickName", ur.getNickName());
				jo_in.put("userName", ur.getUserName());
				jo_in.put("email", ur.getEmail());
			}
			if ( (updateCode & 2) > 0) {
				jo_in.put("profilePicture", ur.getProfilePicture());
			}
			if ( (updateCode & 8) > 0) {
				jo_in.put("password", ur.getPassword());
				jo_in.put("oldPassword", ur.getOldPassword());
			}
			if ( (updateCode & 4) > 0) {
				// Bit 4 needs ur.getUserAccount() to be non-null. The catch only handles
				// JSONException, so a null here escapes it.
				jo_in.put("userAccount", ur.getUserAccount().toJson());
			}
			jo.put("userView", jo_in);
			jo.put("updateCode", updateCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		command.addParam(new BasicNameValuePair("data", jo.toString()));
		command.load(app, "api/updateUser.action");
		showWaitDialog();
		requestSender.enqueueRequest(command);
	}

	/**
	 * 加载收入达人列表
	 * 
	 * @param callbacks
	 *            回调函数
	 * @param min_id
	 *            最小ID，即加载数据的起始ID
	 */
	public void loadIncomeMasters(ResponseCallback[] callbacks, int min_id) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("lastId", min_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		int taskCode = ((min_id > 0) ? 10003 : 10002);
		prepareRequests(callbacks, taskCode, "api/incomeMasters.action", jo);
		sendPrepared(false);
	}
}
