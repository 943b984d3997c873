/*
 * Caches a conversation row's views, including the unread marker that the click listener hides.
 */
package lorbeto.yamarket.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class PrivateMailHolder {
    View rootView;
    TextView nameView, contentView, countView, timeView;
    ImageView avatarView, unreadView;
}
