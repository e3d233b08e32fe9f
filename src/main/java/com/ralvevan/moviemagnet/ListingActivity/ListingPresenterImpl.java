package com.ralvevan.moviemagnet.ListingActivity;

import android.view.View;

import com.ralvevan.moviemagnet.POJO.Movie;
import com.ralvevan.moviemagnet.POJO.Movies;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the page counter and sort choice and forwards fetch results to the view. Results that
 * arrive after detach are dropped.
 */
public class ListingPresenterImpl implements ListingContract.Presenter, ListingContract.ListingInteractor.onFinishedListener {

    /**
     * Collects every loaded page, while the view is given only each new page.
     */
    List<Movie> movies= new ArrayList<>();
    /**
     * Static, so all presenter instances share one page counter.
     */
    private static int page;
    /**
     * Static as well, so a presenter made after recreation pages on in the same order.
     */
    private static String choice;
    private ListingContract.ListingView mListingView;
    private ListingContract.ListingInteractor mListingInteractor;

    public ListingPresenterImpl(ListingContract.ListingInteractor listingInteractor){
        this.mListingInteractor=listingInteractor;
    }

    @Override
    public void detach() {
        // With the view cleared, viewNotNull makes any later callback a no-op.
        mListingView=null;
        mListingInteractor.cancel();
    }

    @Override
    public void firstPage(String choice) {
        page=1;
        this.choice=choice;
        // Requests page 1; page moves to 2 once it has loaded.
        mListingInteractor.fetchMovies(page,choice,this);
        if(viewNotNull()){
            mListingView.dataLoadingStarted();
            mListingView.setprogressbar(View.VISIBLE);
        }
    }

    @Override
    public void nextPage() {
        if(viewNotNull())
            mListingView.dataLoadingStarted();
        // After page 1 has loaded this requests page 2. The counter advances only when a page has
        // loaded, so a failed or cancelled page is requested again.
        mListingInteractor.fetchMovies(page,choice,this);
    }

    @Override
    public void onLoadSuccess(Movies data) {
        page++;
        // A page past the last one has no movies; it still ends the loading.
        List<Movie> loaded = data.getData().getMovies() != null ? data.getData().getMovies() : new ArrayList<Movie>();
        movies.addAll(loaded);
        if(viewNotNull()) {
            mListingView.showMovies(loaded);
            mListingView.setprogressbar(View.GONE);
        }
    }

    @Override
    public void onLoadFailed(Throwable t) {
        if(viewNotNull()) {
            mListingView.dataLoadingFailed(t);
            mListingView.setprogressbar(View.GONE);
        }
    }

    @Override
    public void setView(ListingContract.ListingView listingView) {
        mListingView=listingView;
    }

    private boolean viewNotNull(){
        return mListingView!=null;
    }
}
