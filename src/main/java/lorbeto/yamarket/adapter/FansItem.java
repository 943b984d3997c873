/*
 * Binds one user profile into a fan list row using the view-holder pattern. A new row gets a
 * FansHolder in its tag, and a recycled row gives it back. The holder field is set before bindData
 * fills in the nickname, description and avatar. The item is also the ImageCallback for its
 * avatar. Clicks on the row and on the avatar share one lazily created FansClickListener.
 */
package lorbeto.yamarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melleno.lorbeto.android.R;
import com.common.core.data.model.ImageResult;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.content.callback.ImageCallback;

public class FansItem extends BaseItem implements ImageCallback {
    /**
     * Protected, and read directly by FansClickListener, which passes it to Navigator.
     */
    protected lorbeto.yamarket.content.model.UserProfile info;
    private View.OnClickListener clickListener;
    private FansHolder holder;

    public FansItem(Context ctx, lorbeto.yamarket.content.model.UserProfile user) {
        super(ctx);
        info = user;
    }

    @Override
    public View getView(View convertView) {
        View view = null;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.dr_listitem_fans, null);
            holder = bindHolder(view, new FansHolder());
            view.setTag(holder);
        } else {

            view = convertView;
            holder = (FansHolder) view.getTag();
        }
        // onImage reads this field, so it must point at the holder bound last.
        this.holder = holder;
        bindData(this.holder);

        bindClicks(holder);
        return view;
    }

    private FansHolder bindHolder(View rootView, FansHolder holder) {
        // Never taken from getView, which always passes a new holder.
        if (holder == null) {
            holder = new FansHolder();
        }

        holder.rootView = rootView;
        holder.avatarView = (ImageView) rootView.findViewById(R.id.listitem_fans_icon);
        holder.nicknameView = (TextView) rootView.findViewById(R.id.listitem_fans_nickname);
        holder.contentView = (TextView) rootView.findViewById(R.id.listitem_sth);

        return holder;
    }

    private void bindData(FansHolder holder) {
        if (info != null) {
            holder.nicknameView.setText(info.getNickname());
            holder.contentView.setText(info.getDescription());
            // Skipped for null info, so a recycled row keeps the previous user's text and avatar.
            JsonHelper.setImage(holder.avatarView,
                    JsonHelper.loadImage(info.getAvatar(), context, (byte) 1, this, 0));
            // onImage compares this tag with info.getId(); e.g. if a row is rebound to user 7, a
            // late avatar for user 3 is dropped.
            holder.avatarView.setTag(Integer.valueOf(info.getId()));
        }
    }

    private void bindClicks(FansHolder holder) {
        holder.rootView.setOnClickListener(getClickListener());
        holder.avatarView.setOnClickListener(getClickListener());
    }

    /**
     * Created once per item and reused on every rebind.
     */
    private View.OnClickListener getClickListener() {
        if (clickListener == null) {
            clickListener = new FansClickListener(this);
        }
        return clickListener;
    }

    @Override
    public lorbeto.yamarket.content.model.BaseItem getItem() {
        return info;
    }

    @Override
    public void onImage(int role, ImageResult res) {
        // the view may already be reused for another user
        ImageView view = holder.avatarView;
        if (view != null && (Integer) view.getTag() == info.getId())
            view.setImageBitmap(res.getBitmap());
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        JsonHelper.showToast(context, "HI,关注下", Toast.LENGTH_LONG);
    }
}
