/*
 * Caches an earnings row's root, nickname, income and avatar views.
 */
package lorbeto.yamarket.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class TalentHolder {
    View rootView;
    ImageView avatarView;
    TextView nameView, incomeView;
}
