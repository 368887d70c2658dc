/*
 * Looks up each required view in the source by its id, casts it to the type of the matching field
 * and stores it on the target, then hooks the back button's clicks to target.backBtnPress through
 * a debouncing listener. The quoted field or method name passed with each id names the binding
 * that lookup serves. bind has to run before the fragment reads any of the five view fields, and
 * unbind sets exactly those five back to null while leaving the click listener on the back button.
 */
package com.zaldenix.cnnnews.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldenix.cnnnews.R;
import com.zaldenix.cnnnews.view.LoadingCircle;

public class CommentFragment$$ViewBinder<T extends CommentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.titlebar_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.comment_ptrlv, "field 'commentlist'");
    target.commentlist = (PullToRefreshListView) finder.castView(view, R.id.comment_ptrlv, "field 'commentlist'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    // loadingLayout is declared as a plain View, so the found view is stored without the castView
    // step.
    target.loadingLayout = view;
    view = finder.findRequiredView(source, R.id.titlebar_overflow_button, "field 'overflowBtn'");
    target.overflowBtn = (ImageButton) finder.castView(view, R.id.titlebar_overflow_button, "field 'overflowBtn'");
    view = finder.findRequiredView(source, R.id.loading_iv, "field 'loadingImage'");
    target.loadingImage = (LoadingCircle) finder.castView(view, R.id.loading_iv, "field 'loadingImage'");
    // The back button has no field on the target; it is looked up only to receive the click
    // binding.
    view = finder.findRequiredView(source, R.id.titlebar_back_button, "method 'backBtnPress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.backBtnPress();
      }
    });
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.commentlist = null;
    target.loadingLayout = null;
    target.overflowBtn = null;
    target.loadingImage = null;
  }
}
