/*
 * Binds one earnings summary into a list row showing the nickname, earnings and avatar. getView
 * uses the view-holder pattern, with a TalentHolder kept in each row's tag. The row's root gets a
 * lazily created TalentClickListener. The avatar is shown through an ImageViewCallback keyed by
 * the user's id and avatar URL, rather than through an ImageCallback on this item.
 */
package lorbeto.yamarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melleno.lorbeto.android.R;
import com.share.android.image.ImageViewCallback;

import lorbeto.yamarket.content.model.EarningsSummary;

public class TalentItem extends BaseItem {
    protected EarningsSummary info;
    private View.OnClickListener clickListener;
    private ImageViewCallback imageDisplayer;
    /**
     * Set on each getView call to the holder of the row being bound.
     */
    private TalentHolder holder;

    public TalentItem(Context ctx, EarningsSummary info) {
        super(ctx);
        this.info = info;
        this.imageDisplayer = new ImageViewCallback(R.drawable.ico_user_avator);
    }

    @Override
    public View getView(View convertView) {
        View view = null;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.dr_listitem_incometalent, null);
            holder = bindHolder(view, new TalentHolder());
            view.setTag(holder);
        } else {

            view = convertView;
            holder = (TalentHolder) view.getTag();
        }
        this.holder = holder;
        bindData(this.holder);

        bindClicks(this.holder);
        return view;
    }

    private TalentHolder bindHolder(View rootView, TalentHolder holder) {
        // Not taken from getView, which always passes a new holder.
        if (holder == null) {
            holder = new TalentHolder();
        }
        holder.rootView = rootView;
        holder.nameView = (TextView) rootView.findViewById(R.id.listitem_talent_nickname);
        holder.incomeView = (TextView) rootView.findViewById(R.id.listitem_talent_income);
        holder.avatarView = (ImageView) rootView.findViewById(R.id.listitem_talent_icon);

        return holder;
    }

    private void bindData(TalentHolder holder) {
        holder.nameView.setText(info.getUser().getNickname());
        // Earnings are appended after a currency sign as they are; e.g. a value of 12.5 shows as
        // ￥12.5.
        holder.incomeView.setText("￥" + info.getEarnings());
        holder.avatarView.setTag(Integer.valueOf(info.getUser().getId()));
        // info, its user and the avatar must be non-null, because bindData has no null check.
        imageDisplayer.display(holder.avatarView, info.getUser().getId(), info.getUser().getAvatar().getUrl());
    }

    private void bindClicks(TalentHolder holder) {
        holder.rootView.setOnClickListener(getClickListener());
    }

    /**
     * One listener per item, reused on every rebind.
     */
    private View.OnClickListener getClickListener() {
        if (clickListener == null) {
            clickListener = new TalentClickListener(this);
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
}
