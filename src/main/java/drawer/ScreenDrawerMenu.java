package drawer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.lantatix.fineadscreensdk.screen.view.data.ScreenMenu;
import com.lantatix.util.RManager;

import java.util.ArrayList;

/**
 * The lock screen's side drawer: a panel from the right with the content loader's menus and theme/settings
 * (a line after entries that ask for a divider, an "N" badge on new ones).
 * It lies over the screen's root view and is gone while closed, so it never takes the screen's touches.
 */
public class ScreenDrawerMenu {
    private static final String TAG = "ScreenDrawerMenu";
    private final Context context;
    private DrawerLayout drawerLayout;
    private LinearLayout panel;

    public ScreenDrawerMenu(Context context) {
        this.context = context;
    }

    /** Builds the drawer with the given menus over root (a ViewGroup filling the screen). */
    public void setMenu(View root, ArrayList<ScreenMenu> menus, DrawerLayout.DrawerListener listener) {
        ViewGroup parent = (ViewGroup) root;
        // the screen rebuilds its drawer for each new content loader: the old one goes
        View old = parent.findViewWithTag(TAG);
        if (old != null) {
            parent.removeView(old);
        }
        drawerLayout = new DrawerLayout(context);
        drawerLayout.setTag(TAG);
        drawerLayout.addView(new View(context), new DrawerLayout.LayoutParams(-1, -1));
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xF0202020);
        panel.setClickable(true);
        int pad = dp(16);
        panel.setPadding(pad, dp(48), pad, pad);
        for (ScreenMenu menu : menus) {
            panel.addView(createItem(menu));
            if (menu.divider) {
                View line = new View(context);
                line.setBackgroundColor(0x33FFFFFF);
                panel.addView(line, new LinearLayout.LayoutParams(-1, Math.max(1, dp(1) / 2)));
            }
        }
        DrawerLayout.LayoutParams lp = new DrawerLayout.LayoutParams(dp(260), -1);
        lp.gravity = Gravity.END;
        drawerLayout.addView(panel, lp);
        drawerLayout.setVisibility(View.GONE);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setVisibility(View.GONE);
            }
        });
        if (listener != null) {
            drawerLayout.addDrawerListener(listener);
        }
        setDrawerLock(true);
        parent.addView(drawerLayout, new ViewGroup.LayoutParams(-1, -1));
    }

    private View createItem(final ScreenMenu menu) {
        LinearLayout item = new LinearLayout(context);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setPadding(0, dp(12), 0, dp(12));
        ImageView icon = new ImageView(context);
        int iconId = RManager.getDrawableID(context, menu.iconResName);
        if (iconId != 0) {
            icon.setImageResource(iconId);
        }
        item.addView(icon, new LinearLayout.LayoutParams(dp(28), dp(28)));
        TextView title = new TextView(context);
        title.setText(menu.title);
        title.setTextColor(Color.WHITE);
        title.setTextSize(16);
        title.setPadding(dp(12), 0, dp(8), 0);
        item.addView(title);
        if (menu.isNew) {
            TextView badge = new TextView(context);
            badge.setText("N");
            badge.setTextColor(0xFFF94D51);
            item.addView(badge);
        }
        item.setOnClickListener(v -> {
            hideView();
            if (menu.onClickListener != null) {
                menu.onClickListener.onClick(v);
            }
        });
        return item;
    }

    private int dp(int v) {
        return (int) (v * context.getResources().getDisplayMetrics().density);
    }

    /** true: the drawer cannot be swiped (stays as it is); false: it follows swipes. */
    public void setDrawerLock(boolean lock) {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(lock ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    public boolean isOpen() {
        return drawerLayout != null && drawerLayout.getVisibility() == View.VISIBLE && drawerLayout.isDrawerOpen(panel);
    }

    public void showView() {
        if (drawerLayout != null) {
            drawerLayout.setVisibility(View.VISIBLE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerLayout.openDrawer(panel);
        }
    }

    public void hideView() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(panel);
        }
    }
}
