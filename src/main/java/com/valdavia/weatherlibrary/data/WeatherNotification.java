package com.valdavia.weatherlibrary.data;

import java.util.ArrayList;
import java.util.List;

/** The "notification" part of a detail answer: title/body with "#{location}" and substitution keys. */
public class WeatherNotification {
    private boolean defaultType;
    private int weatherStatusIcon;
    private String title;
    private String body;
    private int summaryType;
    private List<Substitution> substitutions = new ArrayList<>();

    public boolean isDefaultType() { return defaultType; }
    public int getWeatherStatusIcon() { return weatherStatusIcon; }
    public String getTitle() { return title; }
    public String getBody() { return body; }
    public int getSummaryType() { return summaryType; }
    public List<Substitution> getSubstitutions() { return substitutions; }

    /** One key of the texts and the value that replaces it. */
    public static class Substitution {
        private String type;
        private String key;
        private Value value;
        private String stringValue;

        public String getType() { return type; }
        public String getKey() { return key; }
        public Value getValue() { return value; }
        public String getStringValue() { return stringValue; }
    }

    /** A temperature in both scales. */
    public static class Value {
        private double celsius;
        private int fahrenheit;

        public double getCelsius() { return celsius; }
        public int getFahrenheit() { return fahrenheit; }
    }
}
