/*
 * Shows the SNS accounts a user can pick from. Each row shows the platform icon and display name.
 * A bound account also shows its nickname, loaded avatar and a checkbox; an unbound account shows
 * a tip instead of the checkbox. The checked flag lives on the item, starts true and is written by
 * SnsCheckChangeListener on clicks. Each bind pushes it back into the checkbox, so a reused row
 * shows this account's choice. Clicking the row opens DrSnsSettingActivity.
 */
package lorbeto.yamarket.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.core.data.model.ImageResult;
import com.melleno.lorbeto.android.DrSnsSettingActivity;
import com.melleno.lorbeto.android.R;
import lorbeto.json.util.JsonHelper;
import lorbeto.navbar.NavBarArgs;
import lorbeto.yamarket.content.callback.ImageCallback;
import lorbeto.yamarket.content.model.WeiboAccount;

public class SnsSelectItem extends BaseItem implements ImageCallback {

	private WeiboAccount account;
	private TextView smallIconView;
	private ImageView iconView;
	private TextView nameView;
	private TextView typeView;
	private TextView tipView;
	/**
	 * These fields are package-private because SnsCheckChangeListener reads the checkbox and
	 * writes the flag.
	 */
	CheckBox checkBox;
	boolean checked;

	public SnsSelectItem(Context context, WeiboAccount account) {
		super(context);
		this.account = account;
		// Every account starts selected. isChecked stays true for an unbound account, whose
		// checkbox is hidden.
		this.checked = true;
	}

	/**
	 * Runs on every getView, so the fields point at the row bound most recently, including the
	 * checkbox the listener reads.
	 */
	private void bindViews(View convertView) {
		this.iconView = (ImageView) convertView.findViewById(R.id.listitem_icon);
		this.nameView = (TextView) convertView.findViewById(R.id.listitem_name);
		this.typeView = (TextView) convertView.findViewById(R.id.listitem_type);
		this.smallIconView = (TextView) convertView
				.findViewById(R.id.listitem_icon_small);
		this.tipView = (TextView) convertView.findViewById(R.id.textView_Tip);
		this.checkBox = (CheckBox) convertView.findViewById(R.id.listitem_checkbox);
		
	}
 
	private void bindData() {
		if (this.account != null) {
			typeView.setText(account.getDisplayName());
			// The icon is tagged with the account's SNS user id, so onImage can tell whether the
			// row still shows this account.
			this.iconView.setTag(this.account.getSnsUserId());
			// Same icon choice as the account settings row: type 1 is Sina, type 2 Tencent, and
			// anything else Renren, by drawable.
			if (getAccountType() == 1) {
				
				smallIconView.setBackgroundResource(R.drawable.ico_sina_small);
			} else if (getAccountType() == 2) {
				
				smallIconView.setBackgroundResource(R.drawable.ico_tenxun_small);
			} else {
				
				smallIconView.setBackgroundResource(R.drawable.ico_renren_small);
			}

			if (account.isBound()) {
				this.nameView.setText(this.account.getNick());

				lorbeto.yamarket.content.ContentRequest head = this.account.getHead();
				// The result returned now is applied at once. This item is passed as the callback
				// so onImage can also set the avatar.
				ImageResult bitmap = JsonHelper.loadImage(head, this.context,
						(byte) 1,
						this, 0);
				JsonHelper.setImage(this.iconView, bitmap);
				
				// Only a bound account can be toggled; an unbound one shows the tip in place of
				// the checkbox.
				checkBox.setVisibility(View.VISIBLE);
				tipView.setVisibility(View.GONE);
			} else {
				this.nameView.setText(R.string.dr_no_bind);
				this.iconView.setImageBitmap(this.account.getIcon(this.context));
				
				checkBox.setVisibility(View.GONE);
				tipView.setVisibility(View.VISIBLE);
			}
			// The listener is an OnClickListener, so the setChecked call after it restores this
			// item's flag without firing it.
			checkBox.setOnClickListener(new SnsCheckChangeListener(this));
			checkBox.setChecked(checked);
		}
	 
	}

	/**
	 * The id argument is ignored. The bitmap is applied only while the icon's tag still equals
	 * this account's SNS user id.
	 */
	public void onImage(int id, ImageResult result) {
		if (this.iconView != null && this.account.getSnsUserId().equals(this.iconView.getTag())) {
			this.iconView.setImageBitmap(result.getBitmap());
		}
	}

	/**
	 * Opens the SNS settings screen, passing the dr_snsmanage and dy_goback strings through
	 * NavBarArgs.putNavBarArgs.
	 */
	public void onItemClick(AdapterView adapter, View view, int position,
			long id) {
		Intent it =new Intent(this.context,DrSnsSettingActivity.class);
		it.putExtras(NavBarArgs.putNavBarArgs(null, context.getString(R.string.dr_snsmanage),
				true, context.getString(R.string.dy_goback), false, null));
		context.startActivity(it);
	}

	@Override
	public View getView(View convertView) {
		if (convertView == null) {
			LayoutInflater infl = LayoutInflater.from(this.context);
			convertView = infl.inflate(R.layout.dr_listitem_snsaccount_select, null);
		}

		bindViews(convertView);
		bindData();

		return convertView;
	}

	@Override
	public lorbeto.yamarket.content.model.BaseItem getItem() {
		return this.account;
	}

	/**
	 * The account must be non-null.
	 */
	public int getAccountType() {
		return account.getType();
	}

	public boolean isChecked() {
		return this.checked;
	}

}
