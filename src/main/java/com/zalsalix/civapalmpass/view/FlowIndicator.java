package com.zalsalix.civapalmpass.view;

/**
 * Interface view to provide flexible usage of ViewFlow. A IndicatorView
 * provides a visual representation of current position within ViewFlow.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
    /**
     * Set the ViewFlow. ViewFlow can be considered as the model for the
     * indicator view.
     *
     * @param view
     */
    void setViewFlow(ViewFlow view);

    /**
     * Scrolling Position Callback.
     *
     * @param h
     * @param v
     * @param oldh
     * @param oldv
     */
   abstract void onScrolled(int h, int v, int oldh, int oldv);
}
