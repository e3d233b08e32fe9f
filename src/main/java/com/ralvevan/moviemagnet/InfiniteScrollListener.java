/*
 * Scroll listener that triggers page loads for a grid; subclasses supply onloadmore. The screen
 * passed as BaseView reports whether a load is already running, so that a new one is not requested
 * on top of it.
 */
package com.ralvevan.moviemagnet;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when a downward scroll brings the last visible item within
 * VISIBLE_THRESHOLD items of the end, unless the view is loading or listening is stopped.
 */
public abstract class InfiniteScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;
    private GridLayoutManager layoutManager;
    private BaseView view;
    private boolean listening = true;

    public InfiniteScrollListener(GridLayoutManager layoutManager, BaseView view) {
        this.layoutManager = layoutManager;
        this.view = view;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Upward or still scrolls (dy of zero or less) never load.
        if (dy <= 0 || !listening || view.isdataloading())
            return;
        // With 20 items, a last visible position of 15 or more fires; it fires again on every
        // further scroll until isdataloading turns true.
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - VISIBLE_THRESHOLD)
            onloadmore();
    }

    public abstract void onloadmore();

    public void startListening() {
        listening = true;
    }

    public void stopListening() {
        listening = false;
    }
}
