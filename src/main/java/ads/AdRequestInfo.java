/*
 * Holds the identifiers and optional details of an ad request as values fixed at construction,
 * with getters and no setters.
 */
package ads;

public class AdRequestInfo {

    private String placementId;
    private String queryId;
    private String adString;
    private String adUnitId;
    /**
     * Boxed so it can hold null, which the two-argument constructor leaves it as.
     */
    private Integer videoLengthMs;

    public AdRequestInfo(String placementId, String queryId) {
        // The ad unit id, ad string and video length all stay null.
        this(placementId, queryId, null, null, null);
    }

    public String getAdString() {
        return adString;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getQueryId() {
        return queryId;
    }

    public Integer getVideoLengthMs() {
        return videoLengthMs;
    }

    /**
     * Note the argument order: the ad unit id comes before the ad string.
     */
    public AdRequestInfo(String placementId, String queryId, String adUnitId, String adString, Integer videoLengthMs) {
        this.placementId = placementId;
        this.queryId = queryId;
        this.adUnitId = adUnitId;
        this.adString = adString;
        this.videoLengthMs = videoLengthMs;
    }

}
