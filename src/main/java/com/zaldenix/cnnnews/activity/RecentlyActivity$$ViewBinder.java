/*
 * Connects the recent-articles ListView in the given source to a RecentlyActivity's listView
 * field, failing if the id is missing, and sets the field back to null on unbind.
 */
package com.zaldenix.cnnnews.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldenix.cnnnews.R;

public class RecentlyActivity$$ViewBinder<T extends RecentlyActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_recent, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_recent, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
  }
}
