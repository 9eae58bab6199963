package app.model;

/** A bookmarked lifestyle index and its place in the bookmark list. */
public class FavoriteIndex {
    private final int sortNo;
    private final String indexId;

    public FavoriteIndex(int sortNo, String indexId) {
        this.sortNo = sortNo;
        this.indexId = indexId;
    }

    public int getSortNo() { return sortNo; }
    public String getIndexId() { return indexId; }
}
