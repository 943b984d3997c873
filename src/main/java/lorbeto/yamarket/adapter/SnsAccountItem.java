/*
 * Shows one SNS account on the account settings screen. getView inflates the row when needed and
 * finds its views again. bindData shows the platform icon and display name, plus either the bound
 * nickname with a loaded avatar or an unbound label with the account's own icon. The button reads
 * as unbind for a bound account and as bind otherwise. Its click goes to onDeleteClick, which asks
 * for confirmation before unbinding or starts binding. The bind path and the refresh after an
 * unbind use settingActivity, which only the DrSnsSettingActivity constructor sets.
 */
package lorbeto.yamarket.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.core.data.model.ImageResult;
import com.melleno.lorbeto.android.DrSnsSettingActivity;
import com.melleno.lorbeto.android.R;
import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.content.callback.ImageCallback;
import lorbeto.yamarket.content.model.WeiboAccount;

public class SnsAccountItem extends BaseItem implements ImageCallback {
	
	/**
	 * These fields are package-private so the listener and callback classes can reach the account
	 * and the activity.
	 */
	WeiboAccount account;
	DrSnsSettingActivity settingActivity;
	
	private TextView smallIconView;
	private ImageView iconView;
	private TextView nameView;
	private TextView typeView;
	private Button deleteButton;

	/**
	 * This constructor leaves settingActivity null.
	 */
	public SnsAccountItem(Context context, WeiboAccount account) {
		super(context);
		this.account = account;
	}
	
	public SnsAccountItem(DrSnsSettingActivity context, WeiboAccount account) {
		super(context);
		this.account = account;
		this.settingActivity = context;
	}

	/**
	 * Runs on every getView, so the fields point at the row bound most recently; onImage relies on
	 * that.
	 */
	private void bindViews(View convertView) {
		this.iconView = (ImageView) convertView.findViewById(R.id.listitem_icon);
		this.nameView = (TextView) convertView.findViewById(R.id.listitem_name);
		this.typeView = (TextView) convertView.findViewById(R.id.listitem_type);
		this.deleteButton = (Button) convertView
				.findViewById(R.id.listitem_delete);
		this.smallIconView = (TextView) convertView
				.findViewById(R.id.listitem_icon_small_account);
	}
 
	private void bindData() {
		lorbeto.yamarket.content.ContentRequest head;
		if (this.account != null) {
			
			// Type 1 uses ico_sina_small, type 2 uses ico_tenxun_small and any other value uses
			// ico_renren_small.
			if (this.getAccountType() == 1) {
				
				smallIconView
						.setBackgroundResource(R.drawable.ico_sina_small);
			} else if (this.getAccountType() == 2) {
				
				smallIconView
						.setBackgroundResource(R.drawable.ico_tenxun_small);
			} else {
				
				smallIconView
						.setBackgroundResource(R.drawable.ico_renren_small);
			}
			
			typeView.setText(account.getDisplayName());
			// The icon is tagged with the account's SNS user id, so onImage can tell whether the
			// row still shows this account.
			this.iconView.setTag(this.account.getSnsUserId());

			// A bound account shows its nickname and avatar, and the button offers to release the
			// binding.
			if (account.isBound()) {
				this.deleteButton.setText(R.string.dr_release_bind);
				this.nameView.setText(this.account.getNick());

				head = this.account.getHead();
				// The result returned now is applied at once. This item is passed as the callback
				// so onImage can also set the avatar.
				ImageResult bitmap = JsonHelper.loadImage(head, this.context,
						(byte) 1,
						this, 0);
				JsonHelper.setImage(this.iconView, bitmap);
			} else {
				// An unbound account shows the no-bind text and the account's own icon, and the
				// button offers to bind at once.
				this.deleteButton.setText(R.string.dr_atonce_bind);
				
				this.nameView.setText(R.string.dr_no_bind);
				this.iconView.setImageBitmap(this.account.getIcon(this.context));
			}
		}
		
		// A new listener is set on every bind, outside the null check, so the button always routes
		// to this item.
		this.deleteButton.setOnClickListener(new SnsDeleteClickListener(this));
	}
	
	/**
	 * For a bound account, this shows a confirmation whose message is dr_tip_1, then the account
	 * name, then dr_tip_2. OK starts the unbind, and cancel just closes the dialog. For an unbound
	 * account it asks the setting activity to bind an account of this type.
	 */
	final void onDeleteClick() {
		if (account.isBound()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.ya_tip);
			
			builder.setMessage(context.getString(R.string.dr_tip_1)
					+ account.getName()
					+ context.getString(R.string.dr_tip_2));
			builder.setPositiveButton(R.string.ya_ok, new SnsUnbindConfirmListener(this));
			builder.setNegativeButton(R.string.ya_cancel, null);
			builder.show();
		} else {
			settingActivity.startSnsBind(account.getType());
		}
	}

	/**
	 * The id argument is ignored, and the bitmap goes to the icon view from the last bind while
	 * that view still shows this account.
	 */
	public void onImage(int id, ImageResult result) {
		if (this.iconView != null && this.account.getSnsUserId().equals(this.iconView.getTag())) {
			this.iconView.setImageBitmap(result.getBitmap());
		}
	}

	public void onItemClick(AdapterView adapter, View view, int position,
			long id) {
	}

	@Override
	public View getView(View convertView) {
		if (convertView == null) {
			LayoutInflater infl = LayoutInflater.from(this.context);
			convertView = infl.inflate(R.layout.dr_listitem_snsaccount, null);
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

}
