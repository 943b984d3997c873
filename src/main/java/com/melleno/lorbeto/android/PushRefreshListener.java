package com.melleno.lorbeto.android;

import com.share.view.RefreshListener;
import com.share.view.TaPushRefreshView;

/**
 * Turns a pull-to-refresh gesture into a reload of the activity's published slogans, passing a
 * PushRefreshCallback that holds this listener and the refresh view.
 */
class PushRefreshListener implements RefreshListener {

    final DrMyPublishSloganActivity activity;

    PushRefreshListener(DrMyPublishSloganActivity activity, TaPushRefreshView view) {
        this.activity = activity;
        this.view = view;
    }

    private final TaPushRefreshView view;

    @Override
    public void onRefresh() {
        this.activity.loadPublishedSlogans(new PushRefreshCallback(this, this.view), true);
    }
}
