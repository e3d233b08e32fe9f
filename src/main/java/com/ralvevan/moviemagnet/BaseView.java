/*
 * Lets a scroll listener ask a screen whether a page load is still running.
 */
package com.ralvevan.moviemagnet;

/**
 * What the screens share with InfiniteScrollListener: whether a page is being loaded.
 */
public interface BaseView {
    boolean isdataloading();
}
