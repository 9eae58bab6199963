/*
 * Gson model of the clothing-by-temperature reply: data holds a list of bands, each with
 * temperatures, an icon code, advice text and icon names.
 */
package com.valdavia.weatherlibrary.data;

import java.util.ArrayList;
import java.util.List;

/** Clothing-by-temperature answer: one Clothing page per temperature band. */
public class ClothingItem {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        /**
         * Starts as an empty list, so a reply without a clothing key yields no bands rather than
         * null.
         */
        private List<Clothing> clothing = new ArrayList<>();

        public List<Clothing> getClothing() { return clothing; }

        /**
         * Serializable, so a band can be placed in a Bundle or Intent as one value.
         */
        public static class Clothing implements java.io.Serializable {
            private int weatherIcon;
            /**
             * -100 is the missing value; fields absent from the JSON keep it, because Gson keeps
             * initializers when the class has a no-argument constructor.
             */
            private int temperature = -100, minTemperature = -100, maxTemperature = -100;
            private int sensibleTemperature = -100, temperatureChange = -100;
            private String text;
            private List<String> icons = new ArrayList<>();

            public int getWeatherIcon() { return weatherIcon; }
            public int getTemperature() { return temperature; }
            public int getMinTemperature() { return minTemperature; }
            public int getMaxTemperature() { return maxTemperature; }
            public int getSensibleTemperature() { return sensibleTemperature; }
            public int getTemperatureChange() { return temperatureChange; }
            public String getText() { return text; }
            public List<String> getIcons() { return icons; }
        }
    }
}
