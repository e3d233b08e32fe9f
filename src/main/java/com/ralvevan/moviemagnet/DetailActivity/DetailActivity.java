/*
 * Shows one movie passed in the launching Intent: its poster, details and summary, plus a
 * horizontal list of torrents whose taps open magnet links. onCreate binds views, wires the
 * YouTube and IMDb buttons and builds the transitions. When the movie extra is present, it also
 * sizes the circular reveal from the tapped location and calls bindposter. bindposter loads the
 * cover with Glide and feeds the color BitmapTarget reports to both the reveal and setColors,
 * which retints the toolbar, status bar, icons and text. The enter transition stays postponed
 * until the poster's first pre-draw.
 */
package com.ralvevan.moviemagnet.DetailActivity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.transition.Fade;
import android.transition.TransitionSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralvevan.moviemagnet.BitmapTarget;
import com.ralvevan.moviemagnet.ColorUtil;
import com.ralvevan.moviemagnet.POJO.Movie;
import com.ralvevan.moviemagnet.POJO.Torrent;
import com.ralvevan.moviemagnet.R;
import com.ralvevan.moviemagnet.widget.CircularReveal;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Objects;

public class DetailActivity extends AppCompatActivity implements listener
{

    /**
     * Intent extra keys, as ListingAdapter fills them: EXTRA_MOVIE holds the Parcelable Movie, and
     * LOCATION holds an int pair giving the center of the tapped poster in window pixels.
     */
    public static final String EXTRA_MOVIE = "EXTRA_MOVIE";
    public static final String LOCATION = "LOCATION";
    Movie movie;
    Button imdb_redirect_btn, trailer_redirect_btn;
    /**
     * Left compound drawables of the language, runtime and ratings labels, captured by bindViews
     * so setColors can tint them.
     */
    Drawable language_icon, runtime_icon, ratings_icon;
    int[] loc;
    /**
     * Current theme color: it starts as a fixed blue, is replaced by the poster color in
     * setColors, and colors the install dialog's buttons.
     */
    private int mcolor = Color.parseColor("#2196f3");
    /**
     * Created in initTransitions, which must run before onCreate sets its radius and position.
     */
    CircularReveal reveal;
    @BindView(R.id.detail_toolbar)
    Toolbar mtoolbar;
    @BindView(R.id.details_ctoolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.poster_detail)
    ImageView poster;
    @BindView(R.id.torrents_list)
    RecyclerView torrentsList;
    @BindView(R.id.summary_detail)
    TextView summary;
    @BindView(R.id.app_bar_layout_detail)
    AppBarLayout appbar;
    @BindView(R.id.language)
    TextView language;
    @BindView(R.id.runtime)
    TextView runtime;
    @BindView(R.id.ratings)
    TextView ratings;
    @BindView(R.id.genre)
    TextView genre;
    @BindView(R.id.background)
    FrameLayout container;

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The toolbar up arrow enabled in setupToolbar behaves like the back key, so this activity
        // simply finishes.
        if (id == android.R.id.home)
        {
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Binding must come before bindViews and setupToolbar, which read the @BindView fields.
        ButterKnife.bind(this);
        // Holds the window enter transition until the pre-draw listener in bindposter releases it,
        // so the poster is laid out before anything animates.
        postponeEnterTransition();

        trailer_redirect_btn = findViewById(R.id.trailer_btn);
        imdb_redirect_btn = findViewById(R.id.imdb_btn);

        trailer_redirect_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // The trailer link is built only once a movie has arrived, with the video code
                // appended as the v query parameter.
                if (movie != null)
                {
                    Uri uri = Uri.parse(
                        "https://www.youtube.com/watch?v=" + movie.getYt_trailer_code());
                    Intent in = new Intent(Intent.ACTION_VIEW, uri);

                    startActivity(in);
                }
            }
        });

        imdb_redirect_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the movie's IMDb title page in whichever app handles the web URI.
                Uri i = Uri.parse("https://www.imdb.com/title/" + movie.getImdb_code());
                Intent in = new Intent(Intent.ACTION_VIEW, i);
                startActivity(in);
            }
        });

        bindViews();
        initTransitions();
        setupToolbar();

        // Default value, replaced by the LOCATION extra when a movie is present.
        loc = new int[2];

        Intent in = getIntent();

        if (in.hasExtra(EXTRA_MOVIE))
        {
            movie = in.getParcelableExtra(EXTRA_MOVIE);

            // The adapter reports taps back through onTorrentClicked, because this activity is
            // registered as its listener.
            TorrentAdapter adapter = new TorrentAdapter(movie.getTorrents());
            adapter.setlistener(this);

            torrentsList.setAdapter(adapter);
            torrentsList
                .setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // loc[0] is x and loc[1] is y of the poster center. For example, on a 1080-pixel-wide
            // screen a tap at x=300 gives a horizontal leg of max(780, 300) = 780.
            loc = in.getIntArrayExtra(LOCATION);

            // Radius of complete-reveal circle = Hypotenuse from center of icon to edge of screen
            double maxRadius = Math.hypot(
                Math.max(getResources().getDisplayMetrics().widthPixels - loc[0], loc[0]),
                Math.max(loc[1], getResources().getDisplayMetrics().heightPixels));

            // The reveal starts at the tapped poster's center and grows to this rounded radius.
            reveal.setRadius(Math.round(maxRadius));
            reveal.setPosition(loc);
            bindposter();
        }
    }
    
    private void setupToolbar()
    {
        setSupportActionBar(mtoolbar);
        
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        // The title is cleared here and set to the movie title later in bindposter.
        ab.setTitle(null);
    }
    
    private void bindViews()
    {
        // Index 0 of getCompoundDrawables is the left drawable; setColors tints it later.
        language_icon = language.getCompoundDrawables()[0];
        runtime_icon = runtime.getCompoundDrawables()[0];
        ratings_icon = ratings.getCompoundDrawables()[0];
    }
    
    private void setColors(@ColorInt int color)
    {
        mcolor = color;
        
        int statusbarcolor;
        
        // The status bar gets a darker shade of the poster color than the toolbar.
        statusbarcolor = ColorUtil.darkenColor(color);
        
        collapsingToolbarLayout.setContentScrimColor(color);
        container.setBackgroundColor(color);
        mtoolbar.setBackgroundColor(color);
        
        getWindow().setStatusBarColor(statusbarcolor);
        
        // The light-status-bar flag exists only from API 23. On light colors it is added to the
        // poster's system UI flags so the status bar icons turn dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (ColorUtil.isColorLight(color))
            {
                int flags = poster.getSystemUiVisibility();
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                poster.setSystemUiVisibility(flags);
            }
        }
        
        // Secondary text is black or white at alpha 0x99, picked to contrast with the poster
        // color. The 0xDD values below give the stronger primary text.
        int iconmaintextcolor =
            ColorUtil.isColorLight(color) ? Color.parseColor("#99000000") : Color
                .parseColor("#99FFFFFF");
        
        language_icon.setColorFilter(iconmaintextcolor, PorterDuff.Mode.SRC_IN);
        runtime_icon.setColorFilter(iconmaintextcolor, PorterDuff.Mode.SRC_IN);
        ratings_icon.setColorFilter(iconmaintextcolor, PorterDuff.Mode.SRC_IN);
        
        genre.setTextColor(iconmaintextcolor);
        
        int onprimarycolor =
            ColorUtil.isColorLight(color) ? Color.parseColor("#DD000000") : Color
                .parseColor("#DDFFFFFF");
        
        imdb_redirect_btn.setTextColor(color);
        trailer_redirect_btn.setTextColor(onprimarycolor);
        
        // MULTIPLY tints the trailer button's background with the poster color, while the IMDb
        // button shows that color as its text instead.
        trailer_redirect_btn.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        
        language.setTextColor(onprimarycolor);
        runtime.setTextColor(onprimarycolor);
        ratings.setTextColor(onprimarycolor);
        
        mtoolbar.setTitleTextColor(onprimarycolor);
        mtoolbar.setSubtitleTextColor(iconmaintextcolor);
    }
    
    private void bindposter()
    {
        // DATA caches the fetched source bytes on disk. IMMEDIATE priority puts this image ahead
        // of other loads, and the white placeholder shows until it arrives.
        Glide.with(DetailActivity.this).asBitmap()
            .load(movie.getLarge_cover_image())
            .apply(new RequestOptions()
                .priority(Priority.IMMEDIATE)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(new ColorDrawable(Color.WHITE)))
            .into(new BitmapTarget(poster)
            {
                @Override
                public void setColor(int color)
                {
                    // The reveal and the screen theme share the color taken from the loaded
                    // bitmap.
                    reveal.setColor(color);
                    setColors(color);
                }
                
            });
        
        poster.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            
            @Override
            public boolean onPreDraw()
            {
                // The listener removes itself first, so the postponed transition is started only
                // once, on the first frame in which the poster is about to draw.
                poster.getViewTreeObserver().removeOnPreDrawListener(this);
                startPostponedEnterTransition();
                return true;
            }
        });
        
        getSupportActionBar().setTitle(movie.getTitle_english());
        language.setText(movie.getLanguage());
        // The year is an int, so it is converted to text for the subtitle.
        Objects.requireNonNull(getSupportActionBar()).setSubtitle(String.valueOf(movie.getYear()));
        String runtime_string = movie.getRuntime() + " minutes";
        runtime.setText(runtime_string);
        ratings.setText(String.valueOf(movie.getRating()));
        
        // Genres are joined with " | " and no trailing separator, so [Action, Drama] gives "Action
        // | Drama". A null list leaves the genre text unchanged.
        StringBuilder builder = new StringBuilder();
        if (movie.getGenres() != null)
        {
            for (int i = 0; i < movie.getGenres().size(); i++)
            {
                builder.append(movie.getGenres().get(i));
                if (i != movie.getGenres().size() - 1)
                    builder.append(" | ");
            }
            genre.setText(builder.toString());
        }
        
        summary.setText(movie.getDescription_full());
        
        TorrentAdapter adapter = new TorrentAdapter(movie.getTorrents());
        adapter.setlistener(this);
        
        torrentsList.setAdapter(adapter);
        torrentsList
            .setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }
    
    private void initTransitions()
    {
        // The reveal animates the content but skips the system bar backgrounds, which the 300 ms
        // fade covers instead.
        reveal = new CircularReveal();
        reveal.excludeTarget(android.R.id.statusBarBackground, true);
        reveal.excludeTarget(android.R.id.navigationBarBackground, true);
        
        Fade fade = new Fade();
        fade.setDuration(300);
        fade.addTarget(android.R.id.statusBarBackground);
        fade.addTarget(android.R.id.navigationBarBackground);
        
        // The shared poster moves over 350 ms with FastOutSlowIn easing, both entering and
        // returning.
        getWindow().getSharedElementEnterTransition().setDuration(350)
            .setInterpolator(new FastOutSlowInInterpolator());
        
        getWindow().getSharedElementReturnTransition().setDuration(350)
            .setInterpolator(new FastOutSlowInInterpolator());
        
        TransitionSet set = new TransitionSet();
        set.addTransition(reveal);
        set.addTransition(fade);
        // Reveal and fade run together as the window's enter and return transition. With a null
        // exit transition, nothing animates when this activity starts another.
        set.setOrdering(TransitionSet.ORDERING_TOGETHER);
        
        getWindow().setEnterTransition(set);
        getWindow().setReturnTransition(set);
        getWindow().setExitTransition(null);
    }
    
    @Override
    public void onTorrentClicked(Torrent model) throws UnsupportedEncodingException
    {
        // The magnet URI carries the info hash in xt, the URL-encoded title with the quality
        // appended directly in dn (title "Up" with quality "720p" gives "Up720p"), then two tr
        // tracker entries. URLEncoder turns spaces into '+'.
        Uri i = Uri.parse("magnet:?xt=urn:btih:" + model.getHash() + "&dn=" +
            URLEncoder.encode(movie.getTitle_english() + model.getQuality(), "UTF-8")
            + "&tr=http://track.one:1234/announce&tr=udp://track.two:80");
        Intent in = new Intent(Intent.ACTION_VIEW, i);

        PackageManager manager = getPackageManager();

        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which are the
        // ones an implicit startActivity can reach. With none, startActivity would throw, so a
        // dialog offers a store search instead.
        List<ResolveInfo> infos = manager.queryIntentActivities(in, PackageManager.MATCH_DEFAULT_ONLY);
        boolean isIntentSafe = infos.size() > 0;

        if (isIntentSafe)
            startActivity(in);
        else
        {
            // The dialog buttons use the current theme color left by setColors.
            MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title("No Application Installed")
                .content("No app found to download the selected torrent. Do you want to install a Torrent client now ?")
                .positiveText("INSTALL")
                .negativeText("CANCEL")
                .positiveColor(mcolor)
                .negativeColor(mcolor)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                    {
                        //Go to play store to search app

                        Uri i = Uri.parse("http://play.google.com/store/search?q=Torrent&c=apps");
                        Intent in = new Intent(Intent.ACTION_VIEW, i);
                        startActivity(in);
                    }
                }).build();

            dialog.show();
        }
    }
}
