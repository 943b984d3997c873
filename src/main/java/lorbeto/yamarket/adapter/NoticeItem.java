/*
 * Shows one system notice in a list row. getView inflates the notice layout only when no view is
 * passed in for reuse and keeps a NoticeViewHolder in the view's tag; bindData then fills that
 * holder. The sender's avatar is requested through JsonHelper.loadImage with this item as the
 * ImageCallback. When an image arrives through onImage, it is applied only if the icon's tag still
 * holds this notice's sender id, because the row may meanwhile show another notice.
 */
package lorbeto.yamarket.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.core.data.model.ImageResult;
import com.melleno.lorbeto.android.R;
import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.content.callback.ImageCallback;
import lorbeto.yamarket.content.model.SystemNotice;

public class NoticeItem extends BaseItem implements ImageCallback {
	protected SystemNotice notice;
	/**
	 * Holder from the latest getView, which sets it. onImage reads it, so an image callback must
	 * not arrive before the first getView.
	 */
	NoticeViewHolder currentHolder;

	public NoticeItem(Context context, SystemNotice notice) {
		super(context);
		this.notice = notice;
	}

	/**
	 * Reuses the given holder, or creates one when it is null, and points every field at the child
	 * views of convertView.
	 */
	private NoticeViewHolder bindViews(NoticeViewHolder holder, View convertView) {
		if (holder == null) {
			holder = new NoticeViewHolder();
		}
		holder.rootView = convertView;
		holder.contentView = (TextView) convertView.findViewById(R.id.listitem_notice_content);
		holder.titleView = (TextView) convertView.findViewById(R.id.listitem_notice_title);
		holder.timeView = (TextView) convertView.findViewById(R.id.listitem_notice_time);
		holder.nicknameView = (TextView) convertView.findViewById(R.id.listitem_notice_nickname);
		holder.iconView = (ImageView) convertView.findViewById(R.id.listitem_system_icon);
		return holder;
	}

	/**
	 * The sender must be non-null. Read notices have the title's compound drawables cleared, and
	 * unread ones get the new-notice icon back (the row may have shown a read notice).
	 */
	private void bindData(NoticeViewHolder holder) {
		holder.contentView.setText(notice.getContent());
		// The title is prefixed with "标题: " ("Title: ") and drawn fake-bold.
		holder.titleView.setText("标题: " + notice.getTitle());
		holder.titleView.getPaint().setFakeBoldText(true);
		if (notice.isRead()) {
			holder.titleView.setCompoundDrawables(null, null, null, null);
		} else {
			holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_notice_new, 0, 0, 0);
		}
		holder.timeView.setText(notice.getAvailableTimeDesc());
		holder.nicknameView.setText(notice.getSender().getNickname());
		// The result returned right away is applied with setImage. This item is passed as the
		// callback so that onImage can also receive the avatar.
		ImageResult bitmap = JsonHelper.loadImage(notice.getSender().getAvatar(),
				context, (byte) 1, this, 0);
		JsonHelper.setImage(holder.iconView, bitmap);
		// The sender id stored here is what onImage compares against.
		holder.iconView.setTag(Integer.valueOf(notice.getSender().getId()));
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
	}

	@Override
	public View getView(View convertView) {
		NoticeViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.dr_listitem_notice, null);

			holder = bindViews(new NoticeViewHolder(), convertView);
			convertView.setTag(holder);
		} else {
			// A reused view already carries its holder from the inflation branch, so no lookups
			// are repeated.
			holder = (NoticeViewHolder) convertView.getTag();
		}
		currentHolder = holder;
		bindData(currentHolder);

		return convertView;
	}

	@Override
	public lorbeto.yamarket.content.model.BaseItem getItem() {
		return notice;
	}

	public void onImage(int id, ImageResult result) {
		ImageView icon = currentHolder.iconView;
		if ((icon != null)
				&& (((Integer) icon.getTag()).intValue() == notice.getSender().getId()))
			icon.setImageBitmap(result.getBitmap());
	}
}
