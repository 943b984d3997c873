/*
 * A pull-to-refresh container: a header inflated in the constructor sits above the content, and a
 * downward drag shifts header and content together until a release past the header's height starts
 * a refresh. onLayout places every child and stores its unshifted bounds as a ChildBounds tag, and
 * offsetChildren re-lays children from those tags plus headOffset. dispatchTouchEvent handles
 * release, then feeds a GestureDetector whose onScroll shifts the children and picks PULL_REFRESH
 * or RELEASE_REFRESH; setState updates the arrow, progress bar and text. Within this class only
 * finishRefresh leaves REFRESHING, and it runs at once when no RefreshListener is set.
 */
package com.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melleno.lorbeto.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TaPushRefreshView extends FrameLayout implements OnGestureListener {
    // 状态正常
    private static final int NORMAL = 3;
    // 松开刷新
    private static final int RELEASE_REFRESH = 1;
    // 下拉刷新
    private static final int PULL_REFRESH = 2;
    // 正在刷新中
    private static final int REFRESHING = 4;

    private View headView;
    private ImageView arrowImage;
    private ProgressBar progressBar;
    private TextView statusText;
    private TextView timeText;
    /**
     * Measured header height, updated on each onLayout; startRefresh shifts the children by
     * exactly this much.
     */
    private int headHeight;
    /**
     * Starts at 0, which matches no state code, so the constructor's setState(NORMAL) takes the
     * NORMAL branch.
     */
    private int state = 0;
    private RotateAnimation arrowUpAnim;
    private RotateAnimation arrowDownAnim;
    /**
     * Last AdapterView child seen in onLayout; while null, onScroll lets any drag pull.
     */
    private AdapterView listView;
    private RefreshListener refreshListener;
    /**
     * Field initializers run after the FrameLayout constructor, so getContext() already has a
     * value here.
     */
    private GestureDetector gestureDetector = new GestureDetector(this.getContext(), this);
    /**
     * Current shift of all children; onLayout adds it back, so a relayout during a pull or refresh
     * keeps their position.
     */
    private int headOffset;
    /**
     * Raw Y of the last ACTION_DOWN; onScroll measures the pull from it.
     */
    private int touchStartY;

    public TaPushRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeadView();
        initAnimations();
        setState(NORMAL);
    }

    /**
     * 初始化Head view
     */
    private void initHeadView() {
        headView = inflate(getContext(), R.layout.ta_push_refreshview_head, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(headView, params);
        arrowImage = (ImageView) headView.findViewById(R.id.refresh_image);
        progressBar = (ProgressBar) headView.findViewById(R.id.refresh_progress);
        statusText = (TextView) headView.findViewById(R.id.refresh_text);
        timeText = (TextView) headView.findViewById(R.id.refresh_time);
    }

    /**
     * 设置状态
     * 
     * @param newState
     */
    private void setState(int newState) {
        // Visuals change only on real transitions: PULL_REFRESH only when coming from
        // RELEASE_REFRESH, and RELEASE_REFRESH only from PULL_REFRESH. A repeat of the same state
        // changes only the field.
        switch (newState) {
        case NORMAL:
            // Only the field is zeroed; resetHeader moves the children back afterwards.
            headOffset = 0;
            arrowImage.setImageResource(R.drawable.ta_push_arrow);
            arrowImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            setStatusText("下拉可以刷新");
            break;
        case PULL_REFRESH:
            if (state == RELEASE_REFRESH) {
                arrowImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                // Clearing the other rotation first makes the new one start from its own first
                // angle.
                arrowImage.clearAnimation();
                arrowImage.startAnimation(arrowDownAnim);
                setStatusText("下拉可以刷新");
            }
            break;
        case RELEASE_REFRESH:
            if (state == PULL_REFRESH) {
                arrowImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                arrowImage.clearAnimation();
                arrowImage.startAnimation(arrowUpAnim);
                setStatusText("松开可以刷新");
            }
            break;
        case REFRESHING:
            progressBar.setVisibility(View.VISIBLE);
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.INVISIBLE);
            setStatusText(" 加载中...");
            break;
        }
        state = newState;
    }

    /**
     * 设置状态文字
     * 
     * @param statusMsg
     *            状态文字
     */
    private void setStatusText(String statusMsg) {
        statusText.setText(statusMsg);
    }

    /**
     * 重置头view
     */
    private void resetHeader() {
        setState(NORMAL);
        offsetChildren(0);
    }

    /**
     * 移动所有的子View
     * 
     * @param offset
     *            移动的偏移量
     */
    private void offsetChildren(int offset) {
        // Every child needs the tag from onLayout, so this works only after the first layout;
        // positions are rebuilt from the unshifted bounds, not added to current ones.
        headOffset = offset;
        int count = getChildCount();
        for (int i = 0; i < count; i += 1) {
            View child = getChildAt(i);
            ChildBounds bounds = (ChildBounds) child.getTag();
            child.layout(bounds.left, bounds.top + offset, bounds.right, bounds.bottom + offset);
        }
        invalidate();
    }

    /**
     * 开始刷新动作
     */
    private void startRefresh() {
        setState(REFRESHING);
        // Shifting by headHeight puts the header's top at 0, fully shown, while the refresh runs.
        offsetChildren(headHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        } else {
            finishRefresh(false, System.currentTimeMillis(), "");
        }
    }

    /**
     * 初始化动画
     */
    private void initAnimations() {
        // 初始化上升箭头动画
        arrowUpAnim = new RotateAnimation(0f, 180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowUpAnim.setInterpolator(new LinearInterpolator());
        arrowUpAnim.setDuration(150L);
        // setFillAfter keeps the arrow at its final angle once the 150 ms rotation ends.
        arrowUpAnim.setFillAfter(true);
        // 初始化下降箭头动画
        arrowDownAnim = new RotateAnimation(180f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowDownAnim.setInterpolator(new LinearInterpolator());
        arrowDownAnim.setDuration(150L);
        arrowDownAnim.setFillAfter(true);
    }

    /**
     * 最后刷新时间
     */
    private long lastRefreshTime = 0;

    /**
     * 设置上次刷新的时间
     * 
     * @param lastTimeMillis
     */
    public void setLastRefreshTime(long lastTimeMillis) {
        lastRefreshTime = lastTimeMillis;
        // 0 means no refresh yet and shows the unknown text; other values are formatted as
        // month-day hour:minute in the default time zone.
        if (lastRefreshTime == 0) {
            timeText.setText("更新于:未知");
        } else {
            String timeStr = new SimpleDateFormat("MM-dd HH:mm").format(new Date(lastRefreshTime));
            timeText.setText("更新于:" + timeStr);
        }
        timeText.invalidate();
    }

    /**
     * 设置刷新的监听
     * 
     * @param listener
     *            监听器
     */
    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * 完成刷新
     * 
     * @param refreshSuc
     *            是否刷新成功
     * @param refreshTime
     *            本次刷新的时间
     * @param hintMsg
     *            刷新提示信息
     */
    public void finishRefresh(boolean refreshSuc, long refreshTime, String hintMsg) {
        setLastRefreshTime(refreshTime);
        resetHeader();
    }

    /**
     * 是否正在触摸
     */
    boolean touching = false;
    int touchCount = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Release handling runs before the gesture detector sees the event: a release past the
        // threshold refreshes, a shorter pull snaps back.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
            touchCount = 0;
            touchStartY = (int) ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            touching = false;
            if (state == RELEASE_REFRESH) {
                startRefresh();
            } else if (state == PULL_REFRESH) {
                resetHeader();
            }
        }
        // When onScroll took the move, children get it as ACTION_CANCEL, so the list drops its own
        // touch handling while the header is pulled.
        if (gestureDetector.onTouchEvent(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int top = 0;
            // The header starts headHeight above the top, so it is hidden; other children start at
            // 0. Both get headOffset on screen, while the tag keeps the bounds without it.
            if (headView != null && headView == child) {// 子控件1
                headHeight = childHeight;
                top = 0 - headHeight;
            } else {// 子控件2
                if (child instanceof AdapterView<?>) {
                    listView = (AdapterView) child;
                }
            }
            child.layout(0, top + headOffset, childWidth, top + headOffset + childHeight);
            child.setTag(new ChildBounds(this, 0, childWidth, top, top + childHeight));
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Drags do nothing while a refresh runs.
        if (state == REFRESHING) {
            return false;
        }
        // Pulling is allowed with no list or an empty list. It is also allowed when the list shows
        // position 0 with its first child's top not above the list's top, and the finger is not
        // moving up (distanceY > 0) unless the list is already pushed down.
        if (listView == null
                || listView.getChildAt(0) == null
                || (listView.getFirstVisiblePosition() == 0)
                        && ((listView.getFirstVisiblePosition() != 0) || (listView.getChildAt(0) == null)
                                || (listView.getChildAt(0).getTop() >= 0))
                        && ((listView.getTop() > 0) || !(distanceY > 0))) {
            // Finger travel divided by 2.2: with a 60 px header, a 143 px drag gives offset 65,
            // header top 5, so RELEASE_REFRESH.
            int offset = (int) ((e2.getRawY() - touchStartY) / 2.2);
            offsetChildren(offset);
            if (headView != null && headView.getTop() > 0) {
                setState(RELEASE_REFRESH);
            } else {
                setState(PULL_REFRESH);
            }
            // Returning true makes dispatchTouchEvent send ACTION_CANCEL to the children.
            return true;
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
