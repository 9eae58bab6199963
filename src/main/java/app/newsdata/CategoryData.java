package app.newsdata;

/**
 * One news category of the one-line news, and whether the user shows it.
 */
public class CategoryData {
    private final String categoryId;
    private final String categoryName;
    private final boolean enable;

    public CategoryData(String categoryId, String categoryName, boolean enable) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.enable = enable;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public boolean isEnable() {
        return enable;
    }
}
