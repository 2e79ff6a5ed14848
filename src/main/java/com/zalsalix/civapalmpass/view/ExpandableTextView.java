/*
 * TextView that is collapsed to two lines. Once `init` has been called, it counts its text lines
 * on the next pre-draw and reports through the callback whether that count exceeds two. `expanda`,
 * `open` and `close` then switch the line limit between two and the counted value plus one, and
 * track that state in `expandableStatus`.
 */
package com.zalsalix.civapalmpass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * 文字描述:默认行数展开
 */
public class ExpandableTextView extends TextView {
    /**
     *  默认行数
     */
    private final int commonLines= 2;
    /**
     * 判断状态是否被展开
     */
    private boolean expandableStatus = false;
    /**
     * 文本实际行数
     */
    private int lines;
    private ExpandableTextView mExpandableTextView;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mExpandableTextView = this;
    }

    /**
     * The listener removes itself on the first pre-draw, so the line count is read once per call.
     * The other methods rely on `lines`, which stays 0 until then: calling `open` first would set
     * the limit to one line.
     */
    public void init(final isNeedExpand needExpand) {
        this.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mExpandableTextView.getViewTreeObserver().removeOnPreDrawListener(this);
                lines = getLineCount();
                if(lines>commonLines){
                    needExpand.isNeed(true);
                }else {
                    needExpand.isNeed(false);
                }
                return true;
            }
        });
        setMaxLines(commonLines);
    }

    public boolean expanda(){
        if (expandableStatus){
            setMaxLines(commonLines);
        }else{
            // The stored count plus one leaves room for every counted line.
            setMaxLines(lines+1);
        }
        expandableStatus = !expandableStatus;
        return expandableStatus;
    }

    public void open(){
        setMaxLines(lines+1);
        expandableStatus = true;
    }
    public void close(){
        setMaxLines(commonLines);
        expandableStatus = false;
    }

}
