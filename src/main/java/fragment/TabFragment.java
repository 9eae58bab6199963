package fragment;

import androidx.fragment.app.Fragment;

/**
 * A page of the theme screens. The host activity calls onThemeDataChanged when its theme lists
 * were reloaded.
 */
public class TabFragment extends Fragment {
    public void onThemeDataChanged() {
    }
}
