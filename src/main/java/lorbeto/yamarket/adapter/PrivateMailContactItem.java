/*
 * Binds one conversation summary into a contact list row: the other user's nickname and avatar,
 * the last message's text and time, the message count and an unread marker. getView uses the
 * view-holder pattern. It stores a PrivateMailHolder in each new row's tag, takes it back from
 * recycled rows, and sets the holder field before binding. That lets onImage and the click
 * listener reach the current row. The avatar bitmap comes through onImage and is applied only
 * while the avatar's tag still equals the message user's id.
 */
package lorbeto.yamarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melleno.lorbeto.android.R;
import com.common.core.data.model.ImageResult;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.content.callback.ImageCallback;
import lorbeto.yamarket.content.model.MessageSummary;

public class PrivateMailContactItem extends BaseItem implements ImageCallback {
    protected MessageSummary info;
    /**
     * Package-private so PrivateMailClickListener can hide the unread marker of the row bound
     * last.
     */
    PrivateMailHolder holder;
    private View.OnClickListener clickListener;

    public PrivateMailContactItem(Context ctx, MessageSummary summary) {
        super(ctx);
        info = summary;
    }

    @Override
    public View getView(View convertView) {
        View view = null;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.dr_listitem_privatemail, null);
            holder = bindHolder(view, new PrivateMailHolder());
            view.setTag(holder);
        } else {

            view = convertView;
            holder = (PrivateMailHolder) view.getTag();
        }
        this.holder = holder;
        bindData(this.holder);

        bindClicks(holder);
        return view;
    }

    private PrivateMailHolder bindHolder(View rootView, PrivateMailHolder holder) {
        // Not taken from getView, which always passes a new holder.
        if (holder == null) {
            holder = new PrivateMailHolder();
        }
        holder.rootView = rootView;
        holder.avatarView = (ImageView) rootView.findViewById(R.id.listitem_contact_icon);
        holder.unreadView = (ImageView) rootView.findViewById(R.id.listitem_icon_newmessage);
        holder.contentView = (TextView) rootView.findViewById(R.id.listitem_privatemail_content);
        holder.nameView = (TextView) rootView.findViewById(R.id.listitem_pmail_nickname);
        holder.countView = (TextView) rootView.findViewById(R.id.listitem_pmail_count);
        holder.timeView = (TextView) rootView.findViewById(R.id.listitem_pmail_time);
        return holder;
    }

    /**
     * info must be non-null, because every line here dereferences it.
     */
    private void bindData(PrivateMailHolder viewHolder) {
        viewHolder.nameView.setText(info.getMessageUser().getNickname());
        viewHolder.contentView.setText(info.getLastMessage().getContent());
        viewHolder.timeView.setText(info.getLastMessage().getCreateTimeDesc());
        // The message count is shown in brackets, e.g. 3 shows as "[3]".
        viewHolder.countView.setText("[" + info.getMessageCount() + "]");
        // The marker follows getUnreadCount() > 0. Both branches set visibility because a
        // recycled row may carry either state.
        if (info.getUnreadCount() > 0)
            viewHolder.unreadView.setVisibility(View.VISIBLE);
        else
            viewHolder.unreadView.setVisibility(View.GONE);
        // This item is passed as the callback, so onImage later reads this item's holder field.
        // The tag set just after it is what onImage matches against getMessageUser().getId().
        JsonHelper.setImage(viewHolder.avatarView,
                JsonHelper.loadImage(info.getMessageUser().getAvatar(), context, (byte) 1, this, 0));
        viewHolder.avatarView.setTag(Integer.valueOf(info.getMessageUser().getId()));
    }

    private void bindClicks(PrivateMailHolder holder) {
        // Only the root view gets a click listener; the avatar has none.
        holder.rootView.setOnClickListener(getClickListener());
    }

    /**
     * One listener per item, reused on each rebind; it reads holder at click time.
     */
    private View.OnClickListener getClickListener() {
        if (clickListener == null) {
            clickListener = new PrivateMailClickListener(this);
        }
        return clickListener;
    }

    @Override
    public lorbeto.yamarket.content.model.BaseItem getItem() {
        return info;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

    }

    @Override
    public void onImage(int role, ImageResult res) {
        // getView must have set holder before any avatar arrives, because this line dereferences
        // it.
        ImageView view = holder.avatarView;
        if (view != null && (Integer) view.getTag() == info.getMessageUser().getId())
            view.setImageBitmap(res.getBitmap());
    }
}
