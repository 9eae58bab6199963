/*
 * Binds the top bar layout: two image buttons, address and temperature text, an icon, a constraint
 * Group, a background view and a contents container, all under a ConstraintLayout root. bind looks
 * up all eight views by ID before calling the private constructor, so each public field is
 * non-null. The inflate overloads build the tree and delegate to bind, and WeatherAppbarBinding
 * also calls bind on an included view of this layout.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantatix.fineadscreensdk.R;

/** View binding of weatherlib_detail_view_appbar_top.xml. */
public final class WeatherAppbarViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView menuBtn;
    @NonNull
    public final ImageView searchBtn;
    @NonNull
    public final TextView appbarAddressTv;
    @NonNull
    public final TextView appbarTempTv;
    @NonNull
    public final ImageView appbarIconIv;
    /**
     * A ConstraintLayout Group is a helper view that applies visibility and elevation to the views
     * it references, and it draws nothing itself.
     */
    @NonNull
    public final Group groupAppbar;
    /**
     * Declared as a plain View, so any view type under this ID is accepted.
     */
    @NonNull
    public final View appbarContentsBg;
    @NonNull
    public final ConstraintLayout appbarContentsContainer;

    /**
     * Private, so only bind constructs it.
     */
    private WeatherAppbarViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView menuBtn, @NonNull ImageView searchBtn, @NonNull TextView appbarAddressTv, @NonNull TextView appbarTempTv, @NonNull ImageView appbarIconIv, @NonNull Group groupAppbar, @NonNull View appbarContentsBg, @NonNull ConstraintLayout appbarContentsContainer) {
        this.rootView = rootView;
        this.menuBtn = menuBtn;
        this.searchBtn = searchBtn;
        this.appbarAddressTv = appbarAddressTv;
        this.appbarTempTv = appbarTempTv;
        this.appbarIconIv = appbarIconIv;
        this.groupAppbar = groupAppbar;
        this.appbarContentsBg = appbarContentsBg;
        this.appbarContentsContainer = appbarContentsContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent, so the root's layout_ attributes produce no LayoutParams.
     */
    @NonNull
    public static WeatherAppbarViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent gives LayoutParams only, and addView does the attaching. addView needs a non-null
     * parent when attachToParent is true.
     */
    @NonNull
    public static WeatherAppbarViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.weatherlib_detail_view_appbar_top, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * IDs are checked in field order, and id is set before each lookup so that a break leaves it
     * on the first absent view. For example, with search_btn and group_appbar both missing, the
     * message names search_btn. A found view of the wrong type throws ClassCastException at its
     * assignment.
     */
    @NonNull
    public static WeatherAppbarViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.menu_btn;
            ImageView menuBtn = ViewBindings.findChildViewById(rootView, id);
            if (menuBtn == null) {
                break missingId;
            }
            id = R.id.search_btn;
            ImageView searchBtn = ViewBindings.findChildViewById(rootView, id);
            if (searchBtn == null) {
                break missingId;
            }
            id = R.id.appbar_address_tv;
            TextView appbarAddressTv = ViewBindings.findChildViewById(rootView, id);
            if (appbarAddressTv == null) {
                break missingId;
            }
            id = R.id.appbar_temp_tv;
            TextView appbarTempTv = ViewBindings.findChildViewById(rootView, id);
            if (appbarTempTv == null) {
                break missingId;
            }
            id = R.id.appbar_icon_iv;
            ImageView appbarIconIv = ViewBindings.findChildViewById(rootView, id);
            if (appbarIconIv == null) {
                break missingId;
            }
            id = R.id.group_appbar;
            Group groupAppbar = ViewBindings.findChildViewById(rootView, id);
            if (groupAppbar == null) {
                break missingId;
            }
            id = R.id.appbar_contents_bg;
            View appbarContentsBg = ViewBindings.findChildViewById(rootView, id);
            if (appbarContentsBg == null) {
                break missingId;
            }
            id = R.id.appbar_contents_container;
            ConstraintLayout appbarContentsContainer = ViewBindings.findChildViewById(rootView, id);
            if (appbarContentsContainer == null) {
                break missingId;
            }
            // Throws ClassCastException here if the root is not a ConstraintLayout.
            return new WeatherAppbarViewBinding((ConstraintLayout) rootView, menuBtn, searchBtn, appbarAddressTv, appbarTempTv, appbarIconIv, groupAppbar, appbarContentsBg, appbarContentsContainer);
        }
        // getResourceName converts the int ID of the missing view into its readable name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
