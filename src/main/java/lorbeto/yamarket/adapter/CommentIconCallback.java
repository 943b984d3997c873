package lorbeto.yamarket.adapter;

import com.common.core.data.model.ImageResult;

import lorbeto.yamarket.content.callback.ImageCallback;

/**
 * Puts the loaded avatar bitmap on the owner's current icon view while that view still shows the
 * owner's comment. roleId is not used.
 */
class CommentIconCallback implements ImageCallback {
    final CommentItem owner;

    CommentIconCallback(CommentItem commentItem) {
        owner = commentItem;
    }

    @Override
    public void onImage(int roleId, ImageResult res) {
        if ((Integer) owner.iconView.getTag() == owner.getItem().getId())
            owner.iconView.setImageBitmap(res.getBitmap());
    }
}
