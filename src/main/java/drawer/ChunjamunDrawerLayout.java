/*
 * Fills the drawer with four rows: bookmark, an entry built with DrawerMenuModel(true), the
 * correct-answer list and the wrong-answer list. The last two show item counts read from the
 * BookmarkList. onMenuClick maps a row position to an action: opening bookmarks through the main
 * activity, or starting BranetoCategoryActivity with the correct or wrong category.
 */
package drawer;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.common.CommonDrawerMenu;
import com.lantatix.fineadscreensdk.common.model.DrawerMenuModel;
import com.lantatix.fineadscreensdk.model.CommonCategoryModel;
import com.lantatix.fineadscreensdk.screen.loader.braneto.activity.BranetoCategoryActivity;
import com.lantatix.fineadscreensdk.screen.loader.braneto.activity.BranetoMainActivity;

import java.util.ArrayList;

import bookmark.BookmarkList;

/**
 * Drawer of the Chinese-character main screen: bookmarks, the right / wrong answer lists (with
 * counts).
 */
public class ChunjamunDrawerLayout extends CommonDrawerMenu {

    /**
     * The values are row positions in the order addMenus adds them. Position 1 holds the
     * DrawerMenuModel(true) entry and has no constant, so a click there does nothing.
     */
    private static final int BOOKMARK = 0, CORRECT = 2, WRONG = 3;

    public ChunjamunDrawerLayout(Context context, DrawerLayout drawerLayout, View menuView, ActionBarDrawerToggle toggle, String displayMode) {
        super(context, drawerLayout, menuView, toggle, displayMode);
    }

    @Override
    protected void addMenus(ArrayList<DrawerMenuModel> menus, BookmarkList<?> list) {
        menus.add(new DrawerMenuModel(context.getString(R.string.fassdk_common_bookmark), null));
        menus.add(new DrawerMenuModel(true));
        // The counts are read once, each time addMenus runs, and are passed as the format argument
        // of the string resource. A list with 5 correct answers shows 5 in its title.
        menus.add(new DrawerMenuModel(context.getString(R.string.fassdk_common_correct_list, list.getAllDataFromCategory(BookmarkList.CATEGORY_CORRECT).size()), null));
        menus.add(new DrawerMenuModel(context.getString(R.string.fassdk_common_wrong_list, list.getAllDataFromCategory(BookmarkList.CATEGORY_WRONG).size()), null));
    }

    @Override
    protected void onMenuClick(int position) {
        // Bookmarks open only when the context is a BranetoMainActivity. From any other context a
        // click at position 0 is ignored.
        if (position == BOOKMARK && context instanceof BranetoMainActivity) {
            ((BranetoMainActivity) context).goToBookMarkActivity();
        } else if (position == CORRECT) {
            // The CommonCategoryModel pairs the bookmark category constant with the title the
            // category screen shows.
            BranetoCategoryActivity.startActivity(context, new CommonCategoryModel(BookmarkList.CATEGORY_CORRECT, context.getString(R.string.fassdk_common_correct_title)));
        } else if (position == WRONG) {
            BranetoCategoryActivity.startActivity(context, new CommonCategoryModel(BookmarkList.CATEGORY_WRONG, context.getString(R.string.fassdk_common_wrong_title)));
        }
    }
}
