/*
 * Test that starts the listing through the full create, start, resume and visible sequence, then
 * prints each cell's title and year, one line per movie.
 */
package com.ralvevan.moviemagnet;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralvevan.moviemagnet.ListingActivity.ListingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (not in the default test run): launches the listing as Android does, against the
 * stand-in API, and prints what the grid shows. mvn -q test -Dtest=LaunchApp
 */
public class LaunchApp extends AppTest {

    @Test
    public void launch() throws Exception {
        ListingActivity activity = Robolectric.buildActivity(ListingActivity.class).create().start().resume().visible().get();
        RecyclerView grid = activity.findViewById(R.id.rview_movieList);
        // Waits for both a non-empty adapter and a bound first cell, because the count is known
        // before any view exists.
        waitFor(() -> grid.getAdapter().getItemCount() > 0 && grid.findViewHolderForAdapterPosition(0) != null);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Only cells near the screen are bound, so each position is scrolled to and waited for
            // before its text is read.
            grid.scrollToPosition(i);
            final int position = i;
            waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
            RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(i);
            System.out.println(((TextView) cell.itemView.findViewById(R.id.movie_item_title)).getText() + " ("
                    + ((TextView) cell.itemView.findViewById(R.id.movie_item_year)).getText() + ")");
        }
    }
}
