/*
 * Fetches one page of movies from YtsApiService with Retrofit and forwards the outcome to the
 * given onFinishedListener. Only the most recently enqueued call is kept, so cancel stops that one
 * and not earlier calls still in flight.
 */
package com.ralvevan.moviemagnet.ListingActivity;

import android.support.annotation.NonNull;

import com.ralvevan.moviemagnet.POJO.Movies;
import com.ralvevan.moviemagnet.network.YtsApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ListingInteractorImpl implements ListingContract.ListingInteractor {

    private Call call;

    @Override
    public void cancel() {
        if(call!=null)
            call.cancel();
    }

    @Override
    public void fetchMovies(int page, String choice, final onFinishedListener finishedListener) {
        Call<Movies> apicall= YtsApiService.getInstance().getMovies(page,choice);
        // Retrofit on Android delivers these callbacks on the main thread, so the listener can
        // update views directly.
        apicall.enqueue(new Callback<Movies>() {
            @Override
            public void onResponse(Call<Movies> call, Response<Movies> response) {
                // Only a 200 response is a success; other codes are reported as a failure.
                if (response.code() == 200) {
                    finishedListener.onLoadSuccess(response.body());
                } else {
                    finishedListener.onLoadFailed(new HttpException(response));
                }
            }

            @Override
            public void onFailure(@NonNull Call<Movies> call, Throwable t) {
                finishedListener.onLoadFailed(t);
            }
        });
        // Stored after enqueueing, replacing any earlier call.
        this.call=apicall;
    }
}
