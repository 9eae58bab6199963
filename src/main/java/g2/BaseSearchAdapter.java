package g2;

import android.content.Context;

import java.util.List;

import adapter.ClickableAdapter;

/**
 * Search-result adapter base: the list plus the searched word the rows highlight.
 */
public abstract class BaseSearchAdapter<T> extends ClickableAdapter<T> {

    public interface OnItemClickListener extends ClickableAdapter.ItemClickListener {
    }

    protected String mFindStr;

    protected BaseSearchAdapter(Context context, List<T> list, String findStr) {
        super(context, list);
        mFindStr = findStr;
    }

    public void setFindStr(String findStr) {
        mFindStr = findStr;
    }
}
