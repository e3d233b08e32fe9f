package com.ralvevan.moviemagnet.SearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralvevan.moviemagnet.AppTest;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.StandInApi;

public class SearchActivityTest extends AppTest {

    /**
     * setup() takes the activity through create, start and resume, so its views are ready; the
     * controller is kept so a test can recreate the activity.
     */
    ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
    SearchActivity activity = controller.get();

    void search(String query) throws Exception {
        // Passing true submits the query as the keyboard's search key would; passing false, as
        // further down, only changes the text.
        activity.search_view.setQuery(query, true);
        waitFor(() -> !activity.isdataloading());
    }

    List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < activity.madapter.getDataItemCount(); i++)
            titles.add(activity.madapter.getitems().get(i).getTitle_english());
        return titles;
    }

    @Test
    public void searchListsMatchesOrSaysNoResults() throws Exception {
        search("LANTERN");
        assertEquals(List.of("The Last Lantern"), titles());
        assertEquals(View.VISIBLE, activity.rview.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        search("zzz");
        assertEquals(0, activity.madapter.getItemCount());
        assertEquals(View.VISIBLE, activity.noResults.getVisibility());
        assertEquals("No results for\n“zzz”", activity.noResults.getText().toString());
        search("lantern");
        assertEquals(View.GONE, activity.noResults.getVisibility());
        search("zzz");
        // Tapping the message clears the query, hides the message and opens the soft keyboard for
        // a new search.
        activity.noResults.performClick();
        assertEquals("", activity.search_view.getQuery().toString());
        assertEquals(View.GONE, activity.noResults.getVisibility());
        InputMethodManager ime = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(ime).isSoftInputVisible());

        search("lantern");
        // Clearing the text without submitting is enough to empty the list and hide it.
        activity.search_view.setQuery("", false);
        assertEquals(0, activity.madapter.getItemCount());
        assertEquals(View.GONE, activity.rview.getVisibility());

        activity.back_btn.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingFiltersSearchesWithThem() throws Exception {
        activity.filters_btn.performClick();
        assertEquals(View.VISIBLE, activity.filters_layout.getVisibility());
        activity.quality_spinner.setSelection(2);
        activity.genre_spinner.setSelection(10);
        activity.sorting_spinner.setSelection(3);
        activity.ratingbar.setProgress(6);
        assertEquals("1080p Fantasy Rating", activity.quality_spinner.getSelectedItem() + " "
                + activity.genre_spinner.getSelectedItem() + " " + activity.sorting_spinner.getSelectedItem());
        activity.filters_btn.performClick();
        assertEquals(View.GONE, activity.filters_layout.getVisibility());
        waitFor(() -> !activity.isdataloading());
        // Rating order shows the sort was sent as sort_list's "rating", not the label.
        assertEquals(List.of("Neon Psalms", "Ashes Over Ember Creek", "Saltwater Hymn", "The Winter Apiary"), titles());

        activity.filters_btn.performClick();
        activity.genre_spinner.setSelection(0);
        // Moving the genre back to position 0 and closing again reruns the search with the other
        // filters kept, which widens the result to 9 movies.
        activity.filters_btn.performClick();
        waitFor(() -> !activity.isdataloading());
        assertEquals(9, titles().size());
    }

    @Test
    public void scrollingPagesOnUntilAnEmptyPage() throws Exception {
        search("e");
        assertEquals(20, activity.madapter.getDataItemCount());
        activity.rview.scrollBy(0, 100000);
        waitFor(() -> activity.madapter.getDataItemCount() == 23 && !activity.isdataloading());
        // The third page is empty, so the count stays at 23 and noResults stays null: an empty
        // later page is not treated as a search with no results.
        activity.rview.scrollBy(0, 100000);
        waitFor(() -> !activity.isdataloading());
        assertEquals(23, activity.madapter.getItemCount());
        assertTrue(activity.noResults == null);
        activity.rview.scrollBy(0, -100);
        // Back at the bottom after the empty page, no new load starts; the check runs at once,
        // without waiting.
        activity.rview.scrollBy(0, 100000);
        assertFalse(activity.isdataloading());
    }

    @Test
    public void anErrorStatusEndsTheSearch() throws Exception {
        // 429 is Too Many Requests; the search must end with the bar hidden and the message shown
        // rather than hang.
        HttpServer server = answerWith(429);
        try {
            search("lantern");
        } finally {
            server.stop(0);
            StandInApi.start();
        }
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(View.VISIBLE, activity.noResults.getVisibility());
    }

    @Test
    public void recreatedSearchKeepsResultsAndFilters() throws Exception {
        search("e");
        int found = activity.madapter.getDataItemCount();
        activity.filters_btn.performClick();
        activity.quality_spinner.setSelection(1);
        activity.genre_spinner.setSelection(4);
        activity.sorting_spinner.setSelection(2);
        activity.ratingbar.setProgress(7);
        // recreate() rebuilds the activity as on a configuration change, so the old reference is
        // stale and is replaced on the next line.
        controller.recreate();
        activity = controller.get();
        assertEquals(found, activity.madapter.getItemCount());
        assertEquals(View.VISIBLE, activity.rview.getVisibility());
        assertEquals(View.VISIBLE, activity.filters_layout.getVisibility());
        assertEquals(1, activity.quality_spinner.getSelectedItemPosition());
        assertEquals(4, activity.genre_spinner.getSelectedItemPosition());
        assertEquals(2, activity.sorting_spinner.getSelectedItemPosition());
        assertEquals(7, activity.ratingbar.getProgress());
        // The next page is the same search's.
        activity.rview.scrollBy(0, 100000);
        waitFor(() -> activity.madapter.getDataItemCount() > found && !activity.isdataloading());
        assertEquals(23, activity.madapter.getItemCount());
    }
}
