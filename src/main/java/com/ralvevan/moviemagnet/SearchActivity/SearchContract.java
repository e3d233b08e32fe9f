/*
 * Defines the three roles of the search feature. The view shows movies or an empty state, the
 * presenter takes a search and serves later pages, and the interactor fetches one page and reports
 * back through onFinishedListener. The presenter owns paging; the interactor only receives a page
 * number.
 */
package com.ralvevan.moviemagnet.SearchActivity;

import com.ralvevan.moviemagnet.BaseView;
import com.ralvevan.moviemagnet.POJO.Movie;
import com.ralvevan.moviemagnet.POJO.Movies;

import java.util.List;

public interface SearchContract {

    interface SearchActivityView extends BaseView {
        void noMovieFound();

        void displayMovies(List<Movie> movies);
    }

    interface SearchPresenter {

        void setView(SearchActivityView mview);

        void detach();

        void getResults(String query, String quality,String sort_by, String genre, int rating);

        void nextpage();
    }

    interface SearchInteractor {

        interface onFinishedListener{
            void onFinishedLoading(Movies movies);
            void onLoadingFailed(Throwable t);
        }
        /**
         * Results arrive later through the listener rather than as a return value.
         */
        void fetchresults(int page, String query, String quality, String sort_by, String genre, int rating, onFinishedListener listener);
        void cancel();
    }
}
