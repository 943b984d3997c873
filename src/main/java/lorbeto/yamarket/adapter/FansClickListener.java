/*
 * Click handler shared by a fan row and its avatar; it opens the owning FansItem's user profile
 * through Navigator.
 */
package lorbeto.yamarket.adapter;

import android.view.View;

import com.melleno.ui.Navigator;

class FansClickListener implements View.OnClickListener {
    final FansItem owner;

    FansClickListener(FansItem fansItem) {
        owner = fansItem;
    }

    @Override
    public void onClick(View v) {
        Navigator.openUserInfo(owner.context, owner.info);
    }
}
