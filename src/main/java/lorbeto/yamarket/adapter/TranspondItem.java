/*
 * Binds one PublishRecord into a list row: the publishing user's nickname and avatar, a sentence
 * built around the record's SNS type name, and its time. getView uses the view-holder pattern,
 * with a TranspondHolder in each row's tag, and assigns the holder field before binding. The item
 * is its own ImageCallback. onImage applies the loaded avatar only when the avatar view's tag
 * still equals the record's id.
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
import lorbeto.yamarket.content.model.PublishRecord;

public class TranspondItem extends BaseItem implements ImageCallback {
    protected PublishRecord info;
    private TranspondHolder holder;

    public TranspondItem(Context ctx, PublishRecord record) {
        super(ctx);
        this.info = record;
    }

    @Override
    public View getView(View convertView) {
        View view = null;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.dr_listitem_transpond, null);
            holder = bindHolder(view, new TranspondHolder());
            view.setTag(holder);
        } else {

            view = convertView;
            holder = (TranspondHolder) view.getTag();
        }
        this.holder = holder;
        bindData(this.holder);

        return view;
    }

    private TranspondHolder bindHolder(View rootView, TranspondHolder holder) {
        if (holder == null) {
            // Not taken from getView, which always passes a new holder.
            holder = new TranspondHolder();
        }

        holder.rootView = rootView;
        holder.nameView = (TextView) rootView.findViewById(R.id.listitem_transpond_nickname);
        holder.timeView = (TextView) rootView.findViewById(R.id.listitem_transpond_time);
        holder.snsView = (TextView) rootView.findViewById(R.id.listitem_transpond_sns);
        holder.avatarView = (ImageView) rootView.findViewById(R.id.listitem_transpond_icon);

        return holder;
    }

    private void bindData(TranspondHolder holder) {
        holder.nameView.setText(info.getPubUser().getNickname());
        // Both texts are fixed templates: the SNS type name goes in the middle of a sentence, and
        // the description time goes after a one-character prefix.
        holder.snsView.setText("在" + info.getSnsTypeName() + "发布了这条广告语");
        holder.timeView.setText("于" + info.getDescTime());
        JsonHelper.setImage(holder.avatarView,
                JsonHelper.loadImage(info.getPubUser().getAvatar(), context, (byte) 1, this, 0));
        // Tagged with the record's id, not the user's, so onImage compares against info.getId().
        holder.avatarView.setTag(Integer.valueOf(info.getId()));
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
        // holder is the row bound last by getView, which must run before any avatar arrives.
        ImageView view = holder.avatarView;
        if (view != null & (Integer) view.getTag() == info.getId())
            view.setImageBitmap(res.getBitmap());
    }
}
