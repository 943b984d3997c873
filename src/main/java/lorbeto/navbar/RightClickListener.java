/*
 * Forwards a right-button click to the owning NavBar's listener, read at click time, and ignores
 * the click when none is set.
 */
package lorbeto.navbar;

import android.view.View;

class RightClickListener implements View.OnClickListener {
    final NavBar owner;

    RightClickListener(NavBar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onRightClick();
        }
    }
}
