/*
 * Feeds a ViewPager with one detail fragment per page, size pages in all. Each page gets the entry
 * at its position, the page count, the position, the search word and the search flag; the
 * four-argument constructor passes a null search word.
 */
package pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lantatix.fineadscreensdk.model.BravolorModel;

import java.util.ArrayList;

import app.bravolor.BravolorDetailFragment;

/**
 * Pages of the common-sense details screen: the list entries by position, or (from search) the
 * given entries with the searched word highlighted.
 */
public class CommonsenseDetailsPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<BravolorModel> list;
    private final int size;
    private final String findStr;
    private final boolean isSearch;

    public CommonsenseDetailsPagerAdapter(FragmentManager fm, ArrayList<BravolorModel> list, int size, boolean isSearch) {
        this(fm, list, size, null, isSearch);
    }

    public CommonsenseDetailsPagerAdapter(FragmentManager fm, ArrayList<BravolorModel> list, int size, String findStr, boolean isSearch) {
        // With this behaviour only the shown page's fragment is resumed; the pages beside it stop
        // at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.list = list;
        this.size = size;
        this.findStr = findStr;
        this.isSearch = isSearch;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A null list, or a position at or past the list's end, gives the fragment a null entry,
        // since size can exceed the list's length.
        BravolorModel model = list != null && position < list.size() ? list.get(position) : null;
        return BravolorDetailFragment.newInstance(model, size, position, findStr, isSearch);
    }

    @Override
    public int getCount() {
        // The page count is the size given, not the list's length.
        return size;
    }
}
