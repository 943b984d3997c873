/*
 * Plain holder of an ad row's child views; its package-private fields have no logic of their own.
 */
package lorbeto.yamarket.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Child view references for one ad list row.
 */
class AdViewHolder {
	ImageView iconView;
	TextView titleView;
	TextView subtitleView;
	TextView uvView;
	TextView sloganCountView;
	TextView priceView;
	ImageView badgeView;
}
