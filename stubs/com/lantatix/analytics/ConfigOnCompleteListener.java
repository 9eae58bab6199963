// Stands in for com.lantatix.analytics (the maker's remote-config A/B wrapper, not served): called members only.
package com.lantatix.analytics;

public interface ConfigOnCompleteListener {
    void onComplete(boolean success);
}
