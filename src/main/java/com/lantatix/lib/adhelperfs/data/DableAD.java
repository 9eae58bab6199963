package com.lantatix.lib.adhelperfs.data;

/** One Dable native ad as the loader hands it over (tag of the loaded view; serialised with Gson). */
public class DableAD {
    public String title;
    public String description;
    public String image_url;
    public String landing_url;
    public String sponsor;
}
