/*
 * A base alert dialog with a title, message and two text buttons. Subclasses supply the action of
 * the left button through clickCallBack. Texts come from the constructors or from setContent, and
 * are copied into the views once, in onCreate. The right button only dismisses. The left button
 * runs clickCallBack and leaves the dialog open. Touches outside do not close it.
 */
package com.zalsalix.civapalmpass.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.zalsalix.civapalmpass.R;

/**
 * 公用dialog
 */
public abstract class CommonDialog extends AlertDialog implements View.OnClickListener {

  /**
   * Defaults are Cancel, OK and Notice, used when the short constructor runs.
   */
  private String leftText = "取消";
  private String rightText = "确定";
  private TextView contextTv;
  private TextView tilteTv;
  private TextView cancleTv;
  private TextView submitTv;
  private String content;
  private String title = "提示";

  public String getContent() {
    return content;
  }

  /**
   * Takes effect only before the first show, because the text is copied into the view in onCreate.
   */
  public void setContent(String content) {
    this.content = content;
  }

  protected CommonDialog(Context context) {
    super(context);
  }

  protected CommonDialog(Context context, String leftText, String rightText, String content) {
    super(context);
    this.leftText = leftText;
    this.rightText = rightText;
    this.content = content;
  }

  protected CommonDialog(Context context, String leftText, String rightText, String content, String title) {
    super(context);
    this.leftText = leftText;
    this.rightText = rightText;
    this.content = content;
    this.title = title;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_layout);
    // A transparent window background lets the layout's own background and shape show instead of
    // the platform dialog frame.
    getWindow().setBackgroundDrawable(new ColorDrawable(0));
    tilteTv = findViewById(R.id.dialog_title);
    contextTv = findViewById(R.id.dialog_context);
    cancleTv = findViewById(R.id.dialog_cancle);
    submitTv = findViewById(R.id.dialog_submit);
    contextTv.setText(content);
    cancleTv.setText(leftText);
    submitTv.setText(rightText);
    tilteTv.setText(title);
    cancleTv.setOnClickListener(this);
    submitTv.setOnClickListener(this);
    setCanceledOnTouchOutside(false);
  }

  @Override
  public void onClick(View v) {
    // The submit (right) button goes to cancle, which only dismisses.
    if (v == submitTv) {
      cancle();
    }
    if (v == cancleTv) {
      // The left button runs the subclass action and does not dismiss, so clickCallBack must call
      // dismiss itself if the dialog should close.
      clickCallBack();
    }
  }

  protected void cancle() {
    dismiss();
  }

  public abstract void clickCallBack();

}
