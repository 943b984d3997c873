/*
 * Result listener for deleting one comment: on success it removes the owning CommentItem from its
 * adapter and refreshes the list, and the wait dialog it is asked to close is the one of the
 * SloganRequest passed in.
 */
package lorbeto.yamarket.adapter;

import android.content.Context;

import com.share.net.RequestData;

import org.json.JSONObject;

import lorbeto.yamarket.command.ToastResultListener;
import lorbeto.yamarket.api.SloganRequest;

/**
 * Handles the result of a comment delete request for one item.
 */
class CommentDeleteCallback extends ToastResultListener {
    final CommentItem owner;
    private final SloganRequest deleteRequest;

    CommentDeleteCallback(CommentItem commentItem, Context context, SloganRequest request) {
        super(context);
        owner = commentItem;
        deleteRequest = request;
    }

    @Override
    public void onSuccess(RequestData data, String message, JSONObject json) {
        // The item is removed first and the list refreshed after. So the row disappears only once
        // the request succeeds.
        owner.getAdapter().removeItem(owner);
        owner.getAdapter().refresh();
    }

    @Override
    public void dismissWaitDialog() {
        // Closes the dialog shown by the request object rather than one owned by this listener.
        deleteRequest.dismissWaitDialog();
    }
}
