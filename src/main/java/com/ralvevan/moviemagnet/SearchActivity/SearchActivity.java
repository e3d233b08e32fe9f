/*
 * Lets the user search movies by title, with quality, genre, sort and minimum rating filters, and
 * shows the results in a paged grid. Submitting a query, or closing the filter panel, reads the
 * filters and hands them to the presenter, which answers through displayMovies or noMovieFound.
 * The infinite scroll listener's onloadmore callback asks the presenter for the next page, and
 * those results are appended to the adapter. The isdataloading flag is set when a request starts
 * and cleared by either answer. List contents, view visibility and filter choices survive
 * recreation through the saved state bundle.
 */
package com.ralvevan.moviemagnet.SearchActivity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevan.moviemagnet.InfiniteScrollListener;
import com.ralvevan.moviemagnet.ListingAdapter;
import com.ralvevan.moviemagnet.POJO.Movie;
import com.ralvevan.moviemagnet.R;
import com.ralvevan.moviemagnet.Utils;
import com.ralvevan.moviemagnet.widget.SearchTransition;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity implements SearchContract.SearchActivityView {

    /**
     * Shared transition used by every beginDelayedTransition call on search_container, so
     * visibility changes animate.
     */
    Transition autoTransition;
    ListingAdapter madapter;
    SearchContract.SearchPresenter mpresenter;
    TextView noResults;
    /**
     * Kept as a field so noMovieFound and displayMovies can stop and restart paging.
     */
    InfiniteScrollListener listener;
    @BindView(R.id.search_container) RelativeLayout search_container;
    @BindView(R.id.quality_spinner) AppCompatSpinner quality_spinner;
    @BindView(R.id.genre_spinner) AppCompatSpinner genre_spinner;
    @BindView(R.id.sorting_spinner) AppCompatSpinner sorting_spinner;
    /**
     * Query values for sorting, matched by position to the labels shown in the sorting spinner.
     */
    @BindArray(R.array.sort_list) String[] sort_list;
    @BindView(R.id.btn_filters) ImageButton filters_btn;
    @BindView(R.id.filters_layout) ViewGroup filters_layout;
    @BindView(R.id.rating_bar) BubbleSeekBar ratingbar;
    @BindView(R.id.search_view) SearchView search_view;
    @BindView(R.id.search_results_loading) ProgressBar progressBar;
    @BindView(R.id.search_results) RecyclerView rview;
    /**
     * Filter values last sent to the presenter; each search refreshes them from the widgets.
     */
    String quality_text = "All", genre_text = "All", sort_by_text = "Latest";
    int rating_text = 0;
    /**
     * Last submitted query, shown inside the no-results message.
     */
    private String query = "";
    /**
     * isopen tracks whether the filter panel is showing; isdataloading is true from a request
     * until its answer arrives.
     */
    boolean isopen = false, isdataloading = false;
    @BindView(R.id.back_btn) ImageButton back_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding must come before any use of the annotated views below.
        ButterKnife.bind(this);
        mpresenter = new SearchPresenterImpl(new SearchInteractorImpl());
        // The view is attached before any query can be sent, so presenter callbacks have a target.
        mpresenter.setView(this);
        madapter = new ListingAdapter(this);
        rview.setAdapter(madapter);
        rview.setHasFixedSize(true);
        autoTransition = TransitionInflater.from(this).inflateTransition(
                R.transition.auto);
        GridLayoutManager gridlayoutmanager = new GridLayoutManager(this,getResources().getInteger(R.integer.grid_column_count));
        rview.setLayoutManager(gridlayoutmanager);
        // Each load-more step marks loading, adds the adapter's loading state and asks for the
        // next page, using the filters the presenter kept from the last search.
        listener = new InfiniteScrollListener(gridlayoutmanager,this) {
            @Override
            public void onloadmore() {
                isdataloading = true;
                madapter.onLoadingStarted();
                mpresenter.nextpage();
            }
        };
        // The adapter decides how many columns each position takes, so an item can be wider than
        // one cell.
        gridlayoutmanager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return madapter.getItemColumnSpan(position);
            }
        });
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.super.onBackPressed();
            }
        });
        rview.addOnScrollListener(listener);
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchFor(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Emptying the box, including through the no-results click handler, clears the
                // results instead of searching.
                if(newText.equals("")) {clearResults();}
                return true;
            }
        });

        filters_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilterButton();
            }
        });
        SearchTransition transition = new SearchTransition();
        transition.excludeTarget(android.R.id.statusBarBackground, true);
        transition.excludeTarget(android.R.id.navigationBarBackground, true);
        setupSpinners();
        getWindow().setEnterTransition(new Fade());
        getWindow().setReturnTransition(transition);
        // Restores what onSaveInstanceState stored; restoring the spinner and rating selections
        // does not start a new search.
        if(savedInstanceState !=null) {
            if(savedInstanceState.containsKey("movies")) {
                ArrayList<Movie> movies = savedInstanceState.getParcelableArrayList("movies");
                madapter.clear();
                madapter.adddata(movies);
            }
            // Visibility comes back as the raw View constant that was saved.
            rview.setVisibility(savedInstanceState.getInt("Risopen"));
            filters_layout.setVisibility(savedInstanceState.getInt("Fisopen"));
            quality_spinner.setSelection(savedInstanceState. getInt("quality_key"));
            genre_spinner.setSelection(savedInstanceState. getInt("genre_key"));
            sorting_spinner.setSelection(savedInstanceState. getInt("sort_by_key"));
            ratingbar.setProgress(savedInstanceState.getInt("rating_key"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mpresenter.detach();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The adapter's list is saved only if it exists, which is why the restore step checks for
        // the movies key.
        if(madapter.getitems() !=null) {
            outState.putParcelableArrayList("movies",madapter.getitems());
        }
        outState.putInt("Risopen",rview.getVisibility());
        outState.putInt("Fisopen",filters_layout.getVisibility());
        outState.putInt("quality_key",quality_spinner.getSelectedItemPosition());
        outState.putInt("genre_key",genre_spinner.getSelectedItemPosition());
        outState.putInt("sort_by_key",sorting_spinner.getSelectedItemPosition());
        outState.putInt("rating_key",ratingbar.getProgress());
    }

    private void clearResults() {
        madapter.clear();
        // Animates the hiding of the grid, the no-results text and the progress bar together.
        TransitionManager.beginDelayedTransition(search_container, autoTransition);
        rview.setVisibility(View.GONE);
        setNoResultsVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The no-results text is inflated from its ViewStub the first time it must be shown; until
     * then a request to hide it does nothing.
     */
    void setNoResultsVisibility(final int visibility) {
        if (visibility == View.VISIBLE) {
            if (noResults == null) {
                noResults = (TextView) ((ViewStub) findViewById(R.id.stub_no_search_results))
                        .inflate();
                // Tapping the message empties the query, which clears the results through
                // onQueryTextChange, and then brings up the keyboard.
                noResults.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        search_view.setQuery("", false);
                        Utils.showIme(search_view);
                    }
                });
            }
            // Italic covers only the query between the curly quotes. For query cat the message is
            // 20 characters long and the opening quote is at index 15, so the span runs from 16 to
            // 19 and covers c, a and t.
            String message = String.format("No results for\n“%1$s”", query);
            SpannableStringBuilder ssb = new SpannableStringBuilder(message);
            ssb.setSpan(new StyleSpan(Typeface.ITALIC),
                    message.indexOf('“')+1,message.length()-1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            noResults.setText(ssb);
        }
        if (noResults != null) {
            noResults.setVisibility(visibility);
        }
    }

    /**
     * Starts a new search from page one, discarding any shown results and the no-results text.
     */
    private void searchFor(String query) {
        this.query = query;
        Utils.hideIme(search_view);
        madapter.clear();
        TransitionManager.beginDelayedTransition(search_container, autoTransition);
        setNoResultsVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        quality_text = quality_spinner.getSelectedItem().toString();
        // The sort value is taken from sort_list by position, not from the spinner's label, so the
        // two arrays must keep the same length and order.
        sort_by_text = sort_list[sorting_spinner.getSelectedItemPosition()];
        genre_text = genre_spinner.getSelectedItem().toString();
        rating_text = ratingbar.getProgress();
        isdataloading = true;
        // Genre All is sent in lowercase; other genres are sent as labeled.
        mpresenter.getResults(query,quality_text,sort_by_text,genre_text.equals("All")?"all":genre_text, rating_text);
    }

    /**
     * Does whatever is required to setup the spinners within the filter layout.
     */
    private void setupSpinners() {
        // Setup the spinners.
        quality_spinner = findViewById(R.id.quality_spinner);
        ArrayAdapter<CharSequence> quality_adapter =
                ArrayAdapter.createFromResource(this, R.array.quality, R.layout.spinner_item);
        // Specify the layout to use when the list of choices appears
        quality_adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        // Apply the adapter to the spinner
        quality_spinner.setAdapter(quality_adapter);

        // Setup the spinners.
        sorting_spinner = findViewById(R.id.sorting_spinner);
        ArrayAdapter<CharSequence> sort_adapter =
                ArrayAdapter.createFromResource(this, R.array.sorting, R.layout.spinner_item);
        // Specify the layout to use when the list of choices appears
        sort_adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        // Apply the adapter to the spinner
        sorting_spinner.setAdapter(sort_adapter);

        // Setup the spinners.
        genre_spinner = findViewById(R.id.genre_spinner);
        ArrayAdapter<CharSequence> genre_adapter =
                ArrayAdapter.createFromResource(this, R.array.Genre, R.layout.spinner_item);
        // Specify the layout to use when the list of choices appears
        genre_adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        // Apply the adapter to the spinner
        genre_spinner.setAdapter(genre_adapter);
    }

    /**
     * Toggles the state of filter button and also it's animations.
     */
    void toggleFilterButton() {
        // Opening the panel swaps in the check icon and hides any no-results text. Closing it
        // restores the filter icon and reruns the current query with the new filters, even when
        // the query is empty.
        if (!isopen) {
            filters_btn.setImageDrawable(
                    getResources().getDrawable(R.drawable.ic_check_black_24dp));
            TransitionManager.beginDelayedTransition(search_container, autoTransition);
            setNoResultsVisibility(View.GONE);
            filters_layout.setVisibility(View.VISIBLE);
            isopen = true;
        } else {
            filters_btn.setImageDrawable(
                    getResources().getDrawable(R.drawable.ic_filter_list_black_24dp));
            TransitionManager.beginDelayedTransition(search_container, autoTransition);
            filters_layout.setVisibility(View.GONE);
            isopen = false;
            searchFor(search_view.getQuery().toString());
        }
    }

    @Override
    public void noMovieFound() {
        // Paging stops so that no more page requests follow an empty or failed answer;
        // displayMovies restarts it.
        listener.stopListening();
        isdataloading = false;
        madapter.onLoadingFinished();
        TransitionManager.beginDelayedTransition(search_container, autoTransition);
        progressBar.setVisibility(View.GONE);
        // The no-results message appears only when nothing has been loaded, so an empty later page
        // leaves earlier results in place.
        if(madapter.getDataItemCount() <= 0) {
            setNoResultsVisibility(View.VISIBLE);
        }
    }

    @Override
    public void displayMovies(List<Movie> movies) {
        // New movies are appended; searchFor clears the adapter first, so a fresh search starts
        // from an empty list.
        madapter.onLoadingFinished();
        listener.startListening();
        isdataloading = false;
        madapter.adddata(movies);
        TransitionManager.beginDelayedTransition(search_container, autoTransition);
        progressBar.setVisibility(View.GONE);
        rview.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isdataloading() {
        return isdataloading;
    }
}
