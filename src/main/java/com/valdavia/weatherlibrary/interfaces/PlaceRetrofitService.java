package com.valdavia.weatherlibrary.interfaces;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** Reverse geocoder (vworld form): point "lng,lat" -> {response:{status, result:[{structure:{level1, level2}}]}}. */
public interface PlaceRetrofitService {
    @GET("address?service=address&request=getAddress&type=both&format=json")
    Call<JsonObject> getGeocoderAddress(@Query("point") String point);

    /** Place search by name: {places:[{name, address, lat, lng, timezone}]}. */
    @GET("search")
    Call<JsonObject> searchPlace(@Query("query") String query);
}
