/*
 * Click handler for a grid cell that hands 0 and the cell image's URL to the owning item's
 * ValueCallback.
 */
package lorbeto.yamarket.adapter;

import android.view.View;

class ImageGridClickListener implements View.OnClickListener {
    final ImageGridItem owner;

    ImageGridClickListener(ImageGridItem imageGridItem) {
        owner = imageGridItem;
    }

    @Override
    public void onClick(View v) {
        owner.valueCallback.onValue(0, owner.info.getImage().getUrl());
    }
}
