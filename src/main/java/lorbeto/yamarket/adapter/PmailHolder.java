/*
 * Caches a private-message row's text and avatar views in the row tag.
 */
package lorbeto.yamarket.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PmailHolder {
    TextView contentView, timeView;
    ImageView avatarView;
}
