/*
 * Caches the root, name, time, sns and avatar views of one row.
 */
package lorbeto.yamarket.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class TranspondHolder {
    View rootView;
    TextView nameView, timeView, snsView;
    ImageView avatarView;
}
