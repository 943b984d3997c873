/*
 * Cached child views of a promotion row, so rebinding a recycled row needs no findViewById.
 */
package lorbeto.yamarket.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Child views of a promotion row, stored as the row's tag.
 */
class PromotionHolder {
    View rootView;
    TextView contentView, titleView, timeView;

}
