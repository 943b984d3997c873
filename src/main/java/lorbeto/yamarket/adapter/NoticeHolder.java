package lorbeto.yamarket.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Child views of a notice row, stored as the row's tag.
 */
class NoticeHolder {
    View rootView;
    TextView contentView, titleView, timeView;

}
