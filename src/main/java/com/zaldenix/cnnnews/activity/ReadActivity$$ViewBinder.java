/*
 * Connects the fields and click handlers of a ReadActivity to the views of its layout. bind looks
 * up each view by id through the Finder, casts it into the matching field and, for clickable
 * views, installs a listener that calls the activity's handler method. unbind clears the same
 * fields again, so it only makes sense after bind has run.
 */
package com.zaldenix.cnnnews.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldenix.cnnnews.R;
import com.zaldenix.core.widget.WordCard;

/**
 * The type parameter lets any subclass of ReadActivity be bound by this code, which writes the
 * activity's fields directly and so needs them to be non-private in the same package.
 */
public class ReadActivity$$ViewBinder<T extends ReadActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not found under source; the quoted description only
    // names the member in that failure message.
    view = finder.findRequiredView(source, R.id.nwi_head, "field 'newsImage'");
    target.newsImage = finder.castView(view, R.id.nwi_head, "field 'newsImage'");
    view = finder.findRequiredView(source, R.id.article_updatetime, "field 'articleUpdatedtv'");
    target.articleUpdatedtv = finder.castView(view, R.id.article_updatetime, "field 'articleUpdatedtv'");
    view = finder.findRequiredView(source, R.id.article_title, "field 'articleTitletv'");
    target.articleTitletv = finder.castView(view, R.id.article_title, "field 'articleTitletv'");
    // One lookup serves both the field and its click handler, which is why the description names
    // both the field and the method.
    view = finder.findRequiredView(source, R.id.iv_comment, "field 'iv_comment' and method 'showComments'");
    target.iv_comment = finder.castView(view, R.id.iv_comment, "field 'iv_comment'");
    // The debouncing listener ignores a click that arrives before the previous click has been
    // released back on the main thread, so a quick double tap calls showComments once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showComments();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_collect, "field 'iv_collect' and method 'collectArticle'");
    target.iv_collect = finder.castView(view, R.id.iv_collect, "field 'iv_collect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.collectArticle();
      }
    });
    view = finder.findRequiredView(source, R.id.read_function_layout, "field 'mFunctionPart'");
    target.mFunctionPart = finder.castView(view, R.id.read_function_layout, "field 'mFunctionPart'");
    view = finder.findRequiredView(source, R.id.article_source, "field 'articleSourcetv'");
    target.articleSourcetv = finder.castView(view, R.id.article_source, "field 'articleSourcetv'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'showShare'");
    target.iv_share = finder.castView(view, R.id.iv_share, "field 'iv_share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showShare();
      }
    });
    // The footer button's text decides what clickFooterBtn does, so this one handler serves both
    // the timing dialog and the language switch.
    view = finder.findRequiredView(source, R.id.bt_foot, "field 'footerButton' and method 'clickFooterBtn'");
    target.footerButton = finder.castView(view, R.id.bt_foot, "field 'footerButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickFooterBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.wordcard, "field 'card'");
    target.card = finder.castView(view, R.id.wordcard, "field 'card'");
    view = finder.findRequiredView(source, R.id.lv_details, "field 'lv_details'");
    target.lv_details = finder.castView(view, R.id.lv_details, "field 'lv_details'");
    // These two views are looked up only to attach click handlers; no field holds them, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_fontsize, "method 'clickFontBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickFontBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_write_comment, "method 'showInputDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showInputDialog();
      }
    });
  }

  /**
   * Nulls each field that bind assigned; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.newsImage = null;
    target.articleUpdatedtv = null;
    target.articleTitletv = null;
    target.iv_comment = null;
    target.iv_collect = null;
    target.mFunctionPart = null;
    target.articleSourcetv = null;
    target.iv_share = null;
    target.footerButton = null;
    target.card = null;
    target.lv_details = null;
  }
}
