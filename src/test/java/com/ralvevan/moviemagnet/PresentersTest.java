/*
 * Drives both presenters with fake interactors and views that only append a tag for each call to
 * one shared list, so a single assertion checks the full order of interactor and view calls
 * together. No fake ever calls its listener back: the tests deliver results by calling the
 * presenters' own callbacks, so empty, malformed or late results can be fed in at will. JUnit
 * makes a new instance for each test, so calls starts empty every time.
 */
package com.ralvevan.moviemagnet;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.ralvevan.moviemagnet.ListingActivity.ListingContract;
import com.ralvevan.moviemagnet.ListingActivity.ListingPresenterImpl;
import com.ralvevan.moviemagnet.POJO.Movie;
import com.ralvevan.moviemagnet.POJO.Movies;
import com.ralvevan.moviemagnet.SearchActivity.SearchContract;
import com.ralvevan.moviemagnet.SearchActivity.SearchPresenterImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The presenters' paging and how results reach, or don't reach, their views. */
@RunWith(RobolectricTestRunner.class)
public class PresentersTest {

    /**
     * Both the interactor and the view fakes write here, so an entry's position shows whether the
     * presenter asked for data before or after it told the view.
     */
    List<String> calls = new ArrayList<>();

    ListingPresenterImpl listing = new ListingPresenterImpl(new ListingContract.ListingInteractor() {
        public void fetchMovies(int page, String choice, onFinishedListener listener) {
            calls.add("fetch " + page + " " + choice);
        }

        public void cancel() {
            calls.add("cancel");
        }
    });

    ListingContract.ListingView listingView = new ListingContract.ListingView() {
        public void showMovies(List<Movie> movies) {
            calls.add("show");
        }

        public void dataLoadingStarted() {
            calls.add("started");
        }

        public void dataLoadingFailed(Throwable t) {
            calls.add("failed");
        }

        public void setprogressbar(int visibility) {
            calls.add("progress " + visibility);
        }

        public boolean isdataloading() {
            return false;
        }
    };

    SearchPresenterImpl search = new SearchPresenterImpl(new SearchContract.SearchInteractor() {
        public void fetchresults(int page, String query, String quality, String sort_by, String genre, int rating, onFinishedListener listener) {
            calls.add("fetch " + page + " " + query + " " + quality + " " + sort_by + " " + genre + " " + rating);
        }

        public void cancel() {
            calls.add("cancel");
        }
    });

    SearchContract.SearchActivityView searchView = new SearchContract.SearchActivityView() {
        public void noMovieFound() {
            calls.add("none");
        }

        public void displayMovies(List<Movie> movies) {
            calls.add("show");
        }

        public boolean isdataloading() {
            return false;
        }
    };

    @Test
    public void listingPagesOnWithTheLastChoiceAndRestartsAtOne() {
        listing.setView(listingView);
        listing.firstPage("rating");
        // An empty movies array still reaches the listing view as show, followed by progress 8.
        listing.onLoadSuccess(new Gson().fromJson("{\"data\":{\"movies\":[]}}", Movies.class));
        listing.nextPage();
        listing.firstPage("year");
        // 0 and 8 are View.VISIBLE and View.GONE. firstPage shows the bar and the result hides it,
        // nextPage sends no progress at all and logs started before its fetch, and
        // firstPage("year") goes back to page 1 rather than on to page 3.
        assertEquals(List.of("fetch 1 rating", "started", "progress 0", "show", "progress 8", "started", "fetch 2 rating",
                "fetch 1 year", "started", "progress 0"), calls);
    }

    @Test
    public void listingFailureReachesTheViewUntilDetached() {
        listing.setView(listingView);
        listing.onLoadFailed(new Exception());
        // After detach only the interactor's cancel is logged; the later failure and success leave
        // no trace, so neither callback reaches the view once it is gone.
        listing.detach();
        listing.onLoadFailed(new Exception());
        listing.onLoadSuccess(new Gson().fromJson("{\"data\":{\"movies\":[]}}", Movies.class));
        assertEquals(List.of("failed", "progress 8", "cancel"), calls);
    }

    @Test
    public void searchPagesOnWithTheSameFiltersAndReportsEmptyPages() {
        search.setView(searchView);
        search.getResults("moon", "720p", "rating", "all", 5);
        search.nextpage();
        // A data object with no movies key is reported as none, while the empty array on the next
        // line is shown as a list, so the presenter tells the two cases apart.
        search.onFinishedLoading(new Gson().fromJson("{\"data\":{}}", Movies.class));
        search.onFinishedLoading(new Gson().fromJson("{\"data\":{\"movies\":[]}}", Movies.class));
        search.detach();
        search.onFinishedLoading(new Gson().fromJson("{\"data\":{\"movies\":[]}}", Movies.class));
        // A null result after detach must not throw either, or the test would fail before its
        // assertion.
        search.onFinishedLoading(null);
        assertEquals(List.of("fetch 1 moon 720p rating all 5", "fetch 2 moon 720p rating all 5", "none", "show", "cancel"), calls);
    }
}
