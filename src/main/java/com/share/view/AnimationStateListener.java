/*
 * Mirrors an animation's lifetime into TaMoveImage.animating: true at start, false at end, so the
 * image ignores drags and snap-back while its zoom animation plays.
 */
package com.share.view;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class AnimationStateListener implements AnimationListener {

    final TaMoveImage owner;

    AnimationStateListener(TaMoveImage image) {
        super();
        this.owner = image;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
         owner.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.animating = true;
    }
    
}
