/*
 * Screen for viewing and editing the user's payout account. onCreate fills the account type and
 * bank spinners from BankConstants, builds the nav bar with its commit button hidden, and starts
 * an asynchronous load handled by DyUserAccountQueryCallback. showSettingView reveals the form and
 * the commit button, and fillForm copies accountInfo into the fields and spinners. On commit,
 * submit validates five fields, builds a BankAccount and sends it inside an UpdateRequest. The
 * bank row shows only for the account type whose code is 2.
 */
package com.melleno.lorbeto.android;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.base.data.model.bean.OptionItem;
import com.social.sdk.core.model.UpdateRequest;
import com.melleno.ui.UiUtils;

import lorbeto.update.ToastTaskCallback;
import lorbeto.navbar.NavBar;
import lorbeto.navbar.NavBarArgs;
import lorbeto.navbar.NavigationListener;
import lorbeto.yamarket.bank.BankConstants;
import lorbeto.yamarket.content.model.BankAccount;
import lorbeto.yamarket.content.model.User;
import lorbeto.yamarket.api.UserRequest;

public class DyUserAccount extends YABaseActivity implements
		NavigationListener {

	private User userInfo;

	private Spinner typeSpinner;

	private Spinner bankSpinner;

	private EditText realNameEdit;

	private EditText pidEdit;

	private EditText accountIdEdit;

	private EditText phoneEdit;

	private ArrayAdapter typeAdapter;

	private ArrayAdapter bankAdapter;

	private TextView userNameView;

	private TextView accountTypeView;

	private ViewGroup notSettingGroup;

	private ViewGroup settingGroup;

	private ViewGroup bankGroup;

	private Button setAccountButton;
	
	/**
	 * Package-private so code outside this class can set it. fillForm reads it and does nothing
	 * while it is null.
	 */
	BankAccount accountInfo;

	private NavBar navBar;

	/**
	 * Scans the adapter linearly and returns the position of the first OptionItem whose value
	 * equals the given string, or -1. Every item must be an OptionItem, or the cast throws. A null
	 * value never matches, so it also gives -1.
	 */
	private int findIndex(ArrayAdapter adapter, String value) {
		int count = adapter.getCount();
		int index = -1;
		for (int i = 0; i < count; i++) {
			OptionItem item = (OptionItem) adapter.getItem(i);
			if (item.getValue().equals(value)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * An unknown or missing type code falls back to position 0, so the first type gets selected.
	 */
	private int findTypeIndex(String value) {
		int index = this.findIndex(typeAdapter, value);
		if (index == -1)
			return 0;
		return index;
	}

	/**
	 * Message for each validateInput code, 1 to 5 in field order. Any other code yields the
	 * success text.
	 */
	private String getErrorMessage(byte errorCode) {
		return errorCode == 1 ? "真实姓名不能为空" : errorCode == 2 ? "身份证号码不能为空"
				: errorCode == 3 ? "账号不能为空" : errorCode == 4 ? "手机号码不能为空"
						: errorCode == 5 ? "手机号码格式不正确" : "成功";
	}

	/**
	 * Compares the given position with the position of type code "2". For example, if code 2 sits
	 * at position 1, position 1 shows the bank group with the card number label, and position 0
	 * hides it and shows the other label. If no type has code 2, the fallback makes position 0 the
	 * one that shows the bank group.
	 */
	void updateBankVisibility(int position) {
		int typeIndex = findTypeIndex(String.valueOf(2));
		if (typeIndex == position) {
			bankGroup.setVisibility(View.VISIBLE);
			accountTypeView.setText(R.string.account_cardId);
		} else {
			bankGroup.setVisibility(View.GONE);
			accountTypeView.setText(R.string.account_zfbId);
		}
	}

	/**
	 * Pairs values and displayValues by index, so displayValues must be at least as long as
	 * values. The int codes become strings so they match the String codes compared in findIndex.
	 */
	private OptionItem[] buildOptions(int[] values, String[] displayValues) {
		int len = values.length;
		OptionItem[] items = new OptionItem[len];
		for (int i = 0; i < len; i++) {
			items[i] = new OptionItem(String.valueOf(values[i]),
					displayValues[i]);
		}
		return items;
	}

	/**
	 * An unknown bank code falls back to the first bank.
	 */
	private int findBankIndex(String value) {
		int index = this.findIndex(bankAdapter, value);
		if (index == -1)
			return 0;
		return index;
	}

	private void initViews() {
		userNameView = (TextView) findViewById(R.id.account_userName);
		accountTypeView = (TextView) findViewById(R.id.textview_account_type);
		typeSpinner = (Spinner) findViewById(R.id.account_type);
		bankSpinner = (Spinner) findViewById(R.id.spinner_bank);
		realNameEdit = (EditText) findViewById(R.id.account_realName);
		pidEdit = (EditText) findViewById(R.id.account_pid);
		accountIdEdit = (EditText) findViewById(R.id.account_id);
		phoneEdit = (EditText) findViewById(R.id.account_phonenumber);

		notSettingGroup = (ViewGroup) findViewById(R.id.group_notsetting);
		settingGroup = (ViewGroup) findViewById(R.id.group_setting);
		bankGroup = (ViewGroup) findViewById(R.id.group_bank);

		setAccountButton = (Button) findViewById(R.id.button_setAccount);

	}

	private void setListeners() {
		setAccountButton.setOnClickListener(new DyUserAccountClickListener(
				this));
		typeSpinner
				.setOnItemSelectedListener(new DyUserAccountItemSelectedListener(
						this));
		
	}

	/**
	 * Builds the nav bar with the commit button hidden. showCommitButton shows it again when
	 * showSettingView runs.
	 */
	private void initNavBar() {
		Context mContext = activity;
		String title = mContext.getString(R.string.account_userAccount);
		boolean showLeft = true;
		String leftButtonText = getString(R.string.dy_goback);
		boolean showRight = true;
		String rightButtonText = getString(R.string.ya_commit);
		Bundle arguments = NavBarArgs.putNavBarArgs(null, title, showLeft,
				leftButtonText, showRight, rightButtonText);
		navBar = new NavBar(arguments, this);
		navBar.setListener(this);
		navBar.hideRightButton();
	}

	private void loadData() {
		// The user returned here is used right away, so a null user throws at this point.
		userInfo = ((YAThisApp) getApplicationContext()).getUserManager().getUser();
		userNameView.setText(userInfo.getUserName());

		typeSpinner.setPrompt("请选择账户类型");
		OptionItem options[] = buildOptions(BankConstants.accountTypeCodes,
				BankConstants.accountTypes);
		typeAdapter = new ArrayAdapter<OptionItem>(this,
				android.R.layout.simple_spinner_item, options);
			typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			typeSpinner.setAdapter(typeAdapter);
			// Bank visibility is applied explicitly because setListeners runs after loadData, so
			// the item selected listener is not yet attached.
			typeSpinner.setSelection(0, true);
			updateBankVisibility(0);

		// bank

		bankSpinner.setPrompt("请选择开户银行");
		options = buildOptions(BankConstants.bankCodes, BankConstants.bankNames);

		bankAdapter = new ArrayAdapter<OptionItem>(this,
				android.R.layout.simple_spinner_item, options);
		bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		bankSpinner.setAdapter(bankAdapter);
		bankSpinner.setSelection(0, true);
	}

	/**
	 * Checks run in field order and return the first failure. The phone must be exactly 11 digits:
	 * a 1, then one of 3, 4, 5 or 8, then nine more digits. "13812345678" passes, "12812345678"
	 * gives 5, and "1381234567" gives 5. The regex runs on the untrimmed text, so " 13812345678"
	 * passes the emptiness check but still gives 5.
	 */
	private byte validateInput() {
		String realName = realNameEdit.getText().toString();
		String pid = pidEdit.getText().toString();
		String id = accountIdEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
		if (realName.trim().length() == 0) {
			return 1;
		} else if (pid.trim().length() == 0) {
			return 2;
		} else if (id.trim().length() == 0) {
			return 3;
		} else if (phone.trim().length() == 0) {
			return 4;
		} else if (!phone.matches("[1][3458]\\d{9}")) {
			return 5;
		}
		return 0;
	}

	private void submit() {
		UiUtils.hideKeyboard(activity, realNameEdit);
		byte result = this.validateInput();
		if (result != 0) {
			Toast.makeText(activity, getErrorMessage(result), Toast.LENGTH_SHORT)
					.show();
		} else {
			BankAccount account = new BankAccount();

			String realName = realNameEdit.getText().toString();
			String pid = pidEdit.getText().toString();
			String phone = phoneEdit.getText().toString();
			// The selected items are the OptionItems from buildOptions, so getValue returns the
			// code as a string.
			OptionItem optionItem = (OptionItem) typeSpinner.getSelectedItem();
			String typeCode = optionItem.getValue();
			
			String id = accountIdEdit.getText().toString();
			optionItem = (OptionItem) bankSpinner.getSelectedItem();
			String bankCode = optionItem.getValue();
			account.setUserId(app.getUserId());
			account.setAccountName(realName);
			account.setUserIdNo(pid);
			account.setTel(phone);
			System.out.println("手机号码===================="+phone);
			account.setAccountType(typeCode);
			account.setAccountNo(id);
			// The bank spinner's current choice is sent even when the selected type keeps the bank
			// row hidden.
			account.setBankNo(bankCode);

			UpdateRequest request = new UpdateRequest();
			request.setBankAccount(account);
			UserRequest userRequest = new UserRequest(this);
			ToastTaskCallback callback = new ToastTaskCallback(this, userRequest);
			userRequest.updateUser(callback, 4,
					request);
		}
	}

	/**
	 * Starts an asynchronous load of the stored account for the current user id, handled by
	 * DyUserAccountQueryCallback.
	 */
	private void loadAccountInfo() {
		UserRequest request = new UserRequest(this);
		DyUserAccountQueryCallback callback = new DyUserAccountQueryCallback(this, this.activity, request);
		request.loadAccount(callback, app.getUserId());
	}
	
	/**
	 * Only shows the not-set group. It does not hide the form group or touch the commit button.
	 */
	final void showNotSettingView(){
		notSettingGroup.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Uses navBar, so initNavBar must have run first. onCreate orders it before loadAccountInfo
	 * for this reason.
	 */
	final void showSettingView(){
		notSettingGroup.setVisibility(View.GONE);
		settingGroup.setVisibility(View.VISIBLE);
		showCommitButton();
	}
	
	private void showCommitButton(){
		navBar.showRightButton();
	}

    /**
     * Does nothing while accountInfo is null. Unknown type or bank codes select position 0. Bank
     * visibility is refreshed explicitly from the type index found here.
     */
    final void fillForm(){
    	if(accountInfo!=null){
    		realNameEdit.setText(accountInfo.getAccountName());
    		pidEdit.setText(accountInfo.getUserIdNo());
    		accountIdEdit.setText(accountInfo.getAccountNo());
    		phoneEdit.setText(accountInfo.getTel());
    		System.out.println("我的手机号码===================="+accountInfo.getTel());
    		int typeIndex=findTypeIndex(accountInfo.getAccountType());
    		typeSpinner.setSelection(typeIndex);   	
    		updateBankVisibility(typeIndex);
    		
    		int bankIndex = findBankIndex(accountInfo.getBankNo());
    		bankSpinner.setSelection(bankIndex);
    	}
    }
	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {
		this.submit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dy_useraccount);
		initViews();
		loadData();
		setListeners();
		initNavBar();
		// Runs last, so the views, adapters and nav bar already exist by the time the load's
		// callback can use them.
		loadAccountInfo();
	}

}
