/*
 * Lets a row be dragged left to show its menu child by scrolling the layout's own content, with
 * scrollX kept between 0 and the menu width. onInterceptTouchEvent judges the gesture from downX
 * and downY and takes it over. onTouchEvent then follows the finger using lastX. On release the
 * Scroller, stepped each frame in computeScroll, settles the row fully open or closed.
 */
package com.zalsalix.civapalmpass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 侧滑菜单的列表项: the first child is the row content, the second child (e.g. a delete button) sits
 * to its right and is revealed by swiping the row to the left. Released past half the menu width it
 * opens, otherwise it closes.
 */
public class SwipeLayout extends FrameLayout {
    private final int touchSlop;
    private final Scroller scroller;
    private boolean swipeEnable = true;
    private float downX;
    private float downY;
    private float lastX;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View content = getChildAt(0);
            View menu = getChildAt(1);
            // FrameLayout places both children at the left; starting the menu at the content's
            // right edge keeps it off-screen until scrollX grows.
            menu.layout(content.getRight(), menu.getTop(), content.getRight() + menu.getMeasuredWidth(), menu.getBottom());
        }
    }

    private int menuWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without a menu, or with swiping off, touches go to the children as usual.
        if (!swipeEnable || menuWidth() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastX = downX;
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Only a mostly horizontal drag claims the gesture: with slop 16, dx 20 and dy 5
                // intercepts, while dx 20 and dy 30 is left for the list to scroll.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Resets the reference so the first move in onTouchEvent scrolls only from
                    // here, without a jump.
                    lastX = ev.getX();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable || menuWidth() == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left makes lastX - x positive and raises scrollX; with menu 200
                // and scrollX 190, 30 px to the left gives 220, clamped to 200.
                int x = getScrollX() + (int) (lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only strictly past half opens: with menu 200, scrollX 101 opens to 200 and
                // scrollX 100 closes to 0.
                int target = getScrollX() > menuWidth() / 2 ? menuWidth() : 0;
                scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0);
                postInvalidateOnAnimation();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    /**
     * Closes the menu at once, without animation.
     */
    public void quickClose() {
        // Aborting first stops a running settle from scrolling the row again after this.
        scroller.abortAnimation();
        scrollTo(0, 0);
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }
}
