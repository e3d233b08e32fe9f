/*
 * Binds a list of Torrent objects to rows inflated from torrent_item, filling the size, seeds,
 * peers and quality views that each TorrentViewHolder looked up once. A tap on a row hands that
 * row's Torrent to the one listener set through setlistener, so the listener should be set before
 * rows can be tapped. An UnsupportedEncodingException thrown by the listener is only logged and
 * the tap otherwise does nothing.
 */
package com.ralvevan.moviemagnet.DetailActivity;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvevan.moviemagnet.POJO.Torrent;
import com.ralvevan.moviemagnet.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class TorrentAdapter extends RecyclerView.Adapter<TorrentViewHolder> {
    private listener mlistener;

    ArrayList<Torrent> items;

    public TorrentAdapter(ArrayList<Torrent>items){
        this.items=items;
    }

    @NonNull
    @Override
    public TorrentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself, while parent still
        // supplies the layout params for the inflated root.
        return new TorrentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.torrent_item,parent,false));
    }

    public void setlistener(listener mlistener){
        this.mlistener=mlistener;
    }

    @Override
    public void onBindViewHolder(@NonNull TorrentViewHolder holder, final int position) {
        holder.size.setText(items.get(position).getSize());
        holder.seeds.setText(String.valueOf(items.get(position).getSeeds()));
        holder.peers.setText(String.valueOf(items.get(position).getPeers()));
        holder.quality.setText(items.get(position).getQuality());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The position captured when the row was bound picks the torrent, so items
                    // should not change order or size without the adapter being notified and rows
                    // rebound.
                    mlistener.onTorrentClicked(items.get(position));
                } catch (UnsupportedEncodingException e) {
                    Log.d("EXCEPTION", e.getMessage());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
