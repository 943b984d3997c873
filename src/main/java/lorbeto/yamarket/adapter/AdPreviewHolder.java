package lorbeto.yamarket.adapter;

import android.view.View;

import com.share.view.TaMoveImage;

/**
 * Child views of a preview row, stored as the root view's tag.
 */
class AdPreviewHolder {
    View rootView;/** the whole container view of this item **/
    TaMoveImage imageView;/** the content image view **/
}
