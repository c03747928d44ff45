/*
 * A NestedScrollView that turns touch and scroll callbacks into three states (dragging, fling,
 * idle) for a single ScrollListener and reports reaching the bottom once a fling settles.
 * onTouchEvent keeps isTouching and, on release, queues a 5 ms check on scrollHandler.
 * onScrollChanged reads isTouching to choose dragging or fling, and during a fling restarts a 5 ms
 * delayed check that reports idle once the position stops changing. onInterceptTouchEvent leaves
 * horizontal drags to child views, and setCanScroll(false) makes the view refuse its own touches.
 */
package com.renrafen.appsale.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.core.widget.NestedScrollView;

public class MyCustomScrollView extends NestedScrollView {

    // Remember the start point for dragging horizontally
    public float downX;

    // the start to dragging horizontally
    public boolean isDragging;

    // the scrollY when the finger is released
    public int releaseScrollY = -1;

    public static final String TAG = MyCustomScrollView.class.getSimpleName();

    /**
     * The system default value used to recognize that the user is dragging to scroll
     * horizontally
     */
    public final int touchSlop;

    /**
     * When false, onTouchEvent refuses every event; onInterceptTouchEvent still runs.
     */
    public boolean canScroll = true;
    // for listening the event : SCROLL_STATE_DRAGGING
    public boolean isTouching = false;
    /**
     * the last Y when the state is SCROLL_STATE_FLING
     */
    public int lastScrollY = 0;

    /**
     * Advanced frame by frame in computeScroll.
     */
    public Scroller scroller;
    /**
     * Y of the last ACTION_DOWN seen in onInterceptTouchEvent, paired with downX to tell
     * horizontal from vertical drags.
     */
    public float downY;

    public MyCustomScrollView(Context context) {
        super(context);

        // Each constructor repeats the same setup: the platform touch slop scaled for the device,
        // a new Scroller, and over-scroll effects turned off.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public MyCustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public MyCustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
    }

    @Override
    public void computeScroll() {
        // While the Scroller still has an offset, jump to its current position and post another
        // invalidate so the next frame calls this again.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * Single listener; while it is null, onScrollChanged returns before any state or onScrolled
     * callback.
     */
    public ScrollListener scrollListener;

    /**
     * State values passed to onScrollStateChanged: 0 idle, 1 dragging, 2 fling.
     */
    public static final int SCROLL_STATE_IDLE = 0;

    public static final int SCROLL_STATE_DRAGGING = 1;

    public static final int SCROLL_STATE_FLING = 2;

    /**
     * get the last scroller Y
     *
     * @return last scroller Y
     */
    public int getLastT() {
        return lastScrollY;
    }

    /**
     * Set whether to let this ScrollView can scroll
     *
     * @param canScroll
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public interface ScrollListener {
        void onScrollStateChanged(MyCustomScrollView view, int state);

        void onScrolled(int l, int t, int oldl, int oldt);

        /**
         * Scroller to the bottom
         */
        void onScrollToBottom();
    }

    /**
     * Set the listener for scroller
     *
     * @param scrollListener
     */
    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canScroll) {
            // isTouching is what onScrollChanged uses to tell a drag from a fling, so it is set on
            // down and move and cleared on up or cancel.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isTouching = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    isTouching = false;
                    // Both fields get the same value here; a fling step in onScrollChanged moves
                    // lastScrollY, so the queued check reports idle only if no fling moved the
                    // view after release. Example: release at 300 with no fling leaves both at
                    // 300, and idle follows 5 ms later.
                    lastScrollY = getScrollY();
                    releaseScrollY = getScrollY();
                    scrollHandler.removeMessages(0);
                    scrollHandler.sendEmptyMessageDelayed(0, 5);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    isTouching = true;
                    break;
                }
            }
            return super.onTouchEvent(ev);
        } else {
            // Returning false refuses the gesture, so the view does not scroll by touch.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        final int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downY = ev.getY();
                downX = ev.getX();
                // Every gesture starts undecided.
                isDragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                if (isDragging) {
                    // Already dragging horizontally: leave the rest of the gesture to the children.
                    return false;
                }

                final float y = ev.getY();
                final float x = ev.getX();
                // With a touch slop of 8, a move of 20 px across and 5 px down is horizontal and
                // left to the children; 20 across and 30 down falls through to the normal vertical
                // handling.
                final float xDiff = Math.abs(x - downX);
                final float yDiff = Math.abs(y - downY);
                if (xDiff > touchSlop && xDiff > yDiff) {
                    isDragging = true;
                    // Do not intercept horizontal drags.
                    return false;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Release the drag.
                isDragging = false;
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null == scrollListener) {
            return;
        }
        Log.e("gtf", "t = " + t + ", oldt = " + oldt);

        // While a finger is down, calls with an unchanged t report no state.
        if (isTouching) {
            // the SCROLL_STATE_DRAGGING event
            if (t != oldt) {
                scrollListener.onScrollStateChanged(this, SCROLL_STATE_DRAGGING);
            }
        } else {
            if (t != oldt) {
                Log.w(TAG, "SCROLL_STATE_FLING");
                // the SCROLL_STATE_FLING event
                scrollListener.onScrollStateChanged(this, SCROLL_STATE_FLING);
                // Each fling step records its position and restarts the 5 ms wait. When the
                // position stops changing, idle is reported and the bottom test runs.
                lastScrollY = t;
                scrollHandler.removeMessages(0);
                scrollHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Idle is reported only if no later fling step changed lastScrollY within
                        // the 5 ms. The bottom test checks that the view height plus the scroll
                        // offset reaches the content range, e.g. height 800, offset 1200 and range
                        // 2000 give 2000 >= 2000; onScrollToBottom is sent only from here, after a
                        // fling settles.
                        if (lastScrollY == getScrollY()) {
                            Log.e("--scroll--", "SCROLL_STATE_IDLE");
                            Log.e("gtf", "run: inTouch:" + isTouching);
                            Log.e("gtf", "run: 111");
                            scrollListener.onScrollStateChanged(MyCustomScrollView.this, SCROLL_STATE_IDLE);
                            int scrolly = getScrollY();
                            if (getHeight() + scrolly >= computeVerticalScrollRange()) {
                                scrollListener.onScrollToBottom();
                            }
                        }
                    }
                }, 5);
            } else {
                // A call without movement while no finger is down counts as idle at once.
                scrollListener.onScrollStateChanged(this, SCROLL_STATE_IDLE);
                Log.e("gtf", "onScrollChanged: 111");
            }
        }
        // Sent on every call once a listener is set, after any state callback.
        scrollListener.onScrolled(l, t, oldl, oldt);
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the view. It handles only the what 0 message queued on release, and reports idle only when
     * no finger is down and lastScrollY still equals the release position.
     */
    public Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0 && scrollListener != null && !isTouching && releaseScrollY == lastScrollY) {
                scrollListener.onScrollStateChanged(MyCustomScrollView.this, SCROLL_STATE_IDLE);
            }
        }
    };
}
