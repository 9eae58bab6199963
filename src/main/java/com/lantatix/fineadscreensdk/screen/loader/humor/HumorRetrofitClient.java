/*
 * Holds one eagerly created Retrofit instance with a Gson converter and exposes a single service,
 * whose only call fetches a JsonObject from a URL given on each request.
 */
package com.lantatix.fineadscreensdk.screen.loader.humor;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

public class HumorRetrofitClient {
    private final Retrofit retrofit;
    private final HumorRetrofitService service;
    private static final HumorRetrofitClient instance = new HumorRetrofitClient();

    public static HumorRetrofitClient getInstance(){
        return instance;
    }

    private HumorRetrofitClient(){
        retrofit = new Retrofit.Builder()
                .baseUrl("https://localhost/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        service = retrofit.create(HumorRetrofitService.class);
    }

    public HumorRetrofitService getService(){
        return service;
    }

    public interface HumorRetrofitService{
        @GET
        Call<JsonObject> getHumorRepositories(@Url String url);
    }
}
