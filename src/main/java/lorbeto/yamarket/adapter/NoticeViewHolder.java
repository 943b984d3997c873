/*
 * Holds one notice row's child views and is stored as the row's tag, so a reused row skips the
 * view lookups.
 */
package lorbeto.yamarket.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class NoticeViewHolder {
	View rootView;
	TextView contentView;
	TextView titleView;
	TextView timeView;
	TextView nicknameView;
	ImageView iconView;
}
