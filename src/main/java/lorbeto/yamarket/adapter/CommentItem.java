/*
 * Binds one comment into a list row. getView reuses or inflates the row, bindViews stores its
 * child views in fields, and bindData fills in the author, text, time and avatar. Only the
 * comment's author sees the delete button. Clicking it sends a delete request through
 * SloganRequest, with a CommentDeleteCallback that is given this item, the context and the
 * request.
 */
package lorbeto.yamarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melleno.lorbeto.android.R;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.api.SloganRequest;
import lorbeto.yamarket.content.model.Comment;

public class CommentItem extends BaseItem {
    private Comment info;
    private TextView authorView, contentView, timeView;
    /**
     * Package-private so CommentIconCallback can read it; it refers to the icon of the row bound
     * most recently.
     */
    ImageView iconView;
    private Button deleteButton;

    public CommentItem(Context ctx, Comment comment) {
        super(ctx);
        info = comment;
    }

    @Override
    public lorbeto.yamarket.content.model.BaseItem getItem() {
        return info;
    }

    @Override
    public View getView(View convertView) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.dr_listitem_commentofslogan, null);
        }
        bindViews(view);
        bindData();
        return view;
    }

    private void bindViews(View view) {
        authorView = (TextView) view.findViewById(R.id.listitem_author);
        contentView = (TextView) view.findViewById(R.id.listitem_content);
        iconView = (ImageView) view.findViewById(R.id.listitem_icon);
        timeView = (TextView) view.findViewById(R.id.listitem_time);
        deleteButton = (Button) view.findViewById(R.id.button_delete);
    }

    private void bindData() {
        if (info != null) {
            authorView.setText(info.getUser().getNickname());
            contentView.setText(info.getContent());
            timeView.setText(info.getDescTime());
            // The avatar arrives later through CommentIconCallback. The icon is tagged with the
            // comment id, so an avatar that arrives after the row was reused is dropped.
            JsonHelper.setImage(iconView, JsonHelper.loadImage(info.getUser().getAvatar(), context, (byte) 0,
                    new CommentIconCallback(this), 0));
            iconView.setTag(Integer.valueOf(info.getId()));

            // A new listener on each bind; it holds this item, so a recycled row's button deletes
            // the comment bound last.
            deleteButton.setOnClickListener(new CommentDeleteListener(this));

            // only the author of the comment may delete it
            if (info.getUser().getId() == app.getUserId()) {
                // Both branches set visibility because the row may be recycled from another user's
                // comment.
                deleteButton.setVisibility(View.VISIBLE);
            } else
                deleteButton.setVisibility(View.GONE);

        }
    }

    /**
     * Sends a delete request for this comment. On success, CommentDeleteCallback removes this item
     * from its list.
     */
    final void deleteComment() {
        // A new request for each delete; the same request object is also handed to the callback.
        final SloganRequest request = new SloganRequest(context);
        request.deleteSloganComment(new CommentDeleteCallback(this, context, request), info.getId());
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

    }
}
