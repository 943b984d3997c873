/*
 * Click handler for a comment's delete button that forwards the click to
 * CommentItem.deleteComment.
 */
package lorbeto.yamarket.adapter;

import android.view.View;

class CommentDeleteListener implements View.OnClickListener {
    final CommentItem owner;

    CommentDeleteListener(CommentItem commentItem) {
        owner = commentItem;
    }

    @Override
    public void onClick(View v) {
        owner.deleteComment();
    }
}
