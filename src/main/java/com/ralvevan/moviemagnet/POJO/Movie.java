/*
 * Parcelable movie record that holds the fields read from the API together with its torrents, so a
 * whole movie can travel between activities in an Intent. The Parcel constructor and writeToParcel
 * must handle the same fields in the same order. Adding a field means changing both, or every
 * later field is read from the wrong place.
 */
package com.ralvevan.moviemagnet.POJO;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Movie implements Parcelable {
    /**
     * Field names match the response's JSON keys, which the Gson converter fills by name; renaming
     * one breaks parsing of that value.
     */
    private int id;
    private String imdb_code;
    private String title_english;
    private int year;
    private double rating;
    private int runtime;
    private List<String> genres;
    private String description_full;
    private String yt_trailer_code;
    private String language;
    private String large_cover_image;
    private ArrayList<Torrent> torrents;

    protected Movie(Parcel in) {
        id = in.readInt();
        imdb_code = in.readString();
        title_english = in.readString();
        year = in.readInt();
        rating = in.readDouble();
        runtime = in.readInt();
        // createStringArrayList returns null for a list written as null, so genres stays null
        // through a parcel round trip.
        genres = in.createStringArrayList();
        description_full = in.readString();
        yt_trailer_code = in.readString();
        language = in.readString();
        large_cover_image = in.readString();
        // Torrent.CREATOR rebuilds each entry that writeTypedList wrote, in the same order.
        torrents = in.createTypedArrayList(Torrent.CREATOR);
    }

    public static final Creator<Movie> CREATOR = new Creator<Movie>() {
        @Override
        public Movie createFromParcel(Parcel in) {
            return new Movie(in);
        }

        @Override
        public Movie[] newArray(int size) {
            return new Movie[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are carried.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(imdb_code);
        dest.writeString(title_english);
        dest.writeInt(year);
        dest.writeDouble(rating);
        dest.writeInt(runtime);
        dest.writeStringList(genres);
        dest.writeString(description_full);
        dest.writeString(yt_trailer_code);
        dest.writeString(language);
        dest.writeString(large_cover_image);
        dest.writeTypedList(torrents);
    }

    public int getId() {
        return id;
    }

    public String getImdb_code() {
        return imdb_code;
    }

    public String getTitle_english() {
        return title_english;
    }

    public int getYear() {
        return year;
    }

    public double getRating() {
        return rating;
    }

    public int getRuntime() {
        return runtime;
    }

    public List<String> getGenres() {
        return genres;
    }

    public String getDescription_full() {
        return description_full;
    }

    public String getYt_trailer_code() {
        return yt_trailer_code;
    }

    public String getLanguage() {
        return language;
    }

    public String getLarge_cover_image() {
        return large_cover_image;
    }

    public ArrayList<Torrent> getTorrents() {
        return torrents;
    }
}
