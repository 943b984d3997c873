/*
 * Lets the user request a cash withdrawal. updateState turns the balance, the typed amount and
 * whether bankAccount is set into a bit set (1 low balance, 2 invalid amount, 4 no account). That
 * bit set colours the error hints and chooses whether the draw form, the account details or the
 * set-account prompt is shown. The right button recomputes the state and sends the withdrawal only
 * when it is zero. onResume reloads the account and re-checks the state, and the activity stays
 * registered with the user manager from onCreate to onDestroy so onReset can refresh the balance.
 */
package com.melleno.lorbeto.android;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.stats.AnalyticsUtil;
import com.melleno.ui.UiUtils;
import com.share.util.StringUtils;
import lorbeto.yamarket.bank.BankConstants;
import lorbeto.yamarket.api.UserRequest;
import lorbeto.yamarket.content.callback.StateListener;
import lorbeto.yamarket.content.model.BankAccount;
import lorbeto.yamarket.controller.UserSessionManager;

public class DyWithDrawActivity extends DrNavagationActivityBase implements StateListener {
	private TextView balanceView;
	private TextView accountNumView;
	private EditText drawMoneyEdit;
	private TextView err1View;
	private TextView err2View;
	private TextView err3View;
	private TextView accountNameView;
	private TextView phoneNumView;
	private TextView accountTypeView;
	private TextView bankTypeView;
	private TextView modifyView;

	private LinearLayout parentLayout;
	private LinearLayout accountUpdateLayout;
	private LinearLayout accountInfoLayout;
	private LinearLayout notSetAccountLayout;
	private Button setAccountButton;
	private ViewGroup drawGroup;
	/**
	 * The hints' own colours from the layout, captured in bindViews so highlightErrors can restore
	 * a hint after turning it red.
	 */
	private ColorStateList normalColors;
	private Button rightButton;
	/**
	 * While null, updateState adds bit 4 and refreshAccountInfo does nothing.
	 */
	BankAccount bankAccount;

	private void withdraw(double amount) {
		UserRequest userRequest = new UserRequest(context);
		int userId = ((YAThisApp) (context.getApplicationContext()))
				.getUserId();
		userRequest.applyWithdraw(
				new DyWithDrawBalanceCallback(this, context, userRequest),
				userId, amount);
	}

	/**
	 * Only bits 1 and 2 change colours; bit 4 is shown through the layout instead, and err3View is
	 * left as it is.
	 */
	private void highlightErrors(int state) {
		int red = context.getResources().getColor(R.color.red);
		boolean enough = (state & 1)>0;
		if (enough) {
			err1View.setTextColor(red);
		} else {
			err1View.setTextColor(normalColors);
		}
		boolean moreDraw = (state & 2)>0;
		if (moreDraw) {
			err2View.setTextColor(red);
		} else {
			err2View.setTextColor(normalColors);
		}
	}

	/**
	 * Bit 1 wins: with a low balance all three areas are hidden whatever else is set. Otherwise
	 * bit 4 shows only the set-account prompt, and with neither bit the form and account details
	 * appear; bit 2 never changes the layout. Example: state 6 shows the prompt, and state 2 shows
	 * the form.
	 */
	private void updateLayout(int state) {
		if ((state&1)>0) {
			hideDrawGroup();
			hideAccountInfo();
			hideNotSetLayout();
		} else {
			if ((state&4)>0) {
				hideDrawGroup();
				hideAccountInfo();
				showNotSetLayout();
			} else {
				showDrawGroup();
				showAccountInfo();
				hideNotSetLayout();
			}
		}
	}

	/**
	 * Returns null for any bank code not in the switch.
	 */
	private String getBankName(int bankNo) {
		String bank = null;
		switch (bankNo) {
		case 102:
			bank = "中国工商银行";
			break;
		case 104:
			bank = "中国银行";
			break;
		case 105:
			bank = "中国建设银行";
			break;
		case 301:
			bank = "交通银行";
			break;
		case 302:
			bank = "中信银行";
			break;
		case 305:
			bank = "民生银行";
			break;
		case 306:
			bank = "广东发展银行";
			break;
		case 308:
			bank = "招商银行";
			break;
		case 309:
			bank = "兴业银行";
			break;
		case 310:
			bank = "浦东发展银行";
			break;
		}
		return bank;
	}

	private void initViews() {
		UiUtils.showAccountBalance(context, balanceView);
		// Prefills the smallest amount updateState accepts and puts the cursor after it.
		drawMoneyEdit.setText(String.valueOf(50));
		drawMoneyEdit.setSelection(drawMoneyEdit.getText().length());
	}

	private void initListeners() {
		modifyView.setOnClickListener(new DyWithDrawModifyListener(this));
		// 提现值改变
		drawMoneyEdit.addTextChangedListener(new DyWithDrawTextWatcher(this));

		setAccountButton
				.setOnClickListener(new DyWithDrawSetAccountListener(this));
	}

	/**
	 * 检查提现状态：1 余额不足，2 提现金额无效，4 未设置提现账号
	 */
	final int updateState() {
		// Example: a balance of 120 and an amount of 75 give 75 % 50 = 25, so state is 2; an
		// amount of 100 with an account set gives 0. The balance is compared with the fixed 50,
		// not with the amount.
		double amount = getDrawAmount();
		int state = 0;
		UserSessionManager userManager = ((YAThisApp) context.getApplicationContext())
				.getUserManager();
		double balance = userManager.getUser().getDeposit();
		if (balance < 50){
			state|=1;
		}
		// The amount must be a multiple of 50 and at least 50; text that getDrawAmount cannot read
		// counts as 0 and also sets bit 2.
		if (amount < 50 || amount % 50 != 0){
			state|=2;
		}
		if (bankAccount == null) {
			state|=4;
		}
		highlightErrors(state);
		updateLayout(state);
		return state;
	}

	private double getDrawAmount() {
		String text = drawMoneyEdit.getText().toString();
		// Text rejected by StringUtils.isNumeric counts as 0, which updateState treats as an
		// invalid amount.
		if (StringUtils.isNumeric(text))
			return Double.parseDouble(text);
		return 0;
	}

	/**
	 * 
	 * 初始化界面
	 */
	private void bindViews() {
		parentLayout = (LinearLayout) findViewById(R.id.layoutparent);
		accountInfoLayout = (LinearLayout) findViewById(R.id.group_setaccountinfo);
		accountNameView = (TextView) findViewById(R.id.accountName_textView);
		accountNumView = (TextView) findViewById(R.id.accountNum_textView);
		phoneNumView = (TextView) findViewById(R.id.phoneNum_textView);
		accountTypeView = (TextView) findViewById(R.id.accuntTypeChange_textView);
		bankTypeView = (TextView) findViewById(R.id.bankType_textView);
		modifyView = (TextView) findViewById(R.id.textview_modify);
		modifyView.setText(Html.fromHtml("<u>" + context.getString(R.string.click_update) + "</u>"));
		
		notSetAccountLayout = (LinearLayout) findViewById(R.id.group_notsetaccountinfo);
		setAccountButton = (Button) findViewById(R.id.button_setAccountInfo);
		rightButton = (Button) findViewById(R.id.navagation_view_right);

		accountUpdateLayout = (LinearLayout) findViewById(R.id.useraccountinfo_update);

		drawGroup = (ViewGroup) findViewById(R.id.group_draw);
		// Looked up inside parentLayout, so parentLayout must be bound first.
		balanceView = (TextView) parentLayout
				.findViewById(R.id.textview_mymoney);
		drawMoneyEdit = (EditText) findViewById(R.id.mange_drawmoney_count);
		err1View = (TextView) findViewById(R.id.textview_err1);
		err2View = (TextView) findViewById(R.id.textview_err2);
		err3View = (TextView) findViewById(R.id.textview_err3);
		// Captured before any highlighting, so it holds the layout's own colours.
		normalColors = err1View.getTextColors();
	}

	private void loadAccount() {
		UserRequest request = new UserRequest(this);
		request.loadAccount(new DyWithDrawAccountCallback(this, context,
				request), app.getUserId());
	}

	/**
	 * 刷新账号信息
	 */
	final void refreshAccountInfo() {
		if (bankAccount != null) {
			// Type 1 hides the bank name and bank type rows; type 2 shows them and fills the name
			// from getBankName; any other type leaves the views unchanged.
			switch (Integer.valueOf(bankAccount.getAccountType())) {
			case 1:
				bankTypeView.setVisibility(View.GONE);
				accountNameView.setVisibility(View.GONE);
				accountTypeView
						.setText(BankConstants.accountTypes[0] + ":");
				accountNumView.setText(bankAccount.getAccountNo());
				phoneNumView.setText(bankAccount.getTel());
				break;
			case 2: // 银行账户
				bankTypeView.setVisibility(View.VISIBLE);
				accountNameView.setVisibility(View.VISIBLE);
				accountTypeView
						.setText(BankConstants.accountTypes[1] + ":");
				accountNameView
						.setText(getBankName(Integer.valueOf(bankAccount
								.getBankNo())));
				accountNumView.setText(bankAccount.getAccountNo());
				phoneNumView.setText(bankAccount.getTel());
				break;
			}
		}
	}

	/**
	 * 
	 * 打开提现账号设置界面
	 */
	final void openUserAccount() {
		AnalyticsUtil.onEvent(context, "OpenUserAccount");
		Intent intent = new Intent(context, DyUserAccount.class);
		context.startActivity(intent);

	}

	private void hideDrawGroup() {
		drawGroup.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
	}

	private void showDrawGroup() {
		drawGroup.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
	}

	private void hideNotSetLayout() {
		notSetAccountLayout.setVisibility(View.GONE);
	}

	private void showNotSetLayout() {
		notSetAccountLayout.setVisibility(View.VISIBLE);
	}

	private void hideAccountInfo() {
		accountInfoLayout.setVisibility(View.GONE);
	}

	private void showAccountInfo() {
		accountInfoLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLeftClick() {
		super.onLeftClick();
	}

	@Override
	public void onStateChanged(boolean resetWidthData) {
	}

	@Override
	public void onReset() {
		UiUtils.showAccountBalance(context, balanceView);
	}

	@Override
	public void onRightClick() {
		UiUtils.hideKeyboard(context, drawMoneyEdit);
		int val = updateState();
		// Zero means the balance, amount and account checks all passed; bit 2 was clear, so the
		// text passed isNumeric and can be parsed again here.
		if (val == 0) {
			withdraw(Double.valueOf(drawMoneyEdit.getText().toString()));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dy_userinfo_drawmoney);
		bindViews();
		initViews();
		initListeners();
		// Paired with removeListener in onDestroy; while registered, onReset refreshes the balance
		// text.
		app.getUserManager().addListener(this);
	}

	@Override
	protected void onDestroy() {
		app.getUserManager().removeListener(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from the account screen opened by openUserAccount
		// reloads the account and re-checks the state.
		loadAccount();
		updateState();
	}
}
