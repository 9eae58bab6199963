/* Stand-in for the cyratra content SDK internals (not served): only the members the project calls; no network. */
package com.cyratra.android;

public class TBLPublisherInfo {
    private final String publisherName;
    public TBLPublisherInfo(String publisherName) { this.publisherName = publisherName; }
    public String getPublisherName() { return publisherName; }
}
