/*
 * Plain data holder for one cast member: name, character played, image URL and code.
 */
package com.ralvevan.moviemagnet.POJO;

public class Cast {
    public String name;
    public String character_name;
    public String url_small_image;
    public int imdb_code;
}
