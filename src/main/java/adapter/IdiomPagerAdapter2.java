/*
 * Supplies one idiom detail fragment per page, built from the entry at that position together with
 * the page count, highlight word and search flag that every page shares. The page count comes from
 * the constructor rather than from the list. The superclass is given
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the page on screen is resumed.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lantatix.fineadscreensdk.model.IdiomModel;

import java.util.ArrayList;

import idiom.ui.IdiomDetailFragment;

/**
 * Pages of the idiom details screen: the list entries by position, or (from search) the given
 * idioms with the searched word highlighted.
 */
public class IdiomPagerAdapter2 extends FragmentStatePagerAdapter {

    private final ArrayList<IdiomModel> list;
    /**
     * Page count that getCount reports; it is not checked against list.size().
     */
    private final int size;
    private final String findStr;
    private final boolean isSearch;

    public IdiomPagerAdapter2(FragmentManager fm, ArrayList<IdiomModel> list, int size, boolean isSearch) {
        this(fm, list, size, null, isSearch);
    }

    public IdiomPagerAdapter2(FragmentManager fm, ArrayList<IdiomModel> list, int size, String findStr, boolean isSearch) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.list = list;
        this.size = size;
        this.findStr = findStr;
        this.isSearch = isSearch;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A null list, or a position at or past the list's end, gives a null model instead of an
        // exception. For example, a list of 3 with size 5 gives null for positions 3 and 4.
        IdiomModel model = list != null && position < list.size() ? list.get(position) : null;
        return IdiomDetailFragment.newInstance(model, size, position, findStr, isSearch);
    }

    @Override
    public int getCount() {
        return size;
    }
}
