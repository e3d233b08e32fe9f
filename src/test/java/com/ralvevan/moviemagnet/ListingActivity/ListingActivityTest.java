/*
 * Tests for the movie listing screen run against StandInApi. They cover the first page and its
 * poster-based text colours, paging on scroll, sort choices kept across launches, offline and
 * error handling, recreation, the menus and the loading row. Each test starts the activity fresh
 * and waits on the main looper, since pages arrive through callbacks posted there.
 */
package com.ralvevan.moviemagnet.ListingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.ralvevan.moviemagnet.AppTest;
import com.ralvevan.moviemagnet.DonateActivity;
import com.ralvevan.moviemagnet.InfiniteScrollListener;
import com.ralvevan.moviemagnet.R;
import com.ralvevan.moviemagnet.SearchActivity.SearchActivity;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;

import standin.StandInApi;

public class ListingActivityTest extends AppTest {

    ActivityController<ListingActivity> controller;
    ListingActivity activity;

    ListingActivity launch() throws Exception {
        controller = Robolectric.buildActivity(ListingActivity.class).setup();
        activity = controller.get();
        // The first page loads asynchronously after setup, so launch returns only once at least
        // one movie is in the adapter.
        waitFor(() -> activity.madapter.getDataItemCount() > 0);
        return activity;
    }

    List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Counts data items only, so a loading row at the end is never read as a movie.
        for (int i = 0; i < activity.madapter.getDataItemCount(); i++)
            titles.add(activity.madapter.getitems().get(i).getTitle_english());
        return titles;
    }

    View cell(int position) throws Exception {
        waitFor(() -> activity.movieList.findViewHolderForAdapterPosition(position) != null);
        return activity.movieList.findViewHolderForAdapterPosition(position).itemView;
    }

    int textColor(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void browseShowsFirstPageByDateAddedInPosterColours() throws Exception {
        launch();
        // The first page holds 20 movies; the next page adds 5 more, as the scrolling test shows.
        assertEquals(20, titles().size());
        assertEquals(List.of("Saltwater Hymn", "Dust and Satellites", "The Winter Apiary"), titles().subList(0, 3));
        assertEquals(View.GONE, activity.dataloading.getVisibility());
        View light = cell(0), dark = cell(2);
        assertEquals("Saltwater Hymn", ((TextView) light.findViewById(R.id.movie_item_title)).getText().toString());
        assertEquals("1995", ((TextView) light.findViewById(R.id.movie_item_year)).getText().toString());
        // Text colours follow the posters' colours, so both backgrounds must exist before the
        // colours are read.
        waitFor(() -> light.findViewById(R.id.color_container).getBackground() != null
                && dark.findViewById(R.id.color_container).getBackground() != null);
        // A light poster (sky blue) gets dark text, a dark one (maroon) light text.
        assertEquals(0xDD000000, textColor(light, R.id.movie_item_title));
        assertEquals(0xDDFFFFFF, textColor(dark, R.id.movie_item_title));
        assertEquals(0x99FFFFFF, textColor(dark, R.id.movie_item_year));
    }

    @Test
    public void scrollingAppendsNextPageAndStopsQuietlyAfterTheLast() throws Exception {
        launch();
        // Scrolling far past the end crosses the load threshold; the loading row is added at once,
        // giving 21 items before the page arrives.
        activity.movieList.scrollBy(0, 100000);
        assertEquals(21, activity.madapter.getItemCount());
        waitFor(() -> activity.madapter.getDataItemCount() == 25);
        // A second scroll asks for the page after the last one, which brings nothing more; the
        // load must end without leaving a loading row behind.
        activity.movieList.scrollBy(0, 100000);
        waitFor(() -> !activity.isdataloading());
        assertEquals(25, activity.madapter.getItemCount());
        assertEquals(View.GONE, activity.dataloading.getVisibility());
    }

    @Test
    public void sortChoiceReloadsAndIsKeptForNextLaunch() throws Exception {
        launch();
        // Choosing a sort clears the list at once, before the new first page arrives.
        shadowOf(activity).clickMenuItem(R.id.popular_menu);
        assertEquals(0, activity.madapter.getDataItemCount());
        waitFor(() -> activity.madapter.getDataItemCount() == 20);
        assertEquals("Paper Tigers of Lyon", titles().get(0));
        // A second launch must start with the saved choice, download_count, and list movies in
        // that order.
        launch();
        assertEquals("download_count", activity.choice);
        assertEquals(List.of("Paper Tigers of Lyon", "A Map for Thieves"), titles().subList(0, 2));
        shadowOf(activity).clickMenuItem(R.id.rating_menu);
        waitFor(() -> activity.madapter.getDataItemCount() == 20);
        assertEquals("Tundra Ballad", titles().get(0));
    }

    @Test
    public void offlineShowsNoConnectionAndReloadsWhenNetworkReturns() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(manager);
        // With no server and no active network, the screen must settle with no movies and the
        // no-connection banner shown.
        StandInApi.stop();
        try {
            network.setActiveNetworkInfo(null);
            controller = Robolectric.buildActivity(ListingActivity.class).setup();
            activity = controller.get();
            waitFor(() -> !activity.isdataloading());
        } finally {
            // Restarted before the checks, so the reload after the network returns has a server to
            // reach.
            StandInApi.start();
        }
        assertEquals(View.GONE, activity.dataloading.getVisibility());
        assertEquals(View.VISIBLE, activity.noConnection.getVisibility());
        assertEquals(0, activity.madapter.getDataItemCount());
        for (ConnectivityManager.NetworkCallback callback : network.getNetworkCallbacks())
            callback.onAvailable(null);
        assertEquals(View.GONE, activity.noConnection.getVisibility());
        waitFor(() -> activity.madapter.getDataItemCount() == 20);
    }

    @Test
    public void networkReturningWithMoviesListedOnlyHidesTheBanner() throws Exception {
        launch();
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setActiveNetworkInfo(null);
        // Pausing and resuming with no active network shows the banner even though movies are
        // listed.
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.noConnection.getVisibility());
        // Waits for layout so the banner change is fully applied before the callbacks run.
        waitFor(() -> !activity.noConnection.isLayoutRequested());
        // Network callbacks come on a thread of their own, where touching a view throws.
        FutureTask<Void> callbacks = new FutureTask<>(() -> network.getNetworkCallbacks().forEach(callback -> callback.onAvailable(null)), null);
        new Thread(callbacks).start();
        // get rethrows any exception from the callback thread, so a view touched off the main
        // thread fails the test here.
        callbacks.get();
        waitFor(() -> activity.noConnection.getVisibility() == View.GONE);
        // A count of 20 means the listed movies stayed and no loading row or reload was added.
        assertEquals(20, activity.madapter.getItemCount());
    }

    @Test
    public void anErrorStatusEndsTheLoading() throws Exception {
        // Every request gets 503, so the first page fails over HTTP rather than for lack of a
        // network.
        HttpServer server = answerWith(503);
        try {
            controller = Robolectric.buildActivity(ListingActivity.class).setup();
            activity = controller.get();
            waitFor(() -> !activity.isdataloading());
        } finally {
            // Stops the status server before StandInApi takes its port back.
            server.stop(0);
            StandInApi.start();
        }
        assertEquals(View.GONE, activity.dataloading.getVisibility());
        // A count of 0 also rules out a leftover loading row.
        assertEquals(0, activity.madapter.getItemCount());
    }

    @Test
    public void recreatedWhileTheNextPageLoadsStillLoadsItInTheChosenOrder() throws Exception {
        launch();
        shadowOf(activity).clickMenuItem(R.id.rating_menu);
        waitFor(() -> activity.madapter.getDataItemCount() == 20);
        // Starts loading page 2 in rating order, then recreates the activity before the page
        // arrives; the new activity must still fetch page 2 with the same sort.
        activity.movieList.scrollBy(0, 100000);
        controller.recreate();
        activity = controller.get();
        waitFor(() -> activity.madapter.getDataItemCount() == 25);
        // These five titles tie the appended page to the rating sort.
        assertEquals(List.of("Borrowed Horizons", "A Map for Thieves", "Orbit of Strangers", "The Last Lantern", "The Glass Orchard"),
                titles().subList(20, 25));
    }

    @Test
    public void recreatedListingKeepsItsMoviesWithoutFetching() throws Exception {
        launch();
        controller.recreate();
        activity = controller.get();
        // Recreation keeps the 20 movies with no loading row, and the grid gets no layout
        // animation this time.
        assertEquals(20, activity.madapter.getItemCount());
        assertEquals("Saltwater Hymn", titles().get(0));
        assertNull(activity.movieList.getLayoutAnimation());
        assertEquals(View.GONE, activity.dataloading.getVisibility());
    }

    @Test
    public void menusOpenSearchAndDonate() throws Exception {
        launch();
        shadowOf(activity).clickMenuItem(R.id.search_menu);
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.donate_menu);
        assertEquals(DonateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadingRowIsOneFullWidthRowAfterTheMovies() throws Exception {
        launch();
        // Called twice to show that a second start adds no second loading row: 20 movies plus one
        // row gives 21.
        activity.madapter.onLoadingStarted();
        activity.madapter.onLoadingStarted();
        assertEquals(21, activity.madapter.getItemCount());
        // View type 0 is the loading row at position 20; type 1 is a movie cell.
        assertEquals(0, activity.madapter.getItemViewType(20));
        assertEquals(1, activity.madapter.getItemViewType(19));
        // The loading row spans every column, so it sits alone below the grid.
        assertEquals(activity.manager.getSpanCount(), activity.madapter.getItemColumnSpan(20));
        assertEquals(1, activity.madapter.getItemColumnSpan(0));
        activity.madapter.onLoadingFinished();
        assertEquals(20, activity.madapter.getItemCount());
    }

    @Test
    public void scrollListenerLoadsOnlyWhenListeningAndIdle() throws Exception {
        launch();
        // Position 19 is within five of the end of 20 items, so only the listener's guards can
        // stop a load.
        activity.movieList.scrollToPosition(19);
        cell(19);
        boolean[] loading = {true};
        int[] loads = {0};
        InfiniteScrollListener listener = new InfiniteScrollListener(activity.manager, () -> loading[0]) {
            @Override
            public void onloadmore() {
                loads[0]++;
            }
        };
        // Each of the next three calls is blocked by one guard in turn (loading, stopped, upward
        // scroll); only the fourth passes them all and loads.
        listener.onScrolled(activity.movieList, 0, 10);
        loading[0] = false;
        listener.stopListening();
        listener.onScrolled(activity.movieList, 0, 10);
        listener.startListening();
        listener.onScrolled(activity.movieList, 0, -10);
        assertEquals(0, loads[0]);
        listener.onScrolled(activity.movieList, 0, 10);
        assertEquals(1, loads[0]);
    }
}
