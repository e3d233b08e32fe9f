/*
 * Turns a search into page requests and passes each answer to the view. getResults records the
 * query and filters and fetches page one, and nextpage reuses them for the following page. The
 * page counter and the filters are static, so every instance shares them. Answers are dropped once
 * detach has cleared the view.
 */
package com.ralvevan.moviemagnet.SearchActivity;

import android.util.Log;

import com.ralvevan.moviemagnet.POJO.Movies;

public class SearchPresenterImpl implements SearchContract.SearchPresenter, SearchContract.SearchInteractor.onFinishedListener{

    private SearchContract.SearchActivityView mview;
    private SearchContract.SearchInteractor minteractor;
    /**
     * Holds the next page to fetch. After getResults it is 2, and each nextpage sends the current
     * value and then adds one, so pages go 1, 2, 3.
     */
    private static int page;
    /**
     * Static as well, so a presenter made after recreation pages on through the same search.
     */
    private static String query;
    private static String quality;
    private static String sort_by;
    private static String genre;
    private static int rating;

    public SearchPresenterImpl(SearchContract.SearchInteractor minteractor) {
        this.minteractor = minteractor;
    }

    @Override
    public void setView(SearchContract.SearchActivityView mview) {
        this.mview = mview;
    }

    @Override
    public void nextpage() {
        minteractor.fetchresults(page++,query,quality,sort_by,genre,rating,this);
    }


    @Override
    public void detach() {
        // The view is cleared before the call is cancelled, so a failure reported for the
        // cancelled call reaches no view.
        if(notnull()) {mview = null;}
        minteractor.cancel();
    }

    @Override
    public void getResults(String query, String quality,String sort_by, String genre, int rating) {
        // The page resets so that a new search starts at one; the this-qualified assignments below
        // write the shared static fields.
        page = 1;
        this.query = query;
        this.quality = quality;
        this.sort_by = sort_by;
        this.genre = genre;
        this.rating = rating;
        minteractor.fetchresults(page++,query,quality,sort_by,genre,rating,this);
    }

    private boolean notnull() {
        return mview != null;
    }

    @Override
    public void onFinishedLoading(Movies movies) {
        // A missing body or a null movie list counts as no results.
        if((movies == null || movies.getData().getMovies() == null) && notnull()) {
            mview.noMovieFound();
            Log.d("LOLLLLL","FDRRRDrd");
            return;
        }
        if(notnull()) mview.displayMovies(movies.getData().getMovies());
    }

    @Override
    public void onLoadingFailed(Throwable t) {
        // Ends the loading as an empty result does.
        if(notnull()) mview.noMovieFound();
    }
}
