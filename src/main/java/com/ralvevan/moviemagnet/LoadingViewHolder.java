/*
 * Holds the loading row's progress bar so ListingAdapter can show or hide it.
 */
package com.ralvevan.moviemagnet;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

class LoadingViewHolder extends RecyclerView.ViewHolder
{
    public ProgressBar loading;
    
    public LoadingViewHolder(@NonNull View holderview)
    {
        super(holderview);
        loading = holderview.findViewById(R.id.item_progress);
    }
}
