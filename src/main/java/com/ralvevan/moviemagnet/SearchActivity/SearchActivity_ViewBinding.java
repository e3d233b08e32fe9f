/*
 * Binds the activity's annotated view fields to the views in its layout and fills sort_list from
 * resources, then clears those view fields on unbind. The one-argument constructor searches from
 * the window's decor view, and the two-argument one searches any given root. Each lookup fails
 * with an error naming the field when the view is missing or has the wrong type.
 */
package com.ralvevan.moviemagnet.SearchActivity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvevan.moviemagnet.R;
import com.xw.repo.BubbleSeekBar;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which uses its null value to detect a second call.
   */
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Must run after setContentView, or the decor view holds none of these views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.search_container = Utils.findRequiredViewAsType(source, R.id.search_container, "field 'search_container'", RelativeLayout.class);
    target.genre_spinner = Utils.findRequiredViewAsType(source, R.id.genre_spinner, "field 'genre_spinner'", AppCompatSpinner.class);
    target.quality_spinner = Utils.findRequiredViewAsType(source, R.id.quality_spinner, "field 'quality_spinner'", AppCompatSpinner.class);
    target.sorting_spinner = Utils.findRequiredViewAsType(source, R.id.sorting_spinner, "field 'sorting_spinner'", AppCompatSpinner.class);
    target.filters_btn = Utils.findRequiredViewAsType(source, R.id.btn_filters, "field 'filters_btn'", ImageButton.class);
    target.filters_layout = Utils.findRequiredViewAsType(source, R.id.filters_layout, "field 'filters_layout'", ViewGroup.class);
    target.ratingbar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingbar'", BubbleSeekBar.class);
    target.search_view = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'search_view'", SearchView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.search_results_loading, "field 'progressBar'", ProgressBar.class);
    target.rview = Utils.findRequiredViewAsType(source, R.id.search_results, "field 'rview'", RecyclerView.class);
    target.back_btn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'back_btn'", ImageButton.class);
    // String arrays come from the resources of the source view's context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.sort_list = res.getStringArray(R.array.sort_list);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared; sort_list keeps its array.
    target.search_container = null;
    target.genre_spinner = null;
    target.quality_spinner = null;
    target.sorting_spinner = null;
    target.filters_btn = null;
    target.filters_layout = null;
    target.ratingbar = null;
    target.search_view = null;
    target.progressBar = null;
    target.rview = null;
    target.back_btn = null;
  }
}
