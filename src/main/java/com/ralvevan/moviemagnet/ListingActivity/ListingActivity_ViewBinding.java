/*
 * Assigns ListingActivity's four bound view fields from its view tree and clears them again in
 * unbind. Utils.findRequiredViewAsType fails with an exception naming the field when an id is
 * missing or its view has another type, so layout and fields must stay in step.
 */
package com.ralvevan.moviemagnet.ListingActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvevan.moviemagnet.R;
import com.ralvevan.moviemagnet.widget.GridRecyclerView;

public class ListingActivity_ViewBinding implements Unbinder {
  private ListingActivity target;

  @UiThread
  public ListingActivity_ViewBinding(ListingActivity target) {
    // Searches from the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListingActivity_ViewBinding(ListingActivity target, View source) {
    this.target = target;

    target.mtoolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'mtoolbar'", Toolbar.class);
    target.movieList = Utils.findRequiredViewAsType(source, R.id.rview_movieList, "field 'movieList'", GridRecyclerView.class);
    target.dataloading = Utils.findRequiredViewAsType(source, R.id.dataloading, "field 'dataloading'", ProgressBar.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.listing_parent, "field 'parent'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListingActivity target = this.target;
    // unbind works only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is dropped first, then each field is nulled so the activity no longer holds its
    // views.
    this.target = null;

    target.mtoolbar = null;
    target.movieList = null;
    target.dataloading = null;
    target.parent = null;
  }
}
