package com.lantatix.fineadscreensdk.data;

import com.google.gson.Gson;

/** Data whose text form is its JSON, so that it can be stored and read back with Gson. */
public class GSONData {
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
