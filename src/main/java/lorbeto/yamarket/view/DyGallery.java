/*
 * Replaces Gallery's free fling with a single step: every fling is turned into a left or right key
 * press, which makes Gallery move the selection by one item.
 */
package lorbeto.yamarket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery of full-width pages: a fling moves exactly one page.
 */
public class DyGallery extends Gallery {

    public DyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A positive velocityX means the finger moved right, so the previous page is shown, the
        // same as pressing DPAD_LEFT; any other value moves forward.
        int keyCode = velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        onKeyDown(keyCode, null);
        // Returning true without calling super means Gallery's own fling scroll never runs.
        return true;
    }
}
