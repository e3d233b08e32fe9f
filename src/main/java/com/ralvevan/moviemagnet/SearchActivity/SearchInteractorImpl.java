/*
 * Fetches one page of search results through the shared YtsApiService instance and reports either
 * the parsed Movies or an error to the given listener. Only the latest call is kept, so cancel
 * stops that one.
 */
package com.ralvevan.moviemagnet.SearchActivity;

import com.ralvevan.moviemagnet.POJO.Movies;
import com.ralvevan.moviemagnet.network.YtsApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SearchInteractorImpl implements SearchContract.SearchInteractor {

    /**
     * Replaced on every fetch; earlier calls keep running and can still answer.
     */
    private Call call;

    @Override
    public void fetchresults(int page,String query, String quality, String sort_by, String genre,int rating,
                             final onFinishedListener listener) {
        call = YtsApiService.getInstance().getMovies(page,query,quality,sort_by,genre,rating);
        call.enqueue(new Callback<Movies>() {
            @Override
            public void onResponse(Call<Movies> call, Response<Movies> response) {
                // Only a 200 response is passed on; other codes are reported as a failure.
                if(response.code()==200) {
                    listener.onFinishedLoading(response.body());
                } else {
                    listener.onLoadingFailed(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<Movies> call, Throwable t) {
                // Network errors arrive here, and so does a call that was cancelled.
                listener.onLoadingFailed(t);
            }
        });
    }

    @Override
    public void cancel() {
        if(call !=null) {call.cancel();}
    }
}
