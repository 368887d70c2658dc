/*
 * Connects the views of the reading-statistics layout to the matching fields of a
 * ReadStatisticsActivity and clears them again. bind looks each id up in the given source, which
 * fails if the view is absent, and casts it to the field's type. unbind sets the same eight fields
 * back to null, so the activity must not touch those views after unbinding.
 */
package com.zaldenix.cnnnews.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldenix.cnnnews.R;

public class ReadStatisticsActivity$$ViewBinder<T extends ReadStatisticsActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview_pie, "field 'webview_pie'");
    target.webview_pie = finder.castView(view, R.id.webview_pie, "field 'webview_pie'");
    view = finder.findRequiredView(source, R.id.total_wpm_tv, "field 'totalWPM'");
    target.totalWPM = finder.castView(view, R.id.total_wpm_tv, "field 'totalWPM'");
    view = finder.findRequiredView(source, R.id.readed_article_word_sum_tv, "field 'wordsSum'");
    target.wordsSum = finder.castView(view, R.id.readed_article_word_sum_tv, "field 'wordsSum'");
    view = finder.findRequiredView(source, R.id.loading_circle, "field 'loadingCircle'");
    target.loadingCircle = finder.castView(view, R.id.loading_circle, "field 'loadingCircle'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    // loadingLayout is a plain View, so the found view is assigned without a cast.
    target.loadingLayout = view;
    view = finder.findRequiredView(source, R.id.ranking_tv, "field 'ranking'");
    target.ranking = finder.castView(view, R.id.ranking_tv, "field 'ranking'");
    view = finder.findRequiredView(source, R.id.webview_line, "field 'webview_line'");
    target.webview_line = finder.castView(view, R.id.webview_line, "field 'webview_line'");
    view = finder.findRequiredView(source, R.id.readed_article_sum_tv, "field 'articleSum'");
    target.articleSum = finder.castView(view, R.id.readed_article_sum_tv, "field 'articleSum'");
  }

  @Override
  public void unbind(T target) {
    target.webview_pie = null;
    target.totalWPM = null;
    target.wordsSum = null;
    target.loadingCircle = null;
    target.loadingLayout = null;
    target.ranking = null;
    target.webview_line = null;
    target.articleSum = null;
  }
}
