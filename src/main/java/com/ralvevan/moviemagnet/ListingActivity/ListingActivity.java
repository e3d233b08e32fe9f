/*
 * Shows a paged grid of movies: onCreate asks a ListingPresenterImpl backed by
 * ListingInteractorImpl for page one in the sort order kept in shared preferences, and
 * InfiniteScrollListener asks for later pages. The presenter answers through the ListingView
 * methods, which switch isdataloading, the adapter's loading state and the progress bar. When the
 * device is offline, onResume shows a no-connection message and registers a network callback that
 * reloads page one once a network appears and the grid is still empty; onPause unregisters that
 * callback. The loaded movies and the loading flag go into the instance state and onCreate
 * restores them.
 */
package com.ralvevan.moviemagnet.ListingActivity;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.transition.TransitionManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevan.moviemagnet.DonateActivity;
import com.ralvevan.moviemagnet.InfiniteScrollListener;
import com.ralvevan.moviemagnet.ListingAdapter;
import com.ralvevan.moviemagnet.POJO.Movie;
import com.ralvevan.moviemagnet.R;
import com.ralvevan.moviemagnet.SearchActivity.SearchActivity;
import com.ralvevan.moviemagnet.widget.GridRecyclerView;

import java.util.ArrayList;
import java.util.List;

import static android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET;

public class ListingActivity extends AppCompatActivity implements ListingContract.ListingView {

    @BindView(R.id.toolbar_main)
    Toolbar mtoolbar;
    @BindView(R.id.rview_movieList)
    GridRecyclerView movieList;
    @BindView(R.id.dataloading)
    ProgressBar dataloading;
    @BindView(R.id.listing_parent)
    CoordinatorLayout parent;

    /**
     * True while connectivityCallback is registered, so that onResume and onPause register and
     * unregister it in pairs.
     */
    private boolean monitoringConnectivity=false;
    boolean connected=true;
    /**
     * Saved across recreation so a page that was still loading is requested again.
     */
    private boolean isdataloading=false;

    /**
     * Null until the first offline check inflates it from the ViewStub; the network callback is
     * registered only after that, so its uses of this view find it set.
     */
    TextView noConnection;
    /**
     * Sort key passed to the presenter: date_added, download_count or rating from the menu, read
     * from preferences with date_added as the default.
     */
    String choice;
    ListingAdapter madapter;
    GridLayoutManager manager;
    ListingContract.Presenter mpresenter;

    private static final String SHARED_PREFS="SHARED_PREFS";
    private static final String CHOICE="CHOICE";

    // Reloads the first page once the network comes back and nothing is shown yet
    private ConnectivityManager.NetworkCallback connectivityCallback =new ConnectivityManager.NetworkCallback(){
        @Override
        public void onAvailable(Network network) {
            connected=true;
            // NetworkCallback methods run off the UI thread, so the view changes and the reload
            // are posted to it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If the grid already holds movies only the message is hidden and no reload is
                    // made; further pages still come from the scroll listener.
                    if(madapter.getDataItemCount()!=0){
                        noConnection.setVisibility(View.GONE);
                        return;
                    }
                    TransitionManager.beginDelayedTransition(parent);
                    noConnection.setVisibility(View.GONE);
                    dataloading.setVisibility(View.VISIBLE);
                    mpresenter.firstPage(choice);
                }
            });
        }

        @Override
        public void onLost(Network network) {
            connected=false;
        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu,menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on every resume because onPause unregisters the callback.
        checkConnectivity();
    }

    private void checkConnectivity(){
        ConnectivityManager connectivityManager=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo=connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network at all.
        connected=((networkInfo != null) && (networkInfo.isConnected()));
        // When connected nothing else happens and no callback is registered.
        if(!connected){
            dataloading.setVisibility(View.GONE);
            if(noConnection==null) {
                noConnection=(TextView)((ViewStub)findViewById(R.id.no_connection_stub)).inflate();
            }
            // Registering the same callback twice throws, hence the flag.
            if(!monitoringConnectivity)
                connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().addCapability(NET_CAPABILITY_INTERNET).build(),
                        connectivityCallback);
            // Set outside the if, so it ends up true whether the callback was registered now or
            // already was.
            monitoringConnectivity=true;
            return;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(madapter.getitems()!=null)
            outState.putParcelableArrayList("movies",madapter.getitems());
        outState.putBoolean("isloading",isdataloading);
    }

    @Override
    protected void onPause() {
        // Unregistering here and registering again in onResume keeps the callback from reloading
        // while the activity is not in the foreground.
        if(monitoringConnectivity){
            final ConnectivityManager connectivityManager=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.unregisterNetworkCallback(connectivityCallback);
            monitoringConnectivity=false;
        }
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each of the three sort items stores its key, empties the adapter and loads page one in
        // the new order; search and donate open other activities, and sort_by_menu is consumed
        // with no action here.
        switch (item.getItemId()){
            case R.id.latest_menu:
                saveChoice("date_added");
                madapter.clear();
                mpresenter.firstPage("date_added");
                return true;
            case R.id.popular_menu:
                saveChoice("download_count");
                madapter.clear();
                mpresenter.firstPage("download_count");
                return true;
            case R.id.rating_menu:
                saveChoice("rating");
                madapter.clear();
                mpresenter.firstPage("rating");
                return true;
            case R.id.search_menu:
                startActivity(new Intent(this,SearchActivity.class),ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                return true;
            case R.id.sort_by_menu:
                return true;
            case R.id.donate_menu:
                startActivity(new Intent(this,DonateActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void saveChoice(String choice){
        // Private preference file that onCreate reads, so the chosen order survives a restart.
        SharedPreferences.Editor editor=getSharedPreferences(SHARED_PREFS,MODE_PRIVATE).edit();
        editor.putString(CHOICE,choice);
        editor.apply();
        // The reload when the network returns asks for this choice too.
        this.choice=choice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing);

        SharedPreferences sharedPreferences=getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);
        choice=sharedPreferences.getString(CHOICE,"date_added");

        ButterKnife.bind(this);
        movieList.setHasFixedSize(true);
        setSupportActionBar(mtoolbar);

        // setView runs before any firstPage call so the presenter can report that loading has
        // started.
        mpresenter=new ListingPresenterImpl(new ListingInteractorImpl());
        mpresenter.setView(this);

        madapter=new ListingAdapter(this);
        movieList.setAdapter(madapter);

        // The column count comes from a resource, so it can differ between configurations.
        manager=new GridLayoutManager(this,getResources().getInteger(R.integer.grid_column_count));
        movieList.setLayoutManager(manager);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Lets the adapter give some positions more than one column of the grid.
                return madapter.getItemColumnSpan(position);
            }
        });

        movieList.addOnScrollListener(new InfiniteScrollListener(manager,this) {
            @Override
            public void onloadmore() {
                // Continues in the order the presenter last received through firstPage.
                mpresenter.nextPage();
            }
        });

        // A restored non-empty list is shown at once and paging resumes; a restored empty list or
        // a fresh start loads page one in the stored order.
        if(savedInstanceState!=null){
            ArrayList<Movie> mlist=savedInstanceState.getParcelableArrayList("movies");
            if(!mlist.isEmpty()){
                // Removing the layout animation keeps restored items from animating in again.
                movieList.setLayoutAnimation(null);
                madapter.clear();
                madapter.adddata(mlist);
                movieList.setVisibility(View.VISIBLE);
                dataloading.setVisibility(View.GONE);
                isdataloading=savedInstanceState.getBoolean("isloading");
                // onDestroy cancelled the page that was loading, so it is asked for again.
                if(isdataloading)
                    mpresenter.nextPage();
            }else{
                mpresenter.firstPage(choice);
            }
        }else{
            mpresenter.firstPage(choice);
        }

    }

    @Override
    public void dataLoadingStarted() {
        // This flag is what onSaveInstanceState stores and isdataloading() reports.
        isdataloading=true;
        madapter.onLoadingStarted();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // detach drops the view and cancels the pending request, so no result reaches this
        // destroyed activity.
        mpresenter.detach();
    }

    @Override
    public void dataLoadingFailed(Throwable e) {
        isdataloading=false;
        // Checking again after a failure shows the no-connection message and starts watching the
        // network if the device went offline.
        checkConnectivity();
        madapter.onLoadingFinished();
    }

    @Override
    public void setprogressbar(int visibility) {
        dataloading.setVisibility(visibility);
    }

    @Override
    public void showMovies(List<Movie> movies) {
        // Clears the flag and the adapter's loading state before handing the new movies to the
        // adapter.
        isdataloading=false;
        madapter.onLoadingFinished();
        madapter.adddata(movies);
        movieList.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isdataloading() {
        return isdataloading;
    }
}
