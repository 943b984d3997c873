/*
 * Cache of a slogan row's child views, filled by PostView.findViews and stored as the row's tag so
 * reused rows skip the findViewById lookups.
 */
package lorbeto.yamarket.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class SloganViewHolder {
	View itemView;

	TextView authorText;

	TextView timeText;

	TextView contentText;

	TextView commentCountText;

	TextView uvText;

	TextView publishCountText;

	Button publishButton;

	ImageView sloganImage;
	ViewGroup videoGroup;
	ImageView videoImage;
	ImageView playButton;
	ImageView icon;
}
