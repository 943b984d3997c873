package lorbeto.yamarket.controller;

import android.content.Context;

import com.melleno.lorbeto.android.DrThisService;
import com.melleno.lorbeto.android.YAThisApp;
import com.share.android.PreferenceUtils;
import com.share.util.HashUtils;

import java.util.Vector;

import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.content.ContentRequest;
import lorbeto.yamarket.content.callback.StateListener;
import lorbeto.yamarket.content.model.BankAccount;
import lorbeto.yamarket.content.model.User;

/**
 * Holds the current user, persists the session and notifies the state
 * listeners of login, logout and user changes.
 */
public class UserSessionManager {

	private YAThisApp app;

	private Vector listeners;

	private User user;

	public UserSessionManager(YAThisApp _app) {

		app = _app;
		listeners = new Vector();

	}

	/**
	 * Runs before the new user is stored, so listeners that call getUser() still see the old one.
	 */
	private void notifyAuthChanged(boolean isLogin) {

		for (int i = 0; i < listeners.size(); i++) {
			StateListener l = (StateListener) listeners.get(i);
			l.onStateChanged(isLogin);
		}

	}

	private void notifyUserChanged() {

		for (int i = 0; i < listeners.size(); i++) {
			StateListener l = (StateListener) listeners.get(i);
			l.onReset();
		}
	}

	/**
	 * Save the session data in the shared preferences, or clear it if the
	 * session is not to be kept.
	 */
	private void persistSession() {
		// The session is kept only when isLoggedIn() holds. In that case getUser() must be
		// non-null, or toJson() throws.
		if (app.isLoggedIn()) {
			PreferenceUtils.putPreference(app, "SHARE_USER_OBJECT", getUser()
					.toJson().toString());
			PreferenceUtils.putPreference(app, "SHARE_USER_AUTOLOGIN",
					String.valueOf(true));

		} else {

			PreferenceUtils.putPreference(app, "SHARE_USER_OBJECT", "");
			PreferenceUtils.putPreference(app, "SHARE_USER_AUTOLOGIN",
					String.valueOf(false));
		}
	}

	public User getUser() {
		return user;
	}

	public void updateBalance(double reserved, double deposit){
		// A user must be loaded first.
		user.setReserved(reserved);
		user.setDeposit(deposit);
		
		notifyUserChanged();
	}
	

	public void loadUser(Context ctx, User _user) {

		setUser(_user);

		persistSession();

	}

	public void updateUserFromJson(JSONObject userJson) {

		final class API_V1_USER_VIEW {
			public final static String USER_VIEW = "userView";
			public final static String UPDATE_CODE = "updateCode";
			public final static String USER_NAME = "userName";
			public final static String NICK_NAME = "nickName";
			public final static String PROFILE_PICTURE = "profilePicture";
			public final static String EMAIL = "email";
			public final static String MY_DESC = "myDesc";
			public final static String PASSWORD = "password";
			public final static String USER_ACCOUNT = "userAccount";
		}

		JSONObject userViewObj = JsonHelper.optObject(userJson,
				API_V1_USER_VIEW.USER_VIEW);
		int updateCode = JsonHelper.optInt(userJson,
				API_V1_USER_VIEW.UPDATE_CODE);

		// updateCode is a bit mask: 1 profile, 2 avatar, 4 bank account, 8 password, and several
		// may be set. A value of 0 or below changes nothing and notifies no one.
		if (updateCode > 0) {

			// Profile
			if ((updateCode & 1) > 0) {
				String userName = JsonHelper.optString(userViewObj,
						API_V1_USER_VIEW.USER_NAME);
				String nickName = JsonHelper.optString(userViewObj,
						API_V1_USER_VIEW.NICK_NAME);
				String userEmail = JsonHelper.optString(userViewObj,
						API_V1_USER_VIEW.EMAIL);
				String myDesc = JsonHelper.optString(userViewObj,
						API_V1_USER_VIEW.MY_DESC);

				getUser().setUserName(userName);
				getUser().setNickName(nickName);
				getUser().setEmail(userEmail);
				getUser().setMyDesc(myDesc);

			}

			// Avatar
			if ((updateCode & 2) > 0) {
				String profilePicStr = JsonHelper.optString(userViewObj,
						API_V1_USER_VIEW.PROFILE_PICTURE);
				String avatarUrl = JsonHelper.toImageUrl(profilePicStr);

				getUser().setProfilePicture(
						new ContentRequest(avatarUrl));

				// The cached image of the avatar url is dropped, so the new picture is fetched.
				app.getImageStore().updateProfilePicture(avatarUrl);

			}

			// password
			if ((updateCode & 8) > 0) {
				getUser().setPassword(
						JsonHelper.optString(userViewObj,
								API_V1_USER_VIEW.PASSWORD));
			}

			// Bank account
			if ((updateCode & 4) > 0) {
				BankAccount account = new BankAccount();
				account.fromJson(JsonHelper.optObject(userViewObj,
						API_V1_USER_VIEW.USER_ACCOUNT));
				getUser().setBankAccount(account);
			}

			// Saved and broadcast once, after all flagged fields are applied.
			persistAndNotify();
		}

	}

	/**
	 * Registers the background service as a listener and lets it apply the current user at once
	 * (a login may have finished before the service was bound).
	 */
	public void setService(DrThisService service) {
		addListener(service);
		service.onReset();
	}

	public void addListener(StateListener listener) {
		// Null listeners are ignored.
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public void setUser(User _user) {
		// Login and logout are judged by id: a user with id <= 0, such as the guest with id 0,
		// counts as logged out. Switching between two positive ids fires no auth change, only
		// onReset.
		if (user == null || user.getId() <= 0) {
			// login
			if (_user != null && _user.getId() > 0) {
				notifyAuthChanged(true);
			}

		} else {
			// logout
			if (_user == null || _user.getId() <= 0) {

				notifyAuthChanged(false);
			}
		}
		// Stored before persistAndNotify, so the saved session and onReset both see the new user.
		this.user = _user;
		persistAndNotify();
	}

	public void persistAndNotify() {
		persistSession();

		notifyUserChanged();
	}

	public void removeListener(StateListener listener) {

		listeners.remove(listener);
	}

	public void logout() {

		// Make user not auto-login
		PreferenceUtils.putPreference(app, "SHARE_USER_AUTOLOGIN",
				String.valueOf(false));
		PreferenceUtils.putPreference(app, "SHARE_USER_OBJECT", "");

		// Listeners get onStateChanged(false) only if a user with a positive id was set.
		setUser(null);
	}


	/**
	 * Creates the guest user with id 0.
	 * 
	 * @return the guest user
	 */
	public User createGuestUser() {
		User guestUser = new User();

		// Id 0 keeps the guest on the logged-out side of setUser, so loginAsGuest fires no login
		// event.
		guestUser.setId(0);
		guestUser.setUserName("游客");
		guestUser.setNickName("游客");
		guestUser.setPassword(HashUtils.hash("123456"));

		guestUser.setProfilePicture(new ContentRequest(""));


		return guestUser;
	}

	/**
	 * Login as guest user.
	 */
	public void loginAsGuest() {

		setUser(createGuestUser());
	}

}
