/*
 * Lets the user link social network accounts and lists the accounts already linked. onCreate sets
 * the layout, hides the centre progress bar, fills the list from the current user's active SNS
 * accounts, wires the three network icons and builds the title bar. Tapping an icon creates a
 * fresh auth session for type 1, 2 or 3 and starts authorization with a callback URL. Intents that
 * arrive later through onNewIntent are handed to that session, and onAuthComplete calls
 * bindAccount, which sends the session's type, token and token secret to the server. The
 * snsSession field carries the state across these steps.
 */
package com.melleno.lorbeto.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

import lorbeto.json.util.JsonHelper;
import lorbeto.navbar.NavBar;
import lorbeto.navbar.NavBarArgs;
import lorbeto.sns.SnsAuthCallback;
import lorbeto.sns.SnsAuthFactory;
import lorbeto.sns.SnsAuthSession;
import lorbeto.yamarket.adapter.SnsAccountItem;
import lorbeto.yamarket.api.UserRequest;
import lorbeto.yamarket.content.model.WeiboAccount;
import lorbeto.yamarket.view.ItemListAdapter;
import lorbeto.yamarket.view.YAListView;

public class DrSnsSettingActivity extends DrNavagationActivityBase implements
		OnClickListener, SnsAuthCallback {
	/**
	 * Set only by startSnsBind, so onNewIntent and bindAccount expect an icon to have been tapped
	 * first; each tap replaces the previous session.
	 */
	SnsAuthSession snsSession;
	private YAListView accountList;
	private ItemListAdapter listAdapter;
	private ImageView sinaIcon;
	private ImageView tencentIcon;
	private ImageView renrenIcon;
	int requestCode = 15;

	/**
	 * Only looks up the list view and hides the progress bar; loading the list is left to
	 * loadAccountList.
	 */
	private void initListView() {
		accountList = (YAListView) findViewById(R.id.listview_app);
		View progressBar = findViewById(R.id.progressbar_center);
		progressBar.setVisibility(View.INVISIBLE);
	}

	private void bindSnsIcons() {
		sinaIcon = (ImageView) findViewById(R.id.listitem_icon_sina);
		tencentIcon = (ImageView) findViewById(R.id.listitem_icon_tencent);
		renrenIcon = (ImageView) findViewById(R.id.listitem_icon_renren);
		sinaIcon.setOnClickListener(this);
		tencentIcon.setOnClickListener(this);
		renrenIcon.setOnClickListener(this);
	}

	/**
	 * An unauthorized session shows a short toast and stops. Otherwise a UserRequest is built and
	 * wrapped in a SettingSaveCallback tied to this activity, and the bind request is sent.
	 */
	private void bindAccount() {
		boolean valid = this.snsSession.isAuthorized();
		if (!valid) {
			JsonHelper.showToast(this.activity, "绑定失败，请重试", Toast.LENGTH_SHORT);
			return;
		}

		UserRequest request = new UserRequest(activity);
		SettingSaveCallback callback = new SettingSaveCallback(this, activity,
				request);
		// The application context must be a YAThisApp. The current user id is sent along with the
		// bind request.
		int userId = ((YAThisApp) activity.getApplicationContext())
				.getUserId();
		request.bindAccount(callback, userId, this.snsSession.getType(),
				this.snsSession.getToken(), this.snsSession.getTokenSecret());

	}

	/**
	 * The title bar has only a left back button labelled with dy_goback; SettingsFinishListener
	 * receives its clicks.
	 */
	private void initTitleBar() {
		Bundle args = NavBarArgs
				.putNavBarArgs(
						null,
						this.activity.getString(R.string.dy_manage_snsaccount),
						true,
						this.activity.getString(R.string.dy_goback),
						false, null);
		NavBar navBar = new NavBar(args, this);
		navBar.setListener(new SettingsFinishListener(this));
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	public void startSnsBind(int aType) {
		this.snsSession = SnsAuthFactory.create(this, aType);
		snsSession.setCallback(this);
		snsSession.setCallbackUrl("deerk://DrSnsSettingActivity");
		snsSession.authorize(1);
	}

	@Override
	public void onAuthComplete(int aSnsServerType, Object result,
			int authResult) {
		// Every callback goes to bindAccount, whatever authResult is. bindAccount then checks
		// snsSession itself and sends the bind request only for an authorized session.
		bindAccount();
	}

	/*
	 * 弹出选择帐户对话框，选择类别：新浪微博、腾讯微博、人人网
	 */
	public void showAccountTypeDialog() {
		final String bindWeiboTitle = "选择账户类型";
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(
				bindWeiboTitle);
		// Item 0 is preselected, and the choice goes to SettingDialogClickListener rather than to
		// startSnsBind directly.
		builder.setSingleChoiceItems(
				new String[] { "新浪微博", "腾讯微博", "人人网" }, 0,
				new SettingDialogClickListener(this));
		builder.show();
	}

	/**
	 * Wraps each active SNS account of the logged-in user in a SnsAccountItem, keeping list order,
	 * and installs a new adapter. No accounts gives an empty list.
	 */
	public void loadAccountList() {
		ArrayList itemList = new ArrayList();
		ArrayList<WeiboAccount> snsAccounts = app.getUserManager()
				.getUser().getActiveSnsAccounts();
		int size = snsAccounts.size();
		for (int i = 0; i < size; i++) {
			SnsAccountItem item = new SnsAccountItem(this, snsAccounts.get(i));
			itemList.add(item);
		}
		listAdapter = new ItemListAdapter(this, itemList);
		accountList.setItemAdapter(listAdapter);
		// Disables the selector, so tapping a row shows no highlight.
		accountList.setSelectorEnabled(false);
	}

	/**
	 * Only works after loadAccountList has set listAdapter.
	 */
	public void refreshList() {
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Sina icon gives type 1, Tencent 2 and Renren 3. DrUserSNSListActivity uses the same
		// numbers to pick the matching icons.
		switch (id) {
		case R.id.listitem_icon_sina:
			startSnsBind(1);
			break;
		case R.id.listitem_icon_tencent:
			startSnsBind(2);
			break;
		case R.id.listitem_icon_renren:
			startSnsBind(3);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dr_activity_snssetting);
		// initListView must run before loadAccountList, because loadAccountList puts the adapter
		// on the accountList view it finds.
		initListView();
		loadAccountList();
		bindSnsIcons();
		initTitleBar();
	}
	
	 @Override
     protected void onNewIntent(Intent intent) {
          super.onNewIntent(intent);
          
          // Passes the incoming intent to the session created by the last startSnsBind.
          this.snsSession.handleIntent(intent);
     }

}
