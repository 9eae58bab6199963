/*
 * Builds the first settings page from three categories in a fixed order: header, main, normal. The
 * header and normal rows come from the screen configurator, which is fetched on first use and
 * cached. The main rows are built here, with this fragment as their handler. When the full version
 * is bought, the configurator's callback rebuilds the header category. update() rewrites the
 * contents row's count after the category choice is saved.
 */
package settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.lantatix.fineadscreensdk.api.FineScreenConfigurator;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.util.LogUtil;

import java.util.ArrayList;

import app.lockscreen.settings.SettingItem;

/**
 * First settings page: the configurator's header items (purchase), the links to the other pages
 * and the lock-screen actions, then the configurator's normal items (rate, opinion, share).
 */
public class SettingMainFragment extends SwitchSettingFragment {
    /**
     * Category ids go to createMainView and come back into getCategoryItems; the list order in
     * onCreateView sets the order on screen.
     */
    private static final int CATEGORY_HEADER = 0;
    private static final int CATEGORY_MAIN = 1;
    private static final int CATEGORY_NORMAL = 2;
    private FineScreenConfigurator configurator;

    /**
     * A null configurator is not cached, so each later call tries again. The purchase callback is
     * registered only on the call that first gets a non-null configurator.
     */
    private FineScreenConfigurator getConfigurator() {
        if (configurator == null) {
            configurator = FineScreenConfigurator.getConfigurator(getActivity());
            if (configurator != null) {
                // the purchase row goes away once the full version is bought
                configurator.setOnFullversionCallback(new FineScreenConfigurator.FullversionCallback() {
                    @Override
                    public void onPurchase() {
                        refreshCategory(CATEGORY_HEADER);
                    }
                });
            }
        }
        return configurator;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and reused when the fragment's view is created again, so the
        // categories are not rebuilt each time.
        if (rootView == null) {
            ArrayList<Integer> categories = new ArrayList<>();
            categories.add(CATEGORY_HEADER);
            categories.add(CATEGORY_MAIN);
            categories.add(CATEGORY_NORMAL);
            rootView = createMainView(categories);
        }
        return rootView;
    }

    @Override
    protected ArrayList<SettingItem> getCategoryItems(int category) {
        try {
            if (category == CATEGORY_HEADER) {
                // Header and normal rows are null when no configurator is available. Any exception
                // while building rows is logged and also yields null.
                return getConfigurator() == null ? null : convertSettingItems(getConfigurator().getHeaderSettingItem());
            } else if (category == CATEGORY_NORMAL) {
                return getConfigurator() == null ? null : convertSettingItems(getConfigurator().getNormalSettingItem());
            }
            // Every other category id falls through to these seven main rows. The contents row
            // starts with the selected-category count, the same value update() later writes into
            // it.
            ArrayList<SettingItem> items = new ArrayList<>();
            items.add(new SettingItem(ITEM_CONTENTS, str("fassdk_screen_contents_setting"), null, getSelectedCount(), 0, true, this));
            items.add(new SettingItem(ITEM_CONTENTS_SETTING, str("fassdk_setting_contents"), null, null, 0, true, this));
            items.add(new SettingItem(ITEM_THEME, str("fassdk_screen_menu_theme"), null, null, 0, true, this));
            items.add(new SettingItem(ITEM_VIEW_SCREEN, str("fassdk_setting_view_screen"), null, null, 0, true, this));
            items.add(new SettingItem(ITEM_CONTENTS_DISPLAY, str("fassdk_setting_display"), null, null, 0, true, this));
            items.add(new SettingItem(ITEM_CONTENTS_LOCK, str("fassdk_setting_lock"), null, null, 0, true, this));
            items.add(new SettingItem(ITEM_CONTENTS_CONVENIENCE, str("fassdk_setting_convenience"), null, null, 0, true, this));
            return items;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return null;
    }

    private String getSelectedCount() {
        // Counts the chosen content categories; for example, three chosen give the text 3.
        return String.valueOf(ConfigManager.getInstance(getContext()).getSelectedContentsCategory().size());
    }

    @Override
    public void update() {
        // the number of chosen categories, after the category dialog saved
        if (findItemHolder(ITEM_CONTENTS) != null) {
            setTextIfNotEmpty(findItemHolder(ITEM_CONTENTS).tv_otpion, getSelectedCount());
        }
    }

    @Override
    public void setHeaderView(View header) {
        setHeaderTitle(header, str("fassdk_setting_title"));
    }
}
