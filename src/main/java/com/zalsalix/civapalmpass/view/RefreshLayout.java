package com.zalsalix.civapalmpass.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * 下拉刷新、上拉加载更多: a SwipeRefreshLayout around a list; pulling up while the list's last row is
 * shown calls OnLoadListener.onLoad() once, until setLoading(false) allows the next load.
 */
public class RefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private AbsListView listView;
    private OnLoadListener onLoadListener;
    private boolean loadEnabled = true;
    private boolean loading;
    private float downY;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (canLoad(event.getRawY())) {
                    loading = true;
                    onLoadListener.onLoad();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * A load starts on a pull-up gesture ending while the last row is visible, when load-more is
     * open and no load or refresh is running.
     */
    private boolean canLoad(float upY) {
        if (!loadEnabled || loading || isRefreshing() || onLoadListener == null || downY - upY < touchSlop) {
            return false;
        }
        if (listView == null) {
            listView = findList(this);
        }
        return listView != null && listView.getCount() > 0
                && listView.getLastVisiblePosition() == listView.getCount() - 1;
    }

    private static AbsListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof AbsListView) {
                return (AbsListView) child;
            }
            if (child instanceof ViewGroup) {
                AbsListView list = findList((ViewGroup) child);
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * false ends the running load so the next pull-up can load again.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Opens (true) or closes (false) load-more, e.g. closed once the last page has arrived.
     */
    public void openLoad(boolean enabled) {
        loadEnabled = enabled;
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
