/*
 * List row for a Promotion. getView inflates the notice layout or reuses a recycled row, keeps the
 * PromotionHolder both as the view's tag and in the holder field, and bindData then writes the
 * promotion's content, prefixed title, new-marker state and time into it. getItem hands the
 * Promotion model back to the list.
 */
package lorbeto.yamarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melleno.lorbeto.android.R;

import lorbeto.yamarket.content.model.Promotion;

/**
 * List row for one promotion notice: its title, content and availability time.
 */
public class PromotionItem extends BaseItem {
    protected Promotion info;
    PromotionHolder holder;

    public PromotionItem(Context ctx, Promotion item) {
        super(ctx);
        info = item;
    }

    @Override
    public View getView(View rootView) {
        View view = null;
        // A null rootView means the list has no row to recycle, so a layout is inflated and its
        // views looked up once.
        if (rootView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.dr_listitem_notice_pub, null);
            // This bindHolder takes the holder first and the view second.
            holder = bindHolder(new PromotionHolder(), view);
            view.setTag(holder);
        } else {

            view = rootView;
            // The recycled view must be a row built by this class, or its tag is not a
            // PromotionHolder and the cast throws.
            holder = (PromotionHolder) view.getTag();
        }
        this.holder = holder;
        // Every field is written on each bind, so nothing from the row's previous item remains.
        bindData(this.holder);
        return view;
    }

    private PromotionHolder bindHolder(PromotionHolder holder, View rootView) {
        if (holder == null) {
            holder = new PromotionHolder();
        }

        holder.rootView = rootView;
        // Ids are those of the dr_listitem_notice_pub layout inflated in getView.
        holder.contentView = (TextView) rootView.findViewById(R.id.listitem_notice_pub_content);
        holder.titleView = (TextView) rootView.findViewById(R.id.listitem_notice_pub_title);
        holder.timeView = (TextView) rootView.findViewById(R.id.listitem_notice_pub_time);

        return holder;
    }

    private void bindData(PromotionHolder holder) {
        holder.contentView.setText(info.getContent());
        // The title gets a fixed prefix, e.g. "标题: Sale".
        holder.titleView.setText("标题: " + info.getTitle());
        // Read notices (isNew 0) have the title's compound drawables removed. New ones get the
        // marker back, as the row may have shown a read notice.
        if (info.getIsNew() == 0)
            holder.titleView.setCompoundDrawables(null, null, null, null);
        else
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_notice_new, 0, 0, 0);
        holder.timeView.setText(info.getAvailableTimeDesc());
    }

    @Override
    public lorbeto.yamarket.content.model.BaseItem getItem() {
        return info;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

    }
}
