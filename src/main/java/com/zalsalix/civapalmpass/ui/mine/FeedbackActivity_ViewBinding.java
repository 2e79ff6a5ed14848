/*
 * Binds FeedbackActivity's form: the cancel and confirm texts, the title, the question and content
 * inputs, and a grid view. Only cancel and confirm get listeners, and both call the activity's
 * onClick with the tapped view. Each lookup throws at bind time if its id is missing or has
 * another type. unbind nulls every field and then removes the two listeners through the views kept
 * here; it may run only once.
 */
package com.zalsalix.civapalmpass.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.civapalmpass.R;

/**
 * Binds the feedback form's views; cancel and confirm call onClick.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind so that a repeated unbind can be detected.
   */
  private FeedbackActivity target;

  /**
   * Held here because unbind clears target.btnCancel before it removes this view's listener.
   */
  private View btnCancelView;

  private View btnConfirmView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Searches from the decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    btnCancelView = view;
    // Cancel and confirm share onClick, so the activity must branch on the view's id; the
    // debouncing listener drops a tap that comes before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are read or filled by the activity, not clicked, so they only get fields.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.feedbackQuestionEt = Utils.findRequiredViewAsType(source, R.id.feedback_question_et, "field 'feedbackQuestionEt'", EditText.class);
    target.feedbackContentEt = Utils.findRequiredViewAsType(source, R.id.feedback_content_et, "field 'feedbackContentEt'", EditText.class);
    target.helpFeedbackGridView = Utils.findRequiredViewAsType(source, R.id.help_feedback_grid_view, "field 'helpFeedbackGridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // Fails loudly on a second unbind rather than nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnConfirm = null;
    target.titleTv = null;
    target.feedbackQuestionEt = null;
    target.feedbackContentEt = null;
    target.helpFeedbackGridView = null;

    // Removes the callbacks that hold the activity so the views stop referencing it.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
