/*
 * Shows the logged-in user's profile tab and opens the screens linked from it. The tab shows the
 * name, introduction, slogan count, balance and withdrawable amount, fan and follower counts,
 * avatar and unread-notice badges. Profile data comes from the user manager's User, which
 * loadUserInfo formats and passes to bindProfile; the avatar loads asynchronously and arrives in
 * onImage. Badge counts come from the notifier once at creation and afterwards from the service's
 * Observable through update. onCreate registers this activity with both the user manager and the
 * service, and onDestroy removes it from both. Opening a notice, mail or fan list marks that type
 * as read on the notifier.
 */
package com.melleno.lorbeto.android;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Observable;
import java.util.Observer;

import com.common.core.data.model.ImageResult;
import com.app.stats.AnalyticsUtil;
import com.melleno.ui.UiUtils;
import com.share.util.StringUtils;
import lorbeto.json.util.JsonHelper;
import lorbeto.navbar.NavBar;
import lorbeto.navbar.NavBarArgs;
import lorbeto.navbar.NavigationListener;
import lorbeto.yamarket.content.ContentRequest;
import lorbeto.yamarket.content.callback.Action;
import lorbeto.yamarket.content.callback.ImageCallback;
import lorbeto.yamarket.content.callback.ResponseCallback;
import lorbeto.yamarket.content.callback.StateListener;
import lorbeto.yamarket.content.callback.Tagged;
import lorbeto.yamarket.content.model.NoticeStat;
import lorbeto.yamarket.content.model.NoticeStats;
import lorbeto.yamarket.content.model.User;

public class DrMyProfileActivity extends DrTabActivityBase implements
		Observer, NavigationListener, Tagged, Action, StateListener,
		ImageCallback {
	protected View rootView;

	private RelativeLayout accountLayout;
	private TextView reviewAccountText;
	private TextView accountCountText;
	private User userInfo;
	private TextView nicknameText;
	private TextView introText;
	private RelativeLayout changeInfoLayout;
	private TextView fanCountText;
	private TextView followerCountText;
	private TextView noticeCountText;
	private TextView privateMailCountText;
	private TextView newFansCountText;
	private ImageView userIconImage;
	/**
	 * Request for the avatar; bindProfile replaces it each time it runs and onReset clears it.
	 */
	private ContentRequest userIconHolder;
	private ViewGroup fansLayout;
	private ViewGroup followersLayout;
	private ViewGroup privateMailLayout;
	private ViewGroup noticeLayout;
	private ViewGroup payContentLayout;
	private ViewGroup earnContentLayout;
	private ViewGroup accountGroupLayout;
	private ViewGroup convertLayout;

	// 显示粉丝列表
	void openFanList(int type) {
		// Reads userInfo, so loadUserInfo must have found a user first; the type argument is
		// passed on unchanged to the fan list screen.
		Intent intent = new Intent(activity, DrUserFanListActivity.class);
		Bundle data = new Bundle();
		data.putInt("userId", userInfo.getId());
		data.putInt("type", type);
		data.putInt("fancount", userInfo.getFansNum());
		data.putInt("followcount", userInfo.getFollowerNum());
		intent.putExtras(data);
		activity.startActivity(intent);
		// 2 is the same number as the noticeType that bindNoticeCounts shows on newFansCountText.
		app.getService().getNotifier().markRead(2);
	}

	private void initTitleBar(View anchor) {
		// The bar gets only a title here; this activity is set as the bar's NavigationListener.
		Bundle config = NavBarArgs.putNavBarArgs(null, activity.getString(R.string.ya_myinfo),
				false, null, false, null);

		NavBar navBar = new NavBar(config, anchor);
		navBar.setListener(this);
	}

	private void bindProfile(String id, String name, String desc,
			String address, String iconURL, String email, String slogannumber,
			String sharenumber, String reserve, String deposit) {
		Log.i("iconPath", iconURL);
		nicknameText.setText(name);
		// The introduction and the two money values get fixed labels in front; sharenumber goes to
		// reviewAccountText unchanged.
		introText.setText("自我介绍:" + desc);
		reviewAccountText.setText(sharenumber);
		accountCountText.setText("余额:" + reserve + " " + "可提取:" + deposit);
		// A fresh request is built on every bind; onImage only applies index 0, the same value
		// passed to loadImage here.
		userIconHolder = new ContentRequest(iconURL);
		JsonHelper.setImage(
				userIconImage,
				JsonHelper.loadImage(userIconHolder, activity, (byte) 1,
						this, 0));
	}

	private void bindNoticeCounts(NoticeStats notiStat) {
		// All three badges start hidden, so a type that is missing from the stats, or has count 0,
		// does not keep an old number.
		noticeCountText.setVisibility(View.INVISIBLE);
		privateMailCountText.setVisibility(View.INVISIBLE);
		newFansCountText.setVisibility(View.INVISIBLE);
		if (notiStat == null) {
			return;
		}
		// Each stat updates at most one badge by noticeType: 1 goes to notices, 3 to private mail,
		// 2 to new fans, and other types are ignored. If a type appears twice, the later positive
		// count wins. Example: [type 1 count 4, type 3 count 0] shows "4" on the notice badge and
		// leaves private mail hidden.
		int size = notiStat.getNoticeStats().size();
		for (int i = 0; i < size; i++) {
			// The list is read without a generic type, so each element is cast.
			NoticeStat noticeStat = (NoticeStat) notiStat
					.getNoticeStats().get(i);
			if (noticeStat.noticeType == 1) {

				if (noticeStat.count > 0) {
					this.noticeCountText.setVisibility(View.VISIBLE);
					noticeCountText.setText(noticeStat.count + "");
				}

			} else {

				if (noticeStat.noticeType == 3) {

					if (noticeStat.count > 0) {
						this.privateMailCountText.setVisibility(View.VISIBLE);
						privateMailCountText.setText(noticeStat.count + "");
					}
				} else {

					if (noticeStat.noticeType == 2) {
						if (noticeStat.count > 0) {
							this.newFansCountText.setVisibility(View.VISIBLE);
							newFansCountText.setText(noticeStat.count + "");
						}
					}
				}

			}

		}
	}

	private void loadNoticeCounts() {
		// Also switches the login and no-login groups from the app's current state, since this
		// runs once during onCreate.
		updateLoginView(app.isLoggedIn());
		NoticeStats notiStat = app.getService()
				.getNotifier().getNotices();
		// A null result skips bindNoticeCounts, so the badges stay as laid out.
		if (notiStat != null) {
			bindNoticeCounts(notiStat);
		}
	}

	// 绑定组件
	private void bindViews() {
		userIconImage = (ImageView) rootView
				.findViewById(R.id.imageViewUserIcon);
		nicknameText = (TextView) rootView.findViewById(R.id.textViewNickName);
		changeInfoLayout = (RelativeLayout) rootView
				.findViewById(R.id.linearLayout_changeuserinfo);
		reviewAccountText = (TextView) rootView
				.findViewById(R.id.dy_info_review_account);
		accountCountText = (TextView) rootView
				.findViewById(R.id.dy_info_account_count);
		accountLayout = (RelativeLayout) rootView
				.findViewById(R.id.relativeLayout_Account);

		// These casts require the layout to use LinearLayout for both ids, or a ClassCastException
		// is thrown.
		fansLayout = (LinearLayout) rootView.findViewById(R.id.dy_allfans);
		followersLayout = (LinearLayout) rootView
				.findViewById(R.id.dy_allfollowers);
		privateMailLayout = (ViewGroup) rootView
				.findViewById(R.id.dy_myPrivateMail);
		noticeLayout = (ViewGroup) rootView.findViewById(R.id.dy_myNotice);
		noticeCountText = (TextView) rootView.findViewById(R.id.dy_myNiticeCount);
		privateMailCountText = (TextView) rootView
				.findViewById(R.id.dy_PrivateMailCount);
		newFansCountText = (TextView) rootView
				.findViewById(R.id.dy_newfansCount);
		fanCountText = (TextView) rootView.findViewById(R.id.dy_myfancount);
		followerCountText = (TextView) rootView
				.findViewById(R.id.dy_myfollowercount);
		payContentLayout = (ViewGroup) rootView.findViewById(R.id.pay_content);
		earnContentLayout = (ViewGroup) rootView
				.findViewById(R.id.earn_content);
		accountGroupLayout = (ViewGroup) rootView
				.findViewById(R.id.group_account);
		convertLayout = (ViewGroup)rootView.findViewById(R.id.dy_canconvert);
		introText = (TextView)rootView.findViewById(R.id.myintroduction_info);
		
	}

	// 绑定事件
	private void bindClicks() {
		// One listener covers the nine profile rows; the convert row gets its own listener in
		// setupConvertClick.
		ProfileItemClickListener clickListener = new ProfileItemClickListener(
				this);
		payContentLayout.setOnClickListener(clickListener);
		earnContentLayout.setOnClickListener(clickListener);
		accountGroupLayout.setOnClickListener(clickListener);
		accountLayout.setOnClickListener(clickListener);
		changeInfoLayout.setOnClickListener(clickListener);
		fansLayout.setOnClickListener(clickListener);
		followersLayout.setOnClickListener(clickListener);
		privateMailLayout.setOnClickListener(clickListener);
		noticeLayout.setOnClickListener(clickListener);
	}

	private void loadUserInfo() {
		// A null user skips all binding, which leaves the texts as laid out and userInfo null.
		userInfo = app.getUserManager().getUser();
		if (userInfo != null) {
			double balance = userInfo.getReserved();
			double canDraw = userInfo.getDeposit();
			// Both amounts go through StringUtils.formatDecimal with 1 and get a "￥" prefix before
			// bindProfile adds their labels; the slogan number fills both the slogannumber and
			// sharenumber slots.
			this.bindProfile(userInfo.getId2() + "", userInfo.getUserName(),
					userInfo.getMyDesc(), userInfo.getAddress(),
					userInfo.getProfilePicture().getUrl(), userInfo.getEmail(),
					userInfo.getSloganNumber() + "", userInfo
							.getSloganNumber() + "", "￥"
							+ StringUtils.formatDecimal(balance, 1),
					"￥" + StringUtils.formatDecimal(canDraw, 1));

			// 粉丝数和关注人数
			fanCountText.setText(userInfo.getFansNum() + "");
			followerCountText.setText(userInfo.getFollowerNum() + "");
		}
	}

	final void openMessageList() {
		Intent intent = new Intent(activity, DrUserMessagelListActivity.class);
		activity.startActivity(intent);
		// 3 matches the noticeType shown on privateMailCountText.
		app.getService().getNotifier().markRead(3);
	}

	final void openAccount() {
		AnalyticsUtil.onEvent(activity, "OpenUserAccount");
		Intent intent = new Intent(activity, DyUserAccount.class);
		activity.startActivity(intent);
	}
	
	final void openEarnRecord() {
		AnalyticsUtil.onEvent(activity, "EarnRecord");
		Intent intent = new Intent(activity, DyUserEarnActivity.class);
		activity.startActivity(intent);
	}
	
	final void openWithdraw() {
		AnalyticsUtil.onEvent(activity, "applyDrawMoney");
		Intent intent = new Intent(activity, DyWithDrawActivity.class);
		// The nav-bar arguments travel as intent extras, so the withdraw screen builds its own bar
		// with a back label and a post label.
		Bundle config = NavBarArgs.putNavBarArgs(null, activity.getString(R.string.manage_drawMoney),
				true, activity.getString(R.string.dy_goback), true, activity.getString(R.string.dr_title_Post));
		intent.putExtras(config);
		activity.startActivity(intent);
	}

	final void openPayRecord() {
		AnalyticsUtil.onEvent(activity, "PayRecord");
		Intent intent = new Intent(activity, DyUserPayActivity.class);
		activity.startActivity(intent);
	}
	
	final void openSettings() {
		AnalyticsUtil.onEvent(activity, "OpenSettingPage");
		Intent intent = new Intent(activity, DyUserSetting.class);
		Bundle config = NavBarArgs.putNavBarArgs(null, activity.getString(R.string.myspace_modification),
				true, activity.getString(R.string.dy_goback), true, activity.getString(R.string.ya_commit));
		intent.putExtras(config);
		activity.startActivity(intent);
	}
	
	final void openSnsSettings() {
		AnalyticsUtil.onEvent(activity, "SNSSetting");
		Intent intent = new Intent(activity, DrSnsSettingActivity.class);
		Bundle config = NavBarArgs.putNavBarArgs(null, activity.getString(R.string.dr_snsmanage),
				true, activity.getString(R.string.dy_goback), false, null);
		intent.putExtras(config);
		activity.startActivity(intent);
	}
	
	private void setupConvertClick(){
		// bindClicks runs from here, so this method alone wires every clickable row.
		bindClicks();
		ProfileWithdrawClickListener convertClickListener = new ProfileWithdrawClickListener(this);
		convertLayout.setOnClickListener(convertClickListener);
	}
	
	final void openSysNotice() {
		Intent intent = new Intent(activity, DrUserSysNoticeListActivity.class);
		Bundle data = new Bundle();
		data.putInt("userId", userInfo.getId());
		intent.putExtras(data);
		activity.startActivity(intent);
		// 1 matches the noticeType shown on noticeCountText.
		app.getService().getNotifier().markRead(1);
	}

	@Override
	public void onLeftClick() {

	}

	@Override
	public void onImage(int index, ImageResult holder) {
		// Only index 0, the value bindProfile passes to loadImage, is treated as the avatar.
		if (index == 0) {
			userIconImage.setImageBitmap(holder.getBitmap());
		}

	}

	public void onPushItemChanged(ResponseCallback callback,
			boolean refresh) {
		// The arguments are ignored; the profile is simply read again from the user manager.
		this.loadUserInfo();
	}

	@Override
	public void onStateChanged(boolean loggedIn) {
		this.updateLoginView(loggedIn);
	}

	@Override
	public void onReset() {
		// The old request is dropped first; loadUserInfo then creates a new one through
		// bindProfile if a user exists.
		userIconHolder = null;
		this.loadUserInfo();
	}

	@Override
	public void onRightClick() {

	}

	public void updateLoginView(boolean loggedIn) {
		// Both groups are looked up on every call and handed to UiUtils.toggleLoginView along with
		// loggedIn.
		View viewWithLogin = rootView.findViewById(R.id.group_page_login);
		View viewWithoutLogin = rootView.findViewById(R.id.group_page_nologin);
		UiUtils.toggleLoginView(activity, loggedIn, viewWithLogin,
				viewWithoutLogin);
	}

	@Override
	public void perform() {
		// The account is reloaded only when a user is logged in.
		if (app.isLoggedIn()) {
			UiUtils.loadAccount(activity);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dr_maintab_content_userinfo);
		rootView = getWindow().getDecorView();
		// This empty request stays in place until the first bindProfile replaces it.
		userIconHolder = new ContentRequest();
		bindViews();
		// Paired with the removals in onDestroy; between the two, login changes reach
		// onStateChanged and notice changes reach update.
		app.getUserManager().addListener(this);
		app.getService().addObserver(this);
		this.initTitleBar(rootView);
		setupConvertClick();
		// Runs after bindViews, since it writes to the badge views and to the login groups under
		// rootView.
		loadNoticeCounts();
		// Loads the profile the same way a push refresh does.
		this.onPushItemChanged(null, false);
	}

	@Override
	protected void onDestroy() {
		app.getUserManager().removeListener(this);
		app.getService().deleteObserver(this);
		super.onDestroy();
	}

	@Override
	public void update(Observable observable, Object data) {
		// A null payload is ignored, so the badges keep their last values rather than being
		// hidden.
		if (data != null) {
			bindNoticeCounts((NoticeStats) data);
		}
	}
}
