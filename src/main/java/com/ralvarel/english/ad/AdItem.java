/*
 * One ad entry, parsed by Gson from the server config's ads array.
 */
package com.ralvarel.english.ad;

import java.io.Serializable;

public class AdItem implements Serializable {

    public int id = 0;
    public String title = null;
    public int enable;
    public int adType = 0; // AD 타입 - 0: banner, 1:우선배너

    public String image = null;
    public String url = null;
    public String imagesize;
}
