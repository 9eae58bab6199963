package app.newslistener;

import java.util.ArrayList;

import app.newsdata.CategoryData;

public interface OnCategoryListener {
    /** Called on the main thread. */
    void onCategory(ArrayList<CategoryData> list);
}
