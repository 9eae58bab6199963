/*
 * The constructor builds a row adapter over a shared menu list and, if menuView is a ListView,
 * attaches it with a click handler; it also listens for the drawer opening. refreshStudySize
 * clears the list, lets the subclass's addMenus refill it, notifies the adapter and remembers the
 * study list, so that each later opening repeats the rebuild. Subclasses receive taps by position
 * through onMenuClick and read rows back with getMenu.
 */
package com.lantatix.fineadscreensdk.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.common.model.DrawerMenuModel;

import java.util.ArrayList;

import bookmark.BookmarkList;

/**
 * Drawer menu of a study module's main screen (DrawerLayoutManager, ...): a list of DrawerMenuModel
 * rows built by the module, rebuilt with the current study counts whenever the drawer opens.
 */
public abstract class CommonDrawerMenu {

    protected final Context context;
    protected final DrawerLayout drawerLayout;
    protected final View menuView;
    protected final String displayMode;
    private final ArrayList<DrawerMenuModel> menus = new ArrayList<>();
    private final ArrayAdapter<DrawerMenuModel> adapter;
    /**
     * Null until the first refreshStudySize; until then, opening the drawer rebuilds nothing.
     */
    private BookmarkList<?> list;

    private final DrawerLayout.SimpleDrawerListener openListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerOpened(@NonNull View drawerView) {
            if (list != null) refreshStudySize(list);
        }
    };

    protected CommonDrawerMenu(Context context, DrawerLayout drawerLayout, View menuView, ActionBarDrawerToggle toggle, String displayMode) {
        this.context = context;
        this.drawerLayout = drawerLayout;
        this.menuView = menuView;
        this.displayMode = displayMode;
        // Resource 0 because getView inflates its own row layout instead of using the adapter's
        // default one.
        adapter = new ArrayAdapter<DrawerMenuModel>(context, 0, menus) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.fassdk_common_item_drawer_menu, parent, false);
                DrawerMenuModel menu = menus.get(position);
                // A divider row shows only its divider line, with title and icon hidden; the icon
                // is also hidden when the row has no drawable.
                row.findViewById(R.id.v_common_drawer_divider).setVisibility(menu.isDivider() ? View.VISIBLE : View.GONE);
                TextView title = row.findViewById(R.id.tv_common_drawer_title);
                ImageView icon = row.findViewById(R.id.iv_common_drawer_icon);
                title.setVisibility(menu.isDivider() ? View.GONE : View.VISIBLE);
                icon.setVisibility(menu.getDrawable() != null && !menu.isDivider() ? View.VISIBLE : View.GONE);
                title.setText(menu.getTitle());
                icon.setImageDrawable(menu.getDrawable());
                return row;
            }

            @Override
            public boolean isEnabled(int position) {
                // Divider rows are disabled, so they take no clicks.
                return !menus.get(position).isDivider();
            }
        };
        // Any other kind of menu view gets no adapter and no click handling, though the rows are
        // still built.
        if (menuView instanceof ListView) {
            ListView listView = (ListView) menuView;
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Closes first and then reports, so onMenuClick runs while the drawer is
                    // closing.
                    drawerLayout.closeDrawer(menuView);
                    onMenuClick(position);
                }
            });
        }
        drawerLayout.addDrawerListener(openListener);
    }

    /** Rows of the menu for the current study counts of list. */
    protected abstract void addMenus(ArrayList<DrawerMenuModel> menus, BookmarkList<?> list);

    /** Tap on row position (the drawer is already closing). */
    protected abstract void onMenuClick(int position);

    /**
     * Positions match the adapter's, so a click position indexes the same row here.
     */
    protected DrawerMenuModel getMenu(int position) {
        return menus.get(position);
    }

    public void refreshStudySize(BookmarkList<?> list) {
        // Stored for the open listener; rows are rebuilt from scratch, so addMenus must add every
        // row each time.
        this.list = list;
        menus.clear();
        addMenus(menus, list);
        adapter.notifyDataSetChanged();
    }

    /** Stops following the drawer (the screen is going away). */
    public void unregisterReceiver() {
        // Only the open listener is removed; the rows and the adapter stay.
        drawerLayout.removeDrawerListener(openListener);
    }
}
