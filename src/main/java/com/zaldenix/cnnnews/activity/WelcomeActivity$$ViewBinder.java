/*
 * Looks up the welcome screen's image view by id and stores it in changePic. Unbind sets that
 * field back to null.
 */
package com.zaldenix.cnnnews.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zaldenix.cnnnews.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.welcome_changepic, "field 'changePic'");
    target.changePic = finder.castView(view, R.id.welcome_changepic, "field 'changePic'");
  }

  @Override public void unbind(T target) {
    target.changePic = null;
  }
}
