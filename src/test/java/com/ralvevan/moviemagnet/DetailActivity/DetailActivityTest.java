/*
 * Tests for the movie detail screen, which is reached as a user would reach it: by tapping the
 * first cell of the listing and starting the intent that the tap produces. The checks cover the
 * shown fields and colours, the intents sent by the trailer, imdb and up buttons, and what a
 * torrent row does with and without an app that handles magnet links.
 */
package com.ralvevan.moviemagnet.DetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.transition.TransitionSet;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvevan.moviemagnet.AppTest;
import com.ralvevan.moviemagnet.ListingActivity.ListingActivity;
import com.ralvevan.moviemagnet.R;
import com.ralvevan.moviemagnet.widget.CircularReveal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DetailActivityTest extends AppTest {

    /** Taps the first cell of the listing (Saltwater Hymn) and opens what it starts. */
    DetailActivity open() throws Exception {
        ListingActivity listing = Robolectric.buildActivity(ListingActivity.class).setup().get();
        RecyclerView grid = listing.findViewById(R.id.rview_movieList);
        // The first cell exists only after the first page arrives, so the test waits before
        // clicking.
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(listing).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail screen is built from the captured intent, so it gets exactly the extras the
        // listing put in.
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    View torrentRow(DetailActivity activity, int position) throws Exception {
        // Torrent rows are bound on a later layout pass, so the test waits for the holder.
        waitFor(() -> activity.torrentsList.findViewHolderForAdapterPosition(position) != null);
        return activity.torrentsList.findViewHolderForAdapterPosition(position).itemView;
    }

    String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTappedMovieInItsPosterColours() throws Exception {
        DetailActivity activity = open();
        assertEquals("Saltwater Hymn", activity.mtoolbar.getTitle().toString());
        assertEquals("1995", activity.mtoolbar.getSubtitle().toString());
        assertEquals("es", activity.language.getText().toString());
        assertEquals("92 minutes", activity.runtime.getText().toString());
        assertEquals("8.0", activity.ratings.getText().toString());
        assertEquals("Drama | Fantasy | Western", activity.genre.getText().toString());
        assertEquals("An invented story number 8, written for the stand-in API.", activity.summary.getText().toString());
        // Row 2 is the last of three, so its quality, size, seeds and peers must come from the
        // third torrent in order.
        assertEquals(3, activity.torrentsList.getAdapter().getItemCount());
        View row = torrentRow(activity, 2);
        assertEquals("2160p", text(row, R.id.quality_torrent_item));
        assertEquals("3.8 GB", text(row, R.id.size_torrent_item));
        assertEquals("139", text(row, R.id.seeds_torrent_item));
        assertEquals("57", text(row, R.id.peers_torrent_item));
        // The container background is set later than the text, so the test waits for it before
        // reading its colour.
        waitFor(() -> activity.container.getBackground() != null);
        int color = ((ColorDrawable) activity.container.getBackground()).getColor();
        float[] poster = new float[3], statusBar = new float[3];
        Color.colorToHSV(color, poster);
        Color.colorToHSV(activity.getWindow().getStatusBarColor(), statusBar);
        // Only a bluish colour is required rather than an exact value, because the dominant colour
        // depends on Palette's quantisation.
        assertTrue(Color.blue(color) > 200 && Color.red(color) < 200);
        // Only the ordering is checked: the status bar's HSV value must be below the container
        // colour's.
        assertTrue(statusBar[2] < poster[2]);
        // The enter transition must be a set whose first member is CircularReveal; a bare
        // transition would fail the cast.
        assertTrue(((TransitionSet) activity.getWindow().getEnterTransition()).getTransitionAt(0) instanceof CircularReveal);
    }

    @Test
    public void trailerImdbAndUpButtons() throws Exception {
        DetailActivity activity = open();
        activity.trailer_redirect_btn.performClick();
        Intent trailer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, trailer.getAction());
        assertEquals("https://www.youtube.com/watch?v=trailer08", trailer.getDataString());
        activity.imdb_redirect_btn.performClick();
        assertEquals("https://www.imdb.com/title/tt9100260", shadowOf(activity).getNextStartedActivity().getDataString());
        // Up arrives as the android.R.id.home menu item and must finish the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void torrentRowOpensMagnetOrOffersAClient() throws Exception {
        DetailActivity activity = open();
        // No app handles magnet links yet, so the tap must open a dialog instead of starting
        // anything.
        torrentRow(activity, 0).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Application Installed", dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("http://play.google.com/store/search?q=Torrent&c=apps", shadowOf(activity).getNextStartedActivity().getDataString());

        ComponentName client = new ComponentName("org.example.torrent", "org.example.torrent.Download");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("magnet");
        // Registers an activity with a magnet VIEW filter in the package manager, so the second
        // tap finds a handler and starts the link.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(client);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(client, filter);
        torrentRow(activity, 1).performClick();
        String magnet = shadowOf(activity).getNextStartedActivity().getDataString();
        // The link must carry the torrent's hash, then the title and quality joined with no
        // separator, then the trackers. Only the prefix is compared, so tracker order does not
        // matter.
        assertTrue(magnet, magnet.startsWith("magnet:?xt=urn:btih:" + activity.movie.getTorrents().get(1).getHash() + "&dn=Saltwater+Hymn1080p&tr="));
    }
}
