/*
 * Callback with a single no-argument method for reporting an ad click.
 */
package com.ralvarel.english.ad;

public interface AdClickListener {
    public void onADClick();
}
