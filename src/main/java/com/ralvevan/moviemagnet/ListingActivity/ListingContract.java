/*
 * Defines the three roles of the movie listing: the view the presenter reports to, the presenter
 * the activity drives, and the interactor that fetches one page and answers through
 * onFinishedListener.
 */
package com.ralvevan.moviemagnet.ListingActivity;

import com.ralvevan.moviemagnet.BaseView;
import com.ralvevan.moviemagnet.POJO.Movie;
import com.ralvevan.moviemagnet.POJO.Movies;

import java.util.List;

public interface ListingContract {
    interface ListingView extends BaseView{
        void showMovies(List<Movie> movieList);

        void dataLoadingStarted();

        void dataLoadingFailed(Throwable t);

        void setprogressbar(int visibility);
    }

    interface Presenter{

        void firstPage(String choice);

        void nextPage();

        void setView(ListingView listingView);

        void detach();

    }

    interface ListingInteractor{

        interface onFinishedListener{

            void onLoadSuccess(Movies movies);

            void onLoadFailed(Throwable t);

        }

        /**
         * Asynchronous: the result arrives later through finishedListener; the presenter passes 1
         * for the first page.
         */
        void fetchMovies(int page,String choice, onFinishedListener finishedListener);

        /**
         * Stops the request most recently started by fetchMovies.
         */
        void cancel();
    }
}
