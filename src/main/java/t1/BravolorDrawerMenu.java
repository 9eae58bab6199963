/*
 * Fills the common-sense drawer with five entries and routes taps by position. The bookmark and
 * category entries call into the main activity. The correct and wrong lists open the category
 * screen filtered to that bookmark category. Their labels include the number of stored items,
 * counted from the bookmark list when the menus are added.
 */
package t1;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.common.CommonDrawerMenu;
import com.lantatix.fineadscreensdk.common.model.DrawerMenuModel;
import com.lantatix.fineadscreensdk.model.CommonCategoryModel;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.activity.BravolorCategoryActivity;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.activity.BravolorMainActivity;

import java.util.ArrayList;

import bookmark.BookmarkList;

/**
 * Drawer of the common-sense main screen: bookmarks, the category choice, the right / wrong
 * answer lists (with counts).
 */
public class BravolorDrawerMenu extends CommonDrawerMenu {

    /**
     * Positions match the order in addMenus. Index 2 is the entry built from true alone, which has
     * no click branch, so the answer lists are 3 and 4.
     */
    private static final int BOOKMARK = 0, CATEGORY = 1, CORRECT = 3, WRONG = 4;

    public BravolorDrawerMenu(Context context, DrawerLayout drawerLayout, View menuView, ActionBarDrawerToggle toggle, String displayMode) {
        super(context, drawerLayout, menuView, toggle, displayMode);
    }

    @Override
    protected void addMenus(ArrayList<DrawerMenuModel> menus, BookmarkList<?> list) {
        menus.add(new DrawerMenuModel(context.getString(R.string.fassdk_common_bookmark), null));
        menus.add(new DrawerMenuModel(context.getString(R.string.fassdk_bravolor_firstscreen_setting), null));
        menus.add(new DrawerMenuModel(true));
        // Counts are read once here, so the labels show the totals at the time the menus are
        // built.
        menus.add(new DrawerMenuModel(context.getString(R.string.fassdk_common_correct_list, list.getAllDataFromCategory(BookmarkList.CATEGORY_CORRECT).size()), null));
        menus.add(new DrawerMenuModel(context.getString(R.string.fassdk_common_wrong_list, list.getAllDataFromCategory(BookmarkList.CATEGORY_WRONG).size()), null));
    }

    @Override
    protected void onMenuClick(int position) {
        // The first two entries act only when the drawer's context is the main activity; from any
        // other context a tap on them does nothing.
        if (position == BOOKMARK && context instanceof BravolorMainActivity) {
            ((BravolorMainActivity) context).goToBookMarkActivity();
        } else if (position == CATEGORY && context instanceof BravolorMainActivity) {
            ((BravolorMainActivity) context).onClickCategorySetting();
        } else if (position == CORRECT) {
            BravolorCategoryActivity.startActivity(context, new CommonCategoryModel(BookmarkList.CATEGORY_CORRECT, context.getString(R.string.fassdk_common_correct_title)));
        } else if (position == WRONG) {
            BravolorCategoryActivity.startActivity(context, new CommonCategoryModel(BookmarkList.CATEGORY_WRONG, context.getString(R.string.fassdk_common_wrong_title)));
        }
    }
}
