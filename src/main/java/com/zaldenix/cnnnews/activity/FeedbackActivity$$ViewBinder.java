/*
 * Binds FeedbackActivity's info, submit and email fields to their views, casting each to EditText
 * or Button, and sets a click listener on the submit button that calls submitFeedback.
 * findRequiredView fails when one of the ids is missing from the layout. unbind clears the three
 * fields but leaves the listener on the button.
 */
package com.zaldenix.cnnnews.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldenix.cnnnews.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final so that the click listener created below can call submitFeedback on it later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.editText_info, "field 'info'");
    target.info = (EditText) finder.castView(view, R.id.editText_info, "field 'info'");
    view = (View) finder.findRequiredView(source, R.id.feedback_submit, "field 'submit' and method 'submitFeedback'");
    target.submit = (Button) finder.castView(view, R.id.feedback_submit, "field 'submit'");
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so one tap
    // gives one submitFeedback call.
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
        target.submitFeedback();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.editText_Contact, "field 'email'");
    target.email = (EditText) finder.castView(view, R.id.editText_Contact, "field 'email'");
  }

  @Override public void unbind(T target) {
    target.info = null;
    target.submit = null;
    target.email = null;
  }
}
