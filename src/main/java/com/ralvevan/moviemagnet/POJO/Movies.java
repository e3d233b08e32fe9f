/*
 * Gson target for the list_movies response, where the movies sit under a data object.
 */
package com.ralvevan.moviemagnet.POJO;

import java.util.List;

/**
 * A list_movies response. The page's movies are null when the API sends none.
 */
public class Movies {
    /**
     * Null when the response carries no data object.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Movie> movies;

        public List<Movie> getMovies() {
            return movies;
        }
    }
}
