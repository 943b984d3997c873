/*
 * Lets the signed-in user edit their profile. onCreate binds the form fields, fills them from the
 * session's User and starts loading the avatar, whose bitmap comes back through onImage with index
 * 0. A photo picked through the dialog returns in onActivityResult, which shows it and keeps an
 * encoded copy in encodedImage. The navigation bar's right button calls submit, which validates
 * the fields, builds an UpdateRequest from what changed and sends it through UserRequest with a
 * FinishActivityTask as the handler; the left button closes the screen.
 */
package com.melleno.lorbeto.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.common.core.data.model.ImageResult;
import com.social.sdk.core.model.UpdateRequest;
import com.app.stats.AnalyticsUtil;
import com.share.android.ImagePicker;
import com.share.util.ImageEncoder;
import com.share.util.StringUtils;
import lorbeto.update.FinishActivityTask;
import lorbeto.json.util.JsonHelper;
import lorbeto.navbar.NavBarArgs;
import lorbeto.yamarket.content.ContentRequest;
import lorbeto.yamarket.api.UserRequest;
import lorbeto.yamarket.content.callback.ImageCallback;
import lorbeto.yamarket.controller.UserSessionManager;
import lorbeto.yamarket.content.model.User;

import org.json.JSONArray;

public class DyUserSetting extends DrNavagationActivityBase implements ImageCallback {
	private EditText usernameEdit, nicknameEdit, emailEdit, introEdit;
	private Button changePwdButton, changeIconButton;
	private ImageView userIcon;
	private ContentRequest image;
	/**
	 * Stays null until a cropped photo is returned; getImageState reads null as no avatar change
	 * (4) and non-null as a change (5).
	 */
	private String encodedImage = null;
	Context activityContext;
	ImagePicker imagePicker;

	/**
	 * Maps validateInput's codes: 1 is an empty username, 2 an empty nickname, 3 a bad email; any
	 * other value, including the success code 6, falls through to a fixed literal.
	 */
	private String getErrorMessage(byte error) {
		switch (error) {
		case 1:
			return getString(R.string.dr_tip_username_null);
		case 2:
			return getString(R.string.dr_tip_nickname_null);
		case 3:
			return getString(R.string.dr_tip_email_error);
		default:
			return "成功";
		}
	}

	/**
	 * 提交修改
	 */
	private void submitUpdate(int updateMode, UpdateRequest updateRequest) {
		UserRequest repUserRequest = new UserRequest(this);
		FinishActivityTask updateHandler = new FinishActivityTask(this,
				repUserRequest);
		// updateMode is passed on as submit built it: bit 1 for the text fields and bit 2 for the
		// avatar, so 3 sends both.
		repUserRequest
				.updateUser(updateHandler, updateMode, updateRequest);
	}

	void showPickDialog(ImagePicker picker, JSONArray from) {
		DialogInterface.OnClickListener listener = new DyUserSettingDialogChoiceListener(
				this, picker);
		// Item 0 is the shot-image entry and item 1 the local-image entry; the tapped index is
		// reported to the listener built above.
		String[] items = { activityContext.getString(R.string.shot_image),
				activityContext.getString(R.string.local_image) };
		new AlertDialog.Builder(activityContext).setTitle("请选择").setItems(items,
				listener).create().show();
	}

	private void bindViews() {
		usernameEdit = (EditText) findViewById(R.id.username);
		nicknameEdit = (EditText) findViewById(R.id.nicename);
		emailEdit = (EditText) findViewById(R.id.space_email_address);
		introEdit = (EditText) findViewById(R.id.space_self_introduction);
		changePwdButton = (Button) findViewById(R.id.button_changepwd);
		changeIconButton = (Button) findViewById(R.id.button_changeicon);
		userIcon = (ImageView) findViewById(R.id.usericon);

	}

	private void loadUserData() {
		UserSessionManager userManager = ((YAThisApp) this.getApplicationContext())
				.getUserManager();
		User user = userManager.getUser();

		// Any exception while building the picture request or starting the load is caught, so the
		// text fields below are still filled; index 0 here is the one onImage checks for.
		try {
			image = new ContentRequest(user.getProfilePicture().getUrl());
			JsonHelper.setImage(userIcon, JsonHelper.loadImage(image, activityContext,
					(byte) 1, this, 0));
		} catch (Exception e) {
		}
		usernameEdit.setText(user.getUserName());
		introEdit.setText(user.getMyDesc());
		emailEdit.setText(user.getEmail());
		nicknameEdit.setText(user.getNickName());
	}

	/**
	 * 设置监听
	 */
	private void setListeners() {
		changePwdButton.setOnClickListener(new DyUserSettingClickListener(this));

		changeIconButton
				.setOnClickListener(new DyUserSettingDialogOpenListener(this));
	}

	private void submit() {
		// Only the success code 6 lets a request be built; any other code is shown as a toast.
		byte error = validateInput();
		if (error != 6) {
			Toast.makeText(activityContext, getErrorMessage(error), Toast.LENGTH_SHORT)
					.show();
		} else {
			UpdateRequest updateUserRequest = new UpdateRequest();
			updateUserRequest.setUserId(app.getUserId());
			// 1: 修改资料, 2: 修改头像
			int updateMode = 0;
			// checkChanges returns 5 only when the fields are valid and at least one differs from
			// the stored User; all four fields are then sent, not just the changed ones.
			if (this.checkChanges() == 5) {
				updateMode = 1;
				updateUserRequest.setUserName(getUsername());
				updateUserRequest.setNickName(getNickname());
				updateUserRequest.setEmail(getEmail());
				updateUserRequest.setMyDesc(getIntroduction());
			}
			if (getImageState() == 5) {
				// Bit 2 is added without clearing bit 1: a changed nickname plus a new photo gives
				// 1 | 2 = 3, and a photo alone gives 2.
				updateMode = updateMode | 2;
				updateUserRequest.setAvatar(encodedImage);
			}
			// Zero means neither the fields nor the avatar changed, so nothing is sent.
			if (updateMode > 0)
				submitUpdate(updateMode, updateUserRequest);
			else
				Toast.makeText(activityContext, "没有内容修改", Toast.LENGTH_SHORT).show();
		}
	}

	private byte validateInput() {
		// The checks run in a fixed order and only the first failure is reported, so an empty
		// username (after trimming) hides a bad email.
		if (getUsername().trim().length() < 1) {
			return 1;
		} else if (getNickname().trim().length() <= 0)
			return 2;
		else if (!StringUtils.isEmail(getEmail()))
			return 3;
		return 6;
	}

	/**
	 * 检查修改内容是否正常
	 * 
	 * @return 返回4表示没有修改，5表示有信息修改
	 */
	private byte checkChanges() {
		// tag climbs 1, 2, 3, 4 as each check passes, so a failed check returns the same code
		// validateInput would give.
		byte tag = 1;
		String newUsername = getUsername();
		if (newUsername.trim().length() < 1) {
			return tag;
		} else {
			tag = 2;
		}
		String newNickname = getNickname();
		if (newNickname.trim().length() <= 0)
			return tag;
		else {
			tag = 3;
		}
		String newEmail = getEmail();
		if (!StringUtils.isEmail(newEmail))
			return tag;
		else {
			tag = 4;
		}
		String newIntro = getIntroduction();
		UserSessionManager userManager = app.getUserManager();
		User user = userManager.getUser();
		// Any of the four fields differing from the stored User gives 5; if all are equal, tag
		// stays at 4, meaning no text change.
		if (!user.getUserName().equals(newUsername))
			return 5;
		else if (!user.getNickName().equals(newNickname))
			return 5;
		else if (!user.getEmail().equals(newEmail))
			return 5;
		else if (!user.getMyDesc().equals(newIntro))
			return 5;
		return tag;
	}

	private byte getImageState() {
		if (encodedImage == null)
			return 4;
		else
			return 5;
	}

	private String getUsername() {
		return usernameEdit.getText().toString();
	}

	private String getEmail() {
		return emailEdit.getText().toString();
	}

	private String getNickname() {
		return nicknameEdit.getText().toString();
	}

	private String getIntroduction() {
		return introEdit.getText().toString();
	}

	/**
	 * 
	 * 打开修改密码Activity
	 */
	final void openChangePassword() {
		AnalyticsUtil.onEvent(activityContext, "UpdatePSD");
		Intent intent = new Intent(activityContext, DrChangePwdActivity.class);
		intent.putExtras(NavBarArgs.putNavBarArgs(null, activityContext
				.getString(R.string.dr_changepwd), true, activityContext
				.getString(R.string.dy_goback), true, activityContext
				.getString(R.string.dy_update_userpsd)));
		activityContext.startActivity(intent);
	}

	@Override
	public void onLeftClick() {
		this.finish();
	}

	@Override
	public void onImage(int index, ImageResult result) {
		if (index == 0)
			userIcon.setImageBitmap(result.getBitmap());
	}

	@Override
	public void onRightClick() {
		this.submit();
	}

	/**
	 * 照片返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker decides whether this result is a finished crop; any other result changes
		// nothing here.
		imagePicker.handleActivityResult(requestCode, resultCode, data);
		if (imagePicker.isCropResult()) {
			byte[] imageData = imagePicker.getImageData();
			if (imageData != null) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0,
						imageData.length);
				userIcon.setImageBitmap(bitmap);
				// Set only after a crop with data, so a cancelled pick keeps the earlier value.
				encodedImage = ImageEncoder.encode(imageData);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dy_usersetting);
		// Must be set before loadUserData, which passes activityContext to the image loader;
		// bindViews must run before both following calls because they read the fields.
		this.activityContext = this;
		bindViews();
		loadUserData();
		setListeners();
	}
}
