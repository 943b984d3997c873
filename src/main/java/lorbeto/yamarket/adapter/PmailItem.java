/*
 * Binds one private message into a chat row whose layout depends on direction. getViewType returns
 * 0 when the message is from the current user and 1 otherwise, and getView inflates and fills the
 * matching layout. The user id is read once, in the constructor, from the application object. The
 * item also receives avatar callbacks and applies the bitmap only while the avatar's tag still
 * holds the message user's id.
 */
package lorbeto.yamarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melleno.lorbeto.android.R;
import com.melleno.lorbeto.android.YAThisApp;
import com.common.core.data.model.ImageResult;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.content.callback.ImageCallback;
import lorbeto.yamarket.content.model.PrivateMail;

public class PmailItem extends BaseItem implements ImageCallback {
    protected PrivateMail info;
    PmailHolder holder;
    private LayoutInflater inflater;
    /**
     * Captured once at construction; getViewType compares against this value, not a current one.
     */
    private int userId;

    public PmailItem(Context context, PrivateMail msg) {
        super(context);
        info = msg;
        inflater = LayoutInflater.from(context);
        userId = ((YAThisApp) context.getApplicationContext()).getUserId();
    }

    @Override
    public View getView(View convertView) {
        View view = convertView;
        // getView expects a recycled row of the same view type, because it reuses the row's holder
        // without checking which layout it came from.
        switch (getViewType()) {
            // Both cases bind content, time and avatar the same way; they differ only in layout,
            // view ids and the byte passed to loadImage.
            case 0: {
                if (convertView == null) {
                    view = inflater.inflate(R.layout.dr_listitem_pmai_to, null);
                    holder = new PmailHolder();
                    holder.contentView = (TextView) view.findViewById(R.id.tv_pmailContent_to);
                    holder.timeView = (TextView) view.findViewById(R.id.tv_pmailSendTime);
                    holder.avatarView = (ImageView) view.findViewById(R.id.iv_sender);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (PmailHolder) view.getTag();
                }
                holder.contentView.setText(info.getContent());
                holder.timeView.setText(info.getCreateTimeDesc());
                JsonHelper.setImage(holder.avatarView, JsonHelper.loadImage(info.getMessageUser().getAvatar(),
                        context, (byte) 1, this, 0));
                // onImage compares this tag with the message user's id and drops avatars for rows
                // that have since been rebound.
                holder.avatarView.setTag(Integer.valueOf(info.getMessageUser().getId()));
                break;
            }

            case 1: {
                if (convertView == null) {
                    view = inflater.inflate(R.layout.dr_listitem_pmail_from, null);
                    holder = new PmailHolder();
                    holder.contentView = (TextView) view.findViewById(R.id.tv_pmailContent_from);
                    holder.timeView = (TextView) view.findViewById(R.id.tv_pmail_SendTimeFrom);
                    holder.avatarView = (ImageView) view.findViewById(R.id.iv_receiver);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (PmailHolder) view.getTag();
                }
                holder.contentView.setText(info.getContent());
                holder.timeView.setText(info.getCreateTimeDesc());
                JsonHelper.setImage(holder.avatarView, JsonHelper.loadImage(info.getMessageUser().getAvatar(),
                        context, (byte) 0, this, 0));
                holder.avatarView.setTag(Integer.valueOf(info.getMessageUser().getId()));
                break;
            }

            // Not reached with the shown getViewType, which returns only 0 or 1; the view would be
            // returned unbound.
            default:
                break;
        }

        return view;
    }

    @Override
    public lorbeto.yamarket.content.model.BaseItem getItem() {
        return info;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

    }

    @Override
    public int getViewType() {
        // e.g. when isFromUser(userId) is true, the result is 0 and getView uses the layout of
        // case 0.
        return info.isFromUser(userId) ? 0 : 1;
    }

    @Override
    public void onImage(int role, ImageResult res) {
        // holder points at the row bound last, so only that row's avatar is checked.
        ImageView view = holder.avatarView;
        if (view != null && (Integer) view.getTag() == info.getMessageUser().getId())
            view.setImageBitmap(res.getBitmap());
    }
}
