/*
 * An image view that a double tap zooms to twice its size and back, that a drag moves, and that
 * slides back to its resting center on release. A measure sets needsCenter, and the next onLayout
 * records that center and clears the zoom flag. Touch handling changes the bounds at once, then
 * plays a ScaleAnimation or TranslateAnimation so the jump looks gradual. AnimationStateListener
 * holds animating true during a zoom, and ClickHandler reads clickCount after a delay.
 */
package com.share.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class TaMoveImage extends ImageView {

    /**
     * Raw screen coordinates of the point the next drag step is measured from; raw values stay
     * steady while the view itself moves.
     */
    private float downX;
    private float downY;
    private long lastTapTime;
    /**
     * 图片是否已经放大
     */
    private boolean zoomed;
    /**
     * Pixel threshold for drags and snap-back; at 0, any nonzero movement counts.
     */
    private int touchSlop = 0;

    boolean needsCenter;
    /**
     * Resting center recorded in onLayout; the ACTION_UP snap-back aims at it.
     */
    private float centerX;
    private float centerY;
    /**
     * 缩放动画正在执行
     */
    boolean animating;
    private Handler handler;
    private long lastEventTime;
    int clickCount;
    ZoomListener listener;

    public TaMoveImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    private void initHandler() {
        handler = new ClickHandler(this);
    }

    /**
     * 缩放
     * 
     * @param t
     *            缩放系数
     */
    private void scaleBy(float t) {
        // Keeps the center fixed, e.g. a 100x80 view at (50,40) with t = 2 becomes 200x160 at
        // (0,0); setFrame sets the bounds without a layout request.
        float oldW = getWidth();
        float oldH = getHeight();
        float newW = oldW * t;
        float newH = oldH * t;

        // 保持中心不变，计算新的左上角坐标
        float x = getLeft();
        float y = getTop();
        x = x - ((newW - oldW) / 2);
        y = y - ((newH - oldH) / 2);
        setFrame((int) x, (int) y, (int) (x + newW), (int) (y + newH));
        if (listener != null) {
            listener.onZoom(t);
        }
    }

    /**
     * 移动坐标
     * 
     * @param x
     *            移动的x坐标
     * @param y
     *            移动的y坐标
     */
    private void translateBy(float x, float y) {
        // All four edges move by the same delta, so the size is kept; fractions of a pixel are cut
        // off.
        int nl = (int) (getLeft() + x);
        int nt = (int) (getTop() + y);
        int nr = (int) (getRight() + x);
        int nb = (int) (getBottom() + y);
        layout(nl, nt, nr, nb);
    }

    /**
     * 重置缩放状态
     */
    private void resetZoomState() {
        zoomed = false;
    }

    /**
     * 移动到
     * 
     * @param x
     *            移动的终点x坐标
     * @param y
     *            移动的终点y坐标
     */
    private void moveTo(float x, float y) {
        layout((int) x, (int) y, (int) (getWidth() + x), (int) (getHeight() + y));
    }

    /**
     * 设置缩放监听器，通知缩放视图改变大小
     * 
     * @param listener
     *            缩放监听器
     */
    public void setListener(ZoomListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs only on the first layout after onMeasure, so the layout() calls made while dragging
        // do not move the recorded center.
        if (needsCenter) {
            needsCenter = false;
            // 重置缩放状态
            resetZoomState();
            int mW = getMeasuredWidth();
            int mH = getMeasuredHeight();
            int x = getLeft();
            centerX = x + (mW / 2);
            int y = getTop();
            centerY = y + (mH / 2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        needsCenter = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A DOWN more than 320 ms after the previous event of any kind raises clickCount and posts
        // ClickHandler's check. Any other event resets the count to 0, which makes that check
        // report nothing.
        long eventTime = System.currentTimeMillis();
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && (eventTime - lastEventTime) > 320L) {
            clickCount++;
            handler.sendEmptyMessageDelayed(0, 320L);
        } else {
            clickCount = 0;
        }
        Log.i("TaMoveImage", "" + event.getAction());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            // A second DOWN within 300 ms toggles the zoom; clearing lastTapTime makes a third
            // quick tap start a new pair.
            if (System.currentTimeMillis() - lastTapTime < 300) {
                lastTapTime = 0;
                float scale = zoomed ? 0.5f : 2.0f;
                scaleBy(scale);
                zoomed = !zoomed;
                // The frame already has its new size, so scaling from 1/scale to 1 starts at the
                // old size: zooming in runs 0.5 to 1.
                ScaleAnimation animation = new ScaleAnimation(1.0f / scale, 1.0f, 1.0f / scale, 1.0f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                animation.setAnimationListener(new AnimationStateListener(this));
                animation.setDuration(300);
                startAnimation(animation);
            } else {
                lastTapTime = System.currentTimeMillis();
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float newX = event.getRawX();
            float newY = event.getRawY();
            // After each step the reference point moves to the new position, so each delta covers
            // only the last move.
            if (!animating && (Math.abs(newX - downX) > touchSlop || Math.abs(newY - downY) > touchSlop)) {
                translateBy(newX - downX, newY - downY);
                downX = newX;
                downY = newY;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float nowLeft = getLeft();
            float nowTop = getTop();
            // Corner that puts the current size back on the recorded center, e.g. centerX 200 and
            // width 100 give 150.
            int finalLeft = (int) (centerX - getWidth() / 2);
            int finalTop = (int) (centerY - getHeight() / 2);
            if (!animating && (Math.abs(nowLeft - finalLeft) > touchSlop || Math.abs(nowTop - finalTop) > touchSlop)) {
                // The view jumps to the target first; the animation then starts at the old offset
                // (e.g. 180 - 150 = 30) and runs to 0 over 500 ms.
                moveTo(finalLeft, finalTop);
                TranslateAnimation trans = new TranslateAnimation(nowLeft - finalLeft, 0, nowTop - finalTop, 0);
                trans.setDuration(500);
                startAnimation(trans);
            }
        }
        lastEventTime = eventTime;
        // When not zoomed this returns false, so by Android's dispatch rules an unconsumed DOWN
        // stops the rest of that gesture from reaching this view.
        return zoomed;
    }
}
