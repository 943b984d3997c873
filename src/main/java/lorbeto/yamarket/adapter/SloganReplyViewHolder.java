/*
 * Caches the child views of one slogan reply row. SloganReplyItem stores it as the row's tag, so a
 * reused row is refilled without new findViewById calls.
 */
package lorbeto.yamarket.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SloganReplyViewHolder {
	View rootView;
	TextView titleView;
	TextView contentView;
	TextView replyWayView;
	TextView sloganView;
	TextView dateView;
	ImageView avatarView;
	ImageView sloganImageView;
	ImageView sloganVideoImageView;
	ImageView sloganVideoPlayView;
	ViewGroup videoGroup;
	ViewGroup sloganGroup;
	TextView emptySloganView;
	LinearLayout sloganImageLayout;
}
