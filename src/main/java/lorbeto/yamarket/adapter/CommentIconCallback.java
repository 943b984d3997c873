package lorbeto.yamarket.adapter;

import com.common.core.data.model.ImageResult;

import lorbeto.yamarket.content.callback.ImageCallback;

/**
 * Puts the loaded avatar bitmap on the owner's current icon view. roleId is not used.
 */
class CommentIconCallback implements ImageCallback {
    final CommentItem owner;

    CommentIconCallback(CommentItem commentItem) {
        owner = commentItem;
    }

    @Override
    public void onImage(int roleId, ImageResult res) {
        owner.iconView.setImageBitmap(res.getBitmap());
    }
}
