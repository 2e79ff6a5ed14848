/*
 * A horizontal seek bar built from plain child views: a full-width track, a secondary bar, a
 * progress bar and a thumb that holds a text label. They are stacked in that order, so later views
 * draw on top. Progress values are clamped to 0..mMax and turned into pixel widths and a thumb
 * margin, based on the inner width (view width minus horizontal padding). Those sizes can only be
 * computed after layout, so onSizeChanged reapplies them. Setting progress also rewrites the label
 * to the number and notifies the listener.
 */
package com.zalsalix.civapalmpass.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalsalix.civapalmpass.R;

public class HorizontalTextSeekBar extends FrameLayout {
    private Context mContext;

    private int mProgress = 0;
    private int mSecondaryProgress = 0;
    private int mMax = 1000000000;
    private boolean mTrackingTouch = false;

    private View mBg;
    private View mSecondaryProgressBg;
    private View mProgressBg;
    private FrameLayout mSlider;
    private TextView mTextView;

    /**
     * Bar height and corner radius, in pixels, shared by the track, the secondary bar and the
     * progress bar.
     */
    private int mBGSize = 6;
    private int mBGRadius = 20;
    private int mCircleSize = 60;

    private OnSeekBarChangeListener mOnSeekBarChangeListener;

    public HorizontalTextSeekBar(Context context) {
        super(context);
        initialize(context);
    }

    public HorizontalTextSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public HorizontalTextSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Child order matters here: FrameLayout draws later children over earlier ones. The progress
     * bar covers the secondary bar, which covers the track, and the thumb sits above all three.
     */
    private void initialize(Context context) {

        /*
         * 进度条
         * mProgressBg
         * 背景
         * mBg 缓冲条
         * mSecondaryProgressBg
         * 在最下面。
         * */
        //初始化背景条
        LayoutParams bgParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBGSize);
        //定义他的位置
        bgParams.gravity = Gravity.CENTER_VERTICAL;
        //添加到布局中
        mBg = new View(context);
        addView(mBg, bgParams);
        //响应他的样式
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(this.getResources().getColor(R.color.c_D2EAED));
        bgDrawable.setCornerRadius(mBGRadius);
        mBg.setBackgroundDrawable(bgDrawable);
        //初始化缓冲条
        LayoutParams secondaryParams = new LayoutParams(0, mBGSize);
        //定义他的位置
        secondaryParams.gravity = Gravity.CENTER_VERTICAL;
        //响应他的样式
        mSecondaryProgressBg = new View(context);
        // Starts at zero width; updateSecondaryProgress gives it its real width.
        addView(mSecondaryProgressBg, secondaryParams);
        GradientDrawable secondaryDrawable = new GradientDrawable();
        secondaryDrawable.setColor(this.getResources().getColor(R.color.c_D2EAED));
        secondaryDrawable.setCornerRadius(mBGRadius);
        mSecondaryProgressBg.setBackgroundDrawable(secondaryDrawable);
        //初始化进度条
        LayoutParams progressParams = new LayoutParams(0, mBGSize);
        //定义他的位置
        progressParams.gravity = Gravity.CENTER_VERTICAL;
        GradientDrawable progressDrawable = new GradientDrawable();
        progressDrawable.setColor(this.getResources().getColor(R.color.c_D2EAED));
        progressDrawable.setCornerRadius(mBGRadius);
        mProgressBg = new View(context);
        // 配置背景的颜色
        GradientDrawable progressGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{this.getResources().getColor(R.color.c_FB8435), this.getResources().getColor(R.color.c_FC0FA0)});
        progressGradient.setCornerRadius(mBGRadius);
        mProgressBg.setBackground(progressGradient);
        // Like the secondary bar, this starts at zero width until updateProgress sizes it.
        addView(mProgressBg, progressParams);

        //初始化滑块
        LayoutParams sliderParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 40);
        // The thumb height is fixed at 40 px and its width wraps the label; setThumbSize changes
        // both.
        sliderParams.gravity = Gravity.CENTER_VERTICAL;
        mSlider = new FrameLayout(context);
        addView(mSlider, sliderParams);

        GradientDrawable sliderDrawable = new GradientDrawable();
        sliderDrawable.setColor(this.getResources().getColor(R.color.c_D2EAED));
        sliderDrawable.setShape(GradientDrawable.OVAL);

        //初始化文字
        LayoutParams textParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(10);
        mTextView.setIncludeFontPadding(false);
        // The label starts at 0 to match the initial mProgress.
        mTextView.setText("0");
        mTextView.setTextColor(this.getResources().getColor(R.color.c_FC2E53));
        mTextView.setPadding(5, 2, 5, 2);
        mSlider.addView(mTextView, textParams);
        mSlider.setBackgroundDrawable(sliderDrawable);
        setClickable(true);
    }

    public String getText() {
        return mTextView.getText().toString();
    }

    /**
     * Text set here lasts only until the next setProgress call, which always rewrites the label to
     * the number.
     */
    public void setmText(String text) {
        mTextView.setText(text);
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(HorizontalTextSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(HorizontalTextSeekBar seekBar);

        void onStopTrackingTouch(HorizontalTextSeekBar seekBar);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mOnSeekBarChangeListener = listener;
    }

    /**
     * Replaces the default oval background of the thumb; the label stays inside it.
     */
    public void setThumb(Drawable drawable) {
        mSlider.setBackgroundDrawable(drawable);
    }

    /**
     * The thumb's measured width, explicit or wrapped, is used when positioning it, so the thumb's
     * travel ends exactly at the right edge.
     */
    public void setThumbSize(int w, int h) {
        LayoutParams layoutParams = (LayoutParams) mSlider.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        mSlider.setLayoutParams(layoutParams);
    }

    //设置进度条、缓冲条和背景的高度
    public void setProgressSize(int h) {
        // Only the three bars change height; the thumb keeps its own size, and every child stays
        // vertically centred.
        LayoutParams progressParams = (LayoutParams) mProgressBg.getLayoutParams();
        progressParams.height = h;
        mProgressBg.setLayoutParams(progressParams);

        LayoutParams secondaryParams = (LayoutParams) mSecondaryProgressBg.getLayoutParams();
        secondaryParams.height = h;
        mSecondaryProgressBg.setLayoutParams(secondaryParams);

        LayoutParams bgParams = (LayoutParams) mBg.getLayoutParams();
        bgParams.height = h;
        mBg.setLayoutParams(bgParams);
    }

    //设置背景
    public void setProgressBackground(Drawable progressBackground) {
        mBg.setBackgroundDrawable(progressBackground);
    }

    public void setProgressDrawable(Drawable drawable) {
        mProgressBg.setBackground(drawable);
    }

    public void setSecondaryProgressDrawable(Drawable drawable) {
        mSecondaryProgressBg.setBackgroundDrawable(drawable);
    }

    //设置进度条的最大值
    public void setMax(int max) {
        // Only stores the bound, so existing progress values are not re-clamped or redrawn until
        // their next update.
        mMax = max;
    }

    //设置进度
    public void setProgress(int progress) {
        // Programmatic updates report fromUser as false to the listener.
        setProgress(progress, false);
    }

    //获取最大值
    public int getMax() {
        return mMax;
    }

    //获取进度
    public int getProgress() {
        return mProgress;
    }

    //设置进度
    private void setProgress(int progress, boolean fromUser) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > mMax) {
            progress = mMax;
        }
        // Only a real change updates the layout and fires the listener, but the label is written
        // every time, even for an unchanged or clamped value. Example: with mMax 100,
        // setProgress(150) stores 100 and shows "100".
        if (mProgress != progress) {
            mProgress = progress;
            updateProgress(fromUser);
        }
        mTextView.setText("" + progress);

    }

    //更新进度
    private void updateProgress(boolean fromUser) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int frontBgWidth = getWidth() - paddingLeft - paddingRight;
        // A width of 0 before layout skips the sizing, as does mMax 0, which would divide by zero.
        // The listener is still notified either way.
        if (frontBgWidth > 0 && mMax > 0) {
            LayoutParams progressParams = (LayoutParams) mProgressBg.getLayoutParams();
            // The long cast keeps width × progress from overflowing int, since progress may reach
            // 1,000,000,000. Example: inner width 500, mMax 100 and progress 30 give a 150 px bar.
            progressParams.width = (int) ((long) frontBgWidth * mProgress / mMax);
            mProgressBg.setLayoutParams(progressParams);
            LayoutParams sliderParams = (LayoutParams) mSlider.getLayoutParams();
            // The thumb uses its measured width, which is 0 before the first measure pass.
            // Example: a 40 px thumb with the numbers above gets (500 − 40) × 30 / 100 = 138 px of
            // left margin, and 460 px at full progress.
            sliderParams.leftMargin = (int) ((long) (frontBgWidth - mSlider.getMeasuredWidth()) * mProgress / mMax);
            mSlider.setLayoutParams(sliderParams);
        }
        // Fires on every call, including each resize through onSizeChanged.
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onProgressChanged(this, mProgress, fromUser);
        }
    }

    //设置次进度值，缓冲值
    public void setSecondaryProgress(int secondaryProgress) {
        // Clamped like progress, but always re-laid out and never reported to the listener.
        secondaryProgress = (secondaryProgress < 0) ? 0 : secondaryProgress;
        mSecondaryProgress = (secondaryProgress > mMax) ? mMax : secondaryProgress;
        updateSecondaryProgress();
    }

    //更新次进度
    private void updateSecondaryProgress() {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int frontBgWidth = getWidth() - paddingLeft - paddingRight;
        if (frontBgWidth > 0 && mMax > 0) {
            LayoutParams secondaryParams = (LayoutParams) mSecondaryProgressBg.getLayoutParams();
            // Same formula as the main bar; for example, inner width 500, mMax 100 and secondary
            // 80 give 400 px.
            secondaryParams.width = (int) ((long) frontBgWidth * mSecondaryProgress / mMax);
            mSecondaryProgressBg.setLayoutParams(secondaryParams);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Widths computed before layout were skipped, so the bars and thumb are recomputed once the
     * real size is known.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateProgress(false);
        updateSecondaryProgress();
    }
}
