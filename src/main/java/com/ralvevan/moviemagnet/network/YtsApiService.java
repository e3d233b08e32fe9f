/*
 * Retrofit interface for listing movies, with one shared client that is built lazily. The short
 * getMovies browses in a sort order; the long one adds search text, quality, genre and minimum
 * rating. Both return a Call that the caller runs, and each response is parsed into Movies by
 * Gson.
 */
package com.ralvevan.moviemagnet.network;

import android.os.Handler;
import android.os.Looper;

import com.ralvevan.moviemagnet.POJO.Movies;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The movie API's list_movies endpoint. Its base URL is the system property yts.base_url, the real
 * API's address when unset.
 */
public interface YtsApiService {

    @GET("list_movies.json")
    Call<Movies> getMovies(@Query("page") int page, @Query("sort_by") String sort_by);

    @GET("list_movies.json")
    Call<Movies> getMovies(@Query("page") int page, @Query("query_term") String query_term,
                           @Query("quality") String quality, @Query("sort_by") String sort_by,
                           @Query("genre") String genre, @Query("minimum_rating") int minimum_rating);

    /**
     * Holder is initialised on the first call, so yts.base_url is read once at that moment; later
     * changes to the property have no effect.
     */
    static YtsApiService getInstance() {
        return Holder.INSTANCE;
    }

    class Holder {
        private static final YtsApiService INSTANCE = new Retrofit.Builder()
                .baseUrl(System.getProperty("yts.base_url", "https://yts.mx/api/v2/"))
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks run on the main thread, where the presenters touch their views.
                .callbackExecutor(new Executor() {
                    private final Handler handler = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        // Because callbacks are posted to the main looper, they run only when that
                        // looper processes its queue.
                        handler.post(command);
                    }
                })
                .build()
                .create(YtsApiService.class);
    }
}
