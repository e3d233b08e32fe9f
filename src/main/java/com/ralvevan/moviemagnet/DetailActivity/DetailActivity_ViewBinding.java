/*
 * Connects DetailActivity's @BindView fields to the views of its layout and later disconnects
 * them. The one-argument constructor searches from the window's decor view. Each field is looked
 * up by id and cast to its declared type, and unbind nulls them all so the activity no longer
 * holds its views.
 */
package com.ralvevan.moviemagnet.DetailActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvevan.moviemagnet.R;

public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has another type, so a layout mismatch surfaces at bind time.
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.details_ctoolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.summary = Utils.findRequiredViewAsType(source, R.id.summary_detail, "field 'summary'", TextView.class);
    target.torrentsList = Utils.findRequiredViewAsType(source, R.id.torrents_list, "field 'torrentsList'", RecyclerView.class);
    target.mtoolbar = Utils.findRequiredViewAsType(source, R.id.detail_toolbar, "field 'mtoolbar'", Toolbar.class);
    target.poster = Utils.findRequiredViewAsType(source, R.id.poster_detail, "field 'poster'", ImageView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.app_bar_layout_detail, "field 'appbar'", AppBarLayout.class);
    target.language = Utils.findRequiredViewAsType(source, R.id.language, "field 'language'", TextView.class);
    target.runtime = Utils.findRequiredViewAsType(source, R.id.runtime, "field 'runtime'", TextView.class);
    target.ratings = Utils.findRequiredViewAsType(source, R.id.ratings, "field 'ratings'", TextView.class);
    target.genre = Utils.findRequiredViewAsType(source, R.id.genre, "field 'genre'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.background, "field 'container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of quietly repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the layout-bound fields are cleared here; the buttons found by findViewById in onCreate
    // are left as they are.
    target.collapsingToolbarLayout = null;
    target.summary = null;
    target.torrentsList = null;
    target.mtoolbar = null;
    target.poster = null;
    target.appbar = null;
    target.language = null;
    target.runtime = null;
    target.ratings = null;
    target.genre = null;
    target.container = null;
  }
}
