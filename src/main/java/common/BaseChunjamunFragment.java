package common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * Page of a study module's details pager: reads the page arguments (listSize, listIndex, isSearch,
 * str_find_word) and hides the arrows at the ends of the list.
 */
public class BaseChunjamunFragment extends Fragment {

    public boolean isSearch;
    public int mListIndex;
    public int mListSize;
    public String mFindStr;

    public void getIntentData() {
        Bundle args = getArguments();
        if (args == null) return;
        mListSize = args.getInt("listSize");
        mListIndex = args.getInt("listIndex");
        isSearch = args.getBoolean("isSearch");
        mFindStr = args.getString("str_find_word");
    }

    public void setArrowView(ImageView left, ImageView right) {
        left.setVisibility(mListIndex <= 0 ? View.INVISIBLE : View.VISIBLE);
        right.setVisibility(mListIndex >= mListSize - 1 ? View.INVISIBLE : View.VISIBLE);
        // each arrow sits with its word in a frame of its own: the word shows and hides with the arrow
        ((View) left.getParent()).setVisibility(left.getVisibility());
        ((View) right.getParent()).setVisibility(right.getVisibility());
    }
}
