/*
 * Builds the Retrofit client that BufferedEventSender uses to post event batches. Batches are
 * serialized as JSON arrays by Gson, and responses come back as RxJava 2 Observables.
 */
package com.draledor.hws.eventtracker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;

import java.util.List;

import model.Event;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class NetworkService {
    private Gson createGson() {
        return new GsonBuilder().create();
    }

    /**
     * Each call builds a new OkHttpClient and a new Retrofit instance. Retrofit rejects a base URL
     * that has path segments unless it ends in a slash.
     */
    public NetworkServiceInterface createService(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createHttpClient())
                .build()
                .create(NetworkServiceInterface.class);
    }

    public OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        return builder.build();
    }

    /**
     * Because the result is wrapped in Response, HTTP error codes arrive through onNext; only
     * transport failures reach onError.
     */
    interface NetworkServiceInterface {
        @POST
        Observable<Response<ResponseBody>> sendEvents(@Url String url, @Body List<Event> request);
    }
}
