/*
 * Builds one BranetoDetailFragment per page, passing it the entry, page count, position, search
 * word and search flag.
 */
package l1;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lantatix.fineadscreensdk.model.BranetoModel;

import java.util.ArrayList;

import braneto.fragment.BranetoDetailFragment;

/**
 * Pages of the Chinese-character details screen: the list entries by position, or (from search)
 * the given characters with the searched word highlighted.
 */
public class BranetoDetailPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<BranetoModel> list;
    private final int size;
    private final String findStr;
    private final boolean isSearch;

    public BranetoDetailPagerAdapter(FragmentManager fm, ArrayList<BranetoModel> list, int size, boolean isSearch) {
        // Without a search word, findStr is null.
        this(fm, list, size, null, isSearch);
    }

    public BranetoDetailPagerAdapter(FragmentManager fm, ArrayList<BranetoModel> list, int size, String findStr, boolean isSearch) {
        // Only the page on screen is resumed; the others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.list = list;
        this.size = size;
        this.findStr = findStr;
        this.isSearch = isSearch;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The page count comes from size, not the list, so a position past the list's end, or a
        // null list, passes a null model to the fragment.
        BranetoModel model = list != null && position < list.size() ? list.get(position) : null;
        return BranetoDetailFragment.newInstance(model, size, position, findStr, isSearch);
    }

    @Override
    public int getCount() {
        return size;
    }
}
