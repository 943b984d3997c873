/*
 * Click handler placed on a talent row's root view; it holds a reference to its TalentItem.
 */
package lorbeto.yamarket.adapter;

import android.view.View;

class TalentClickListener implements View.OnClickListener {
    final TalentItem owner;

    TalentClickListener(TalentItem talentItem) {
        owner = talentItem;
    }

    @Override
    public void onClick(View v) {
    }
}
