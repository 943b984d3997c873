/*
 * Shows one user's profile, chosen by the "userId" extra, and lets the viewer act on it. onCreate
 * binds views and listeners, sets up the title bar, then calls applyArguments, which onNewIntent
 * also calls so a reused activity switches to the new user. applyArguments clears userInfo and
 * starts a UserRequest load, and onClick ignores every tap until userInfo is set again.
 * showUserInfo fills the header, follow state, description, counts and a grid of the user's active
 * social accounts. It reads userInfo as well as its argument, so userInfo must be set before it
 * runs.
 */
package com.melleno.lorbeto.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.melleno.ui.Navigator;
import com.melleno.ui.UiUtils;
import com.common.core.data.model.ImageResult;
import com.app.stats.AnalyticsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorbeto.navbar.NavBar;
import lorbeto.navbar.NavBarArgs;
import lorbeto.yamarket.content.model.SnsItem;
import lorbeto.yamarket.content.model.WeiboAccount;
import lorbeto.yamarket.api.SocialRequest;
import lorbeto.yamarket.api.UserRequest;

public class DrViewUserInfoActivity extends YABaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, lorbeto.yamarket.content.callback.ImageCallback {

	/**
	 * Read by onClick, updateFollowState, showSnsGrid and the open methods. It is null from
	 * applyArguments until it is set again, and onClick returns early while it is null.
	 */
	lorbeto.yamarket.content.model.User userInfo;
	private ImageView userIcon;
	private TextView nickName, introduction,addressView, titleView;
	private LinearLayout followerLayout, sloganLayout, fanLayout,
			headerLayout, bindLayout;
	private Button followButton, leftButton;

	private Button sendButton;
	TextView fanCount;
	private TextView followerCount;

	/**
	 * The profile being viewed: compared with app.getUserId() to hide follow and send on one's own
	 * profile, and passed as the target of follow and unfollow.
	 */
	private int userId;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without this call, an intent delivered to the running activity would leave the previous
		// user's profile on screen.
		applyArguments(intent.getExtras());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dy_content_userinfo);
		findViews();
		setListeners();
		initTitleBar();
		// Runs last because applyArguments toggles followButton and sendButton, which findViews
		// must have bound first.
		applyArguments(getIntent().getExtras());
	}

	private void findViews() {

		// The title text and left button are looked up inside headerLayout rather than in the
		// whole window.
		headerLayout = (LinearLayout) findViewById(R.id.userinfo_slogan);
		titleView = (TextView) headerLayout.findViewById(R.id.navagation_textview_title);
		leftButton = (Button) headerLayout.findViewById(R.id.navagation_view_left);
		sendButton = (Button) findViewById(R.id.btn_Send);
		followButton = (Button) findViewById(R.id.btn_Follow);

		userIcon = (ImageView) findViewById(R.id.userIcon_slogan);
		nickName = (TextView) findViewById(R.id.nickName_slogan);
		introduction = (TextView) findViewById(R.id.dy_myintroduction_info);
		followerLayout = (LinearLayout) findViewById(R.id.dy_hisfollower);
		fanLayout = (LinearLayout) findViewById(R.id.dy_hisfan);
		fanCount = (TextView) findViewById(R.id.dy_hisfan_count);
		followerCount = (TextView) findViewById(R.id.dy_hisfollower_count);
		sloganLayout = (LinearLayout) findViewById(R.id.relativeLayout_slogan);
		addressView = (TextView)findViewById(R.id.adress);
		bindLayout = (LinearLayout)findViewById(R.id.dy_hisbind);
	}

	private void initTitleBar() {
		Bundle args = NavBarArgs
				.putNavBarArgs(
						null,
						activity.getString(R.string.dy_user_info),
						true,
						activity.getString(R.string.dy_goback),
						false, null);

		new NavBar(args, this)
				.setListener(new UserInfoFinishListener(this));
	}

	private void setListeners() {
		fanLayout.setOnClickListener(this);
		followerLayout.setOnClickListener(this);
		sloganLayout.setOnClickListener(this);
        followButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // The left button gets its own close listener instead of this activity's onClick, so the
        // userInfo null check in onClick never blocks it.
        leftButton.setOnClickListener(new UserInfoCloseClickListener(this));
        bindLayout.setOnClickListener(this);
	}

	/**
	 * args must be non-null. A missing "userId" reads as 0. The follow and send buttons are made
	 * visible for other users. The previous user is dropped, so taps wait for the reload.
	 */
	private void applyArguments(Bundle args) {
		userId = args.getInt("userId");
		userInfo = null;
		loadUserInfo(userId);
		// A missing extra reads as 0, which counts as one's own profile only when app.getUserId()
		// is also 0.
		if (app.getUserId() == userId) {
			followButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.GONE);
		} else {
			followButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.VISIBLE);
		}
	}

	private void loadUserInfo(int userId) {
		UserRequest req = new UserRequest(activity);
		UserInfoLoadCallback callback = new UserInfoLoadCallback(this, activity, req);
		// The result comes back through UserInfoLoadCallback, which is built with this activity
		// and the request.
		req.loadUser(callback, userId, true);
	}

	/**
	 * Besides the given user, this reads userInfo through updateFollowState and showSnsGrid, so
	 * both must be non-null.
	 */
	void showUserInfo(lorbeto.yamarket.content.model.User user) {
		titleView.setText(R.string.dy_user_info);
		String nickNameStr = user.getNickName();
		nickName.getPaint().setFakeBoldText(true);
		nickName.setText(nickNameStr);

		// The returned ImageResult is applied at once, and this activity is passed as the
		// ImageCallback, so onImage can set the bitmap when it is delivered later.
		ImageResult bitmap = lorbeto.json.util.JsonHelper.loadImage(user.getProfilePicture(), activity, (byte) 1, this, 0);
		lorbeto.json.util.JsonHelper.setImage(userIcon, bitmap);

		boolean followed = user.isFollowed();
		if ((followed)) {
			System.out.println("==============================" + followed);

			followButton.setBackgroundResource(R.drawable.ico_btn_follow_s);
		} else {
			followButton.setBackgroundResource(R.drawable.ico_btn_follow);
		}

		// Besides the button background, this also writes the flag into userInfo.
		updateFollowState(followed);

		String desc = user.getMyDesc();
		// A null description shows a fixed placeholder text; an empty string is shown as it is.
		if (desc != null) {
			introduction.setText(desc);
		} else {
			introduction.setText("暂无简介");
		}

		fanCount.setText(String.valueOf(user.getFansNum()));
		followerCount.setText(String.valueOf(user.getFollowerNum()));
		showSnsGrid(); // grid加载
	}

	/**
	 * uid is the logged-in user and followerId the viewed one; the outcome is handled by
	 * UnfollowCallback.
	 */
	private void unfollowUser(int uid, int followerId) {
		SocialRequest req = new SocialRequest(activity);
		UnfollowCallback cb = new UnfollowCallback(this, activity,
				req);
		req.unfollowUser(cb, uid, followerId);
	}

	/**
	 * Same argument order as unfollowUser: the logged-in user first, then the user to follow.
	 */
	private void followUser(int uid, int followId_target) {
		SocialRequest req = new SocialRequest(activity);
		FollowCallback followCallback = new FollowCallback(this, activity,
				req);
		req.followUser(followCallback, uid, followId_target);
	}

    /**
     * The flag is stored in userInfo first, so the next follow-button tap picks follow or unfollow
     * from it; userInfo must be non-null here.
     */
    void updateFollowState(boolean followed) {
        userInfo.setFollowed(followed);
        if ((followed))
        {
            followButton.setBackgroundResource(R.drawable.ico_btn_follow_s);
        } else {
            followButton.setBackgroundResource(R.drawable.ico_btn_follow);
        }
    }

	private void showSnsGrid() {
		LayoutInflater factory = LayoutInflater
				.from(DrViewUserInfoActivity.this);
		LinearLayout vMenuList = (LinearLayout) factory.inflate(
				R.layout.dy_grid_typelist, null);
		LinearLayout gridLayout = (LinearLayout) vMenuList.findViewById(R.id.main_skim_typelist_layout);
		GridView grid = (GridView) gridLayout.getChildAt(0);
		// Each account becomes an SnsItem whose type is turned into a string, which is why the
		// checks below compare strings.
		ArrayList<WeiboAccount> accounts = userInfo.getActiveSnsAccounts();
        List<SnsItem> items = new ArrayList<SnsItem>();
		try {
			for (int i = 0; i < accounts.size(); i++) {
				WeiboAccount account = accounts.get(i);
				items.add(new SnsItem(account.getNick(), account.getUrl(),account.getType()+ ""));
			}

			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			Map<String, Object> map;
			for (SnsItem snsItem : items) {
				map = new HashMap<String, Object>();
				map.put("ItemName", snsItem.getName());
				map.put("ItemImage_SNSPath", snsItem.getPath());
				String snsType = snsItem.getType();
				// Types "1", "2" and "3" each pick a drawable; for any other type no image key is
				// put in that map.
				if (snsType.equals(String.valueOf(1))) {
					map.put("ItemImage_SNSType", R.drawable.dr_default_sina);
				} else if (snsType.equals(String.valueOf(2))) {
					map.put("ItemImage_SNSType", R.drawable.dr_default_tencent);
				} else if (snsType.equals(String.valueOf(3))) {
					map.put("ItemImage_SNSType", R.drawable.dr_default_renren);
				}
				data.add(map);
			}

			// Only the drawable and the name are bound to the cell views; the path stays in the
			// map for onItemClick.
			SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.dy_grid_list,
					new String[] { "ItemImage_SNSType", "ItemName" }, new int[] { R.id.ItemImage,R.id.ItemText_nickName });
			grid.setAdapter(adapter);
		} catch (Exception e) {
			// If building the list fails, the trace is printed and the grid is still attached
			// below without a new adapter.
			e.printStackTrace();
		}

		grid.setOnItemClickListener(this);
		LinearLayout layout_skim_typelist = (LinearLayout) findViewById(R.id.LinearLayout01);
		// Old children are removed first, so a repeated load replaces the grid instead of stacking
		// a second one.
		layout_skim_typelist.removeAllViews();
		layout_skim_typelist.addView(gridLayout);
	}

	public void openWriteMessage() {
		Intent writemessage = new Intent(activity,
				DrWriteMessageActivity.class);
		Bundle b = new Bundle();
		// The target id comes from userInfo, not from the userId field.
		b.putInt("userId", userInfo.getId());
		writemessage.putExtras(b);
		activity.startActivity(writemessage);
	}

	/**
	 * onClick passes 1 for the fan area and 2 for the follower area; both counts travel along with
	 * the id.
	 */
	public void openFanList(int type) {
		Intent openList = new Intent(activity,
				DrUserFanListActivity.class);
		Bundle b = new Bundle();
		b.putInt("userId", userInfo.getId());
		b.putInt("type", type);
		b.putInt("fancount", userInfo.getFansNum());
		b.putInt("followcount", userInfo.getFollowerNum());
		openList.putExtras(b);
		activity.startActivity(openList);
	}

	@Override
	public void onImage(int id, ImageResult result) {
		// onImage may also be called for other images, so the bitmap is only set when the icon
		// view exists.
		if (userIcon != null) {
			userIcon.setImageBitmap(result.getBitmap());
		}
	}

	@Override
	public void onClick(View v) {
		if (userInfo == null) {
			// No user info.
			return;
		}

		switch (v.getId()) {
		case R.id.dy_hisfan:
			openFanList(1);
			break;
		case R.id.dy_hisfollower:
			openFanList(2);
			break;
		case R.id.dy_hisbind:
			Navigator.openBoundSns(activity,userInfo);
			break;
		case R.id.btn_Follow:
			// Reads the flag that updateFollowState stores, and acts for the logged-in user on the
			// viewed userId.
			if ((userInfo.isFollowed())) {
				unfollowUser(app.getUserId(), userId);
			} else {
				followUser(app.getUserId(), userId);
			}
			break;
		case R.id.btn_Send:
			openWriteMessage();
			break;
		case R.id.relativeLayout_slogan:
				AnalyticsUtil.onEvent(activity, "UserInfoSlogan");  
				Intent intent = new Intent(activity,
						Dy_userSloganDetailsActivity.class);
				Bundle args = NavBarArgs
						.putNavBarArgs(
								null,
								activity.getString(R.string.dy_user_slogan),
								true,
								activity.getString(R.string.dy_goback),
								false, null);
				// The profile is serialized to a JSON string under "userforstring" in the same
				// bundle that holds the title bar arguments.
				args.putString("userforstring", userInfo.toJson()
						.toString());
				intent.putExtras(args);
				activity.startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each row is the HashMap built in showSnsGrid; its stored path is opened as a URL.
		Map<String, Object> item = (Map<String, Object>) parent
				.getItemAtPosition(position);
		UiUtils.openUrl(this, (String) item.get("ItemImage_SNSPath"));
	}
}
