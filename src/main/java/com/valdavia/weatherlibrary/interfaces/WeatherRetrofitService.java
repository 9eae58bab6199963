/*
 * Retrofit endpoints of the weather server. The POST calls take a JSON body built by the caller,
 * and the result types are either typed models or raw JsonObject.
 */
package com.valdavia.weatherlibrary.interfaces;

import app.data.FineDustResponse;
import app.model.WeatherData;
import app.model.WeatherData2;
import com.google.gson.JsonObject;
import model.PastWeatherResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/** Endpoints of the weather server (ServiceClient's base URL). */
public interface WeatherRetrofitService {
    @POST("weather/screen")
    Call<WeatherData> getScreenWeatherForecastGlobal(@Body JsonObject body);

    @POST("weather/detail")
    Call<WeatherData2> getDetailWeatherForecastGlobal(@Body JsonObject body);

    @GET("dust/country")
    Call<FineDustResponse> getFineDustCountry();

    @POST("dust/near")
    Call<FineDustResponse> getFineDust(@Body JsonObject body);

    /**
     * Raw JSON; the caller parses it.
     */
    @GET("airflow")
    Call<JsonObject> getAirflow();

    @POST("indices/all")
    Call<JsonObject> getIndicesAllGlobal(@Body JsonObject body);

    @POST("weather/past")
    Call<PastWeatherResponse> getPastWeather(@Body JsonObject body);

    /**
     * Takes lat, lng, langCode and countryCode from ClothingByTempActivity, which parses the raw
     * reply into ClothingItem itself.
     */
    @POST("clothing")
    Call<JsonObject> getClothing(@Body JsonObject body);
}
