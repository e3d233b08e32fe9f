/*
 * Parcelable description of one download of a movie, parcelled inside Movie through writeTypedList
 * and CREATOR.
 */
package com.ralvevan.moviemagnet.POJO;

import android.os.Parcel;
import android.os.Parcelable;

public class Torrent implements Parcelable {
    private String hash;
    private String quality;
    /**
     * Kept as text, so a value such as 3.8 GB passes through unparsed.
     */
    private String size;
    private int seeds;
    private int peers;

    /**
     * Reads in exactly the order writeToParcel writes, which is three strings and then two ints;
     * any change to one side must be matched on the other.
     */
    protected Torrent(Parcel in) {
        hash = in.readString();
        quality = in.readString();
        size = in.readString();
        seeds = in.readInt();
        peers = in.readInt();
    }

    public static final Creator<Torrent> CREATOR = new Creator<Torrent>() {
        @Override
        public Torrent createFromParcel(Parcel in) {
            return new Torrent(in);
        }

        @Override
        public Torrent[] newArray(int size) {
            return new Torrent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hash);
        dest.writeString(quality);
        dest.writeString(size);
        dest.writeInt(seeds);
        dest.writeInt(peers);
    }

    public String getHash() {
        return hash;
    }

    public String getQuality() {
        return quality;
    }

    public String getSize() {
        return size;
    }

    public int getSeeds() {
        return seeds;
    }

    public int getPeers() {
        return peers;
    }
}
