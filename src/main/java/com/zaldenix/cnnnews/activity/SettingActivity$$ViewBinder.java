/*
 * Connects the settings screen's layout to its activity. bind looks up four views and stores them
 * in the activity's label and checkbox fields, then gives six rows click listeners that call the
 * matching activity method. unbind clears only those four fields. The click listeners stay
 * attached to their views.
 */
package com.zaldenix.cnnnews.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldenix.cnnnews.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing from the layout. The
    // quoted text names the member in that error message.
    view = finder.findRequiredView(source, R.id.font_size_tv, "field 'fontSizeTv'");
    target.fontSizeTv = finder.castView(view, R.id.font_size_tv, "field 'fontSizeTv'");
    view = finder.findRequiredView(source, R.id.picSize, "field 'piccachesize_tv'");
    target.piccachesize_tv = finder.castView(view, R.id.picSize, "field 'piccachesize_tv'");
    view = finder.findRequiredView(source, R.id.nightmode_checkbox, "field 'nightmode_cb'");
    target.nightmode_cb = finder.castView(view, R.id.nightmode_checkbox, "field 'nightmode_cb'");
    view = finder.findRequiredView(source, R.id.languagemode_tv, "field 'languagemode_tv'");
    target.languagemode_tv = finder.castView(view, R.id.languagemode_tv, "field 'languagemode_tv'");
    view = finder.findRequiredView(source, R.id.setting_recommend, "method 'recommendApp'");
    // DebouncingOnClickListener ignores further clicks until the current click has been handled,
    // so a quick double tap calls recommendApp only once. The same holds for each row below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.recommendApp();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_nightmode, "method 'clickNightModeView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickNightModeView();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_clearpiccache, "method 'clearPicCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clearPicCache();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_fontsize, "method 'changeFontSize'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeFontSize();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_applanguage, "method 'setLanguage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setLanguage();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_aboutiyuba, "method 'openAboutActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openAboutActivity();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the bound fields are cleared here. Listeners set in bind keep their reference to target
    // until their views are discarded.
    target.fontSizeTv = null;
    target.piccachesize_tv = null;
    target.nightmode_cb = null;
    target.languagemode_tv = null;
  }
}
