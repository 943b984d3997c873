package lorbeto.yamarket.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Child view references for one share list row.
 */
class ShareItemHolder {
	ImageView iconView;
	TextView titleView;
	TextView subtitleView;
	TextView detailView;
	TextView dateView;
	TextView statusView;
	ImageView badgeView;
}
