/*
 * Caches a fan row's root and child views so recycled rows skip lookups.
 */
package lorbeto.yamarket.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class FansHolder {
    View rootView;
    ImageView avatarView;
    TextView nicknameView, contentView;
}
