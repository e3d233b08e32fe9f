/*
 * Caches a movie card's title, year, poster and color area, so ListingAdapter can fill and recolor
 * them without repeated view lookups.
 */
package com.ralvevan.moviemagnet;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevan.moviemagnet.widget.SixteenNineLinearLayout;

class MovieViewHolder extends RecyclerView.ViewHolder
{
    public TextView Title;
    public TextView Year;
    public SixteenNineLinearLayout poster;
    /**
     * The background behind the title and year, recolored to match the poster.
     */
    LinearLayout colorContainer;
    
    public MovieViewHolder(@NonNull View holderview)
    {
        super(holderview);
        Title = holderview.findViewById(R.id.movie_item_title);
        Year = holderview.findViewById(R.id.movie_item_year);
        poster = holderview.findViewById(R.id.movie_image);
        colorContainer = holderview.findViewById(R.id.color_container);
    }
}
