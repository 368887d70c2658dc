/*
 * Binds CollectActivity's listView field to the view with id listView1, which it finds through the
 * finder and casts to ListView, and sets that field back to null on unbind.
 */
package com.zaldenix.cnnnews.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zaldenix.cnnnews.R;

public class CollectActivity$$ViewBinder<T extends CollectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.listView1, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.listView1, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
