/*
 * Holds the four text views of one torrent row, found once when the holder is created so
 * TorrentAdapter can refill them on every bind without searching the row again.
 */
package com.ralvevan.moviemagnet.DetailActivity;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvevan.moviemagnet.R;

class TorrentViewHolder extends RecyclerView.ViewHolder {
    public TextView seeds;
    public TextView peers;
    public TextView size;
    public TextView quality;

    public TorrentViewHolder(@NonNull View itemView) {
        super(itemView);

        quality=itemView.findViewById(R.id.quality_torrent_item);
        seeds=itemView.findViewById(R.id.seeds_torrent_item);
        peers=itemView.findViewById(R.id.peers_torrent_item);
        size=itemView.findViewById(R.id.size_torrent_item);
    }
}
