/*
 * Feeds a RecyclerView grid of movie cards and, while a page is loading, one extra loading row
 * after them. Positions below items.size() are movies, and the position just past them is the
 * loader; getItemCount, getItemViewType, getItemId and getItemColumnSpan all follow that split.
 * Each card loads its cover with Glide and recolors its text area from the color BitmapTarget
 * reports. Tapping a card starts DetailActivity with the movie and the poster's center for its
 * reveal. Callers append pages with adddata and bracket loads with onLoadingStarted and
 * onLoadingFinished.
 */
package com.ralvevan.moviemagnet;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ralvevan.moviemagnet.DetailActivity.DetailActivity;
import com.ralvevan.moviemagnet.POJO.Movie;

import java.util.ArrayList;
import java.util.List;

public class ListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private static final int VIEW_MOVIE = 1;
    private static final int VIEW_LOADING = 0;
    private ArrayList<Movie> items;
    private AppCompatActivity mactivity;
    /**
     * The color a card falls back to when its image load is cleared.
     */
    private int defaultColor;
    private int primary_dark;
    private int primary_light;
    private int secondary_dark;
    private int secondary_light;
    private int placeholderColor;
    /**
     * One shared ColorDrawable serves as the placeholder for every card.
     */
    private ColorDrawable colorDrawable;
    private boolean isloading = false;
    
    public ListingAdapter(AppCompatActivity activity)
    {
        this.mactivity = activity;
        this.placeholderColor = Color.parseColor("#1a1a1a");
        this.colorDrawable = new ColorDrawable(this.placeholderColor);
        this.defaultColor = Color.parseColor("#212121");
        // Stable ids let RecyclerView keep views matched to movies across notifyDataSetChanged;
        // the ids come from getItemId.
        this.setHasStableIds(true);
        this.items = new ArrayList<>();
        this.primary_dark = Color.parseColor("#DD000000");
        this.primary_light = Color.parseColor("#DDFFFFFF");
        this.secondary_dark = Color.parseColor("#99000000");
        this.secondary_light = Color.parseColor("#99FFFFFF");
    }

    @Override
    public int getItemViewType(int position)
    {
        // With 20 movies, positions 0 to 19 are movies and 20 is the loader. An empty list makes
        // every position a loader.
        if (position < this.items.size() && this.items.size() > 0)
            return VIEW_MOVIE;
        else
            return VIEW_LOADING;
    }
    
    @Override
    public long getItemId(int position)
    {
        // The loading row gets id -1, and each movie gets its own id from the Movie.
        return this.getItemViewType(position) == VIEW_LOADING ? -1 : this.items.get(position).getId();
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        if (viewType == VIEW_MOVIE)
        {
            View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.listing_item, parent, false);
            final MovieViewHolder holder = new MovieViewHolder(view);
            
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Pair<View, String> pair = Pair.create(holder.poster, mactivity.
                        getResources().getString(R.string.poster_transition));
                    
                    ActivityOptions activityOptions =
                        ActivityOptions.makeSceneTransitionAnimation(mactivity, pair);
                    Intent intent = new Intent(mactivity, DetailActivity.class);
                    // getAdapterPosition is read at click time rather than bind time, so the movie
                    // sent matches the card even after items shift.
                    intent.putExtra(DetailActivity.EXTRA_MOVIE, items.get(holder.getAdapterPosition()));
    
                    // The poster's top-left window coordinates plus half its size give its center.
                    // For example, a 300×450 poster at (60, 200) yields (210, 425).
                    int[] Loc = new int[2];
                    holder.poster.getLocationInWindow(Loc);
                    Loc[0] += holder.poster.getWidth() / 2;
                    Loc[1] += holder.poster.getHeight() / 2;
                    intent.putExtra(DetailActivity.LOCATION, Loc);
                    mactivity.startActivity(intent, activityOptions.toBundle());
                }
            });
            
            return holder;
        }
        else
            return new LoadingViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_item, parent,
                    false));
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // The view type is checked against the holder's current adapter position, and pos is
        // captured for the Glide callbacks below.
        if (this.getItemViewType(holder.getAdapterPosition()) == VIEW_MOVIE)
        {
            final int pos = holder.getAdapterPosition();

            final MovieViewHolder movieViewHolder = ((MovieViewHolder) holder);
            movieViewHolder.Title.setText(items.get(pos).getTitle_english());
            movieViewHolder.Year.setText(String.valueOf(items.get(pos).getYear()));

            Glide.with(movieViewHolder.itemView.getContext()).asBitmap()
                .load(items.get(pos).getLarge_cover_image())
                .apply(new RequestOptions()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(this.colorDrawable)
                    .priority(Priority.HIGH))
                .transition(BitmapTransitionOptions.withCrossFade())
                .into(new BitmapTarget(movieViewHolder.poster)
                {
                    @Override
                    public void onLoadCleared(Drawable placeholder)
                    {
                        // When Glide clears the load, the card goes back to the default dark
                        // color.
                        super.onLoadCleared(placeholder);
                        setColors(movieViewHolder, defaultColor, pos);
                    }
            
                    @Override
                    public void setColor(int color)
                    {
                        setColors(movieViewHolder, color, pos);
                    }
                });
        }
        else
            ((LoadingViewHolder) holder).loading.setVisibility(((holder.getAdapterPosition()>0 && items.size()>0 && isloading) ? View.VISIBLE : View.INVISIBLE));
    }
    
    public int getItemColumnSpan(int position)
    {
        // The loader spans the full grid width given by the grid_column_count resource, while each
        // movie takes one column.
        return this.getItemViewType(position) == VIEW_LOADING ? this.mactivity
            .getResources().getInteger(R.integer.grid_column_count) : 1;
    }
    
    private void setColors(MovieViewHolder vh, @ColorInt int color, int pos)
    {
        vh.colorContainer.setBackgroundColor(color);
        // Light backgrounds get black text and dark ones white, at 0xDD alpha for the title and
        // 0x99 for the year.
        boolean islight = ColorUtil.isColorLight(color);
        vh.Title.setTextColor(islight ? this.primary_dark : this.primary_light);
        vh.Year.setTextColor(islight ? this.secondary_dark : this.secondary_light);
    }
    
    @Override
    public int getItemCount()
    {
        // Adds one extra row while loading, so 20 movies give 21.
        return this.items.size() + (isloading ? 1 : 0);
    }
    
    /**
     * Counts movies only, without the loading row.
     */
    public int getDataItemCount()
    {
        return this.items.size();
    }
    
    private int getProgressBarPosition()
    {
        return isloading ? getItemCount() - 1 : -1;
    }
    
    public void adddata(List<Movie> data)
    {
        this.items.addAll(data);
        this.notifyDataSetChanged();
    }

    public void clear()
    {
        this.items.clear();
        this.notifyDataSetChanged();
    }
    
    public void onLoadingStarted()
    {
        if (this.isloading)
            return;
        this.isloading = true;
        // The flag is set first so that getProgressBarPosition returns the new last slot, which is
        // items.size().
        this.notifyItemInserted(getProgressBarPosition());
    }
    

    public void onLoadingFinished()
    {
        if (!this.isloading)
            return;
        // The position is read before the flag is cleared, since getProgressBarPosition returns -1
        // once isloading is false.
        int position = getProgressBarPosition();
        this.isloading = false;
        this.notifyItemRemoved(position);
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public ArrayList<Movie> getitems(){
        return this.items;
    }

}
