package app.data;

import com.google.gson.JsonArray;

/** Answer of the fine-dust endpoints: the station list. */
public class FineDustResponse {
    private String resultCode;
    private JsonArray stations;

    public String getResultCode() { return resultCode; }
    public JsonArray getStations() { return stations; }
}
