package com.lantatix.lib.adhelperfs.data;

/** Settings of the ad networks the helper loads natively. */
public class AdConfig {
    public Dable dable;

    /** Dable native ads: the publisher's service id and public key. */
    public class Dable {
        public String service_id;
        public String public_key;
    }
}
