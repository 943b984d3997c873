package lorbeto.yamarket.adapter;

import android.content.Context;

import com.share.net.RequestData;

import org.json.JSONObject;

import lorbeto.yamarket.command.ToastResultListener;
import lorbeto.yamarket.api.SloganRequest;

/**
 * Handles the result of a comment delete request for one item.
 */
class CommentLoadCallback extends ToastResultListener {
    final CommentItem owner;
    private final SloganRequest loader;

    CommentLoadCallback(CommentItem commentItem, Context context, SloganRequest request) {
        super(context);
        owner = commentItem;
        loader = request;
    }

    @Override
    public void onSuccess(RequestData data, String message, JSONObject json) {
        // The item is removed first and the list refreshed after. So the row disappears only once
        // the request succeeds.
        BaseItem baseItem = owner;
        baseItem.getListener().removeItem(baseItem);
        baseItem.getListener().refresh();
    }

    @Override
    public void dismissWaitDialog() {
        loader.dismissWaitDialog();
    }
}
