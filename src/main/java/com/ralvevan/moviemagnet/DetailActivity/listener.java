/*
 * Callback that TorrentAdapter calls with the tapped Torrent; an implementation may throw
 * UnsupportedEncodingException, which the adapter logs.
 */
package com.ralvevan.moviemagnet.DetailActivity;

import com.ralvevan.moviemagnet.POJO.Torrent;

import java.io.UnsupportedEncodingException;

interface listener {
    void onTorrentClicked(Torrent torrent) throws UnsupportedEncodingException;
}
