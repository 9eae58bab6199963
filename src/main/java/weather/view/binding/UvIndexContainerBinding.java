/*
 * Binds a layout with two matching sets of views, one named for today and one for tomorrow, each
 * with a container, date title, grade text, icon and info text, plus two more-button images. bind
 * checks all twelve child IDs under a ConstraintLayout root before calling the private
 * constructor, so every public field is non-null. The inflate overloads build the view tree from
 * the layout resource and feed its root to bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantatix.fineadscreensdk.R;

/** View binding of weatherlib_detail_view_uv_index.xml. */
public final class UvIndexContainerBinding implements ViewBinding {
    /**
     * Returned by getRoot. It is separate from clUvTodayContainer and clUvTomorrowContainer, which
     * are ConstraintLayouts found by ID under it.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView ivIndicesMoreBtn1;
    @NonNull
    public final ImageView ivIndicesMoreBtn2;
    /**
     * Typed as ConstraintLayout, so the view under this ID must be one, or bind fails with
     * ClassCastException.
     */
    @NonNull
    public final ConstraintLayout clUvTodayContainer;
    @NonNull
    public final ConstraintLayout clUvTomorrowContainer;
    @NonNull
    public final TextView tvUvDateTitle1;
    @NonNull
    public final TextView tvUvDateTitle2;
    @NonNull
    public final TextView tvUvIndicesTodayGrade;
    @NonNull
    public final TextView tvUvIndicesTomorrowGrade;
    @NonNull
    public final ImageView ivUvTodayIcon;
    @NonNull
    public final ImageView ivUvTomorrowIcon;
    @NonNull
    public final TextView tvUvIndicesTodayInfo;
    @NonNull
    public final TextView tvUvIndicesTomorrowInfo;

    /**
     * Private so that instances come only from bind, after every lookup has succeeded.
     */
    private UvIndexContainerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIndicesMoreBtn1, @NonNull ImageView ivIndicesMoreBtn2, @NonNull ConstraintLayout clUvTodayContainer, @NonNull ConstraintLayout clUvTomorrowContainer, @NonNull TextView tvUvDateTitle1, @NonNull TextView tvUvDateTitle2, @NonNull TextView tvUvIndicesTodayGrade, @NonNull TextView tvUvIndicesTomorrowGrade, @NonNull ImageView ivUvTodayIcon, @NonNull ImageView ivUvTomorrowIcon, @NonNull TextView tvUvIndicesTodayInfo, @NonNull TextView tvUvIndicesTomorrowInfo) {
        this.rootView = rootView;
        this.ivIndicesMoreBtn1 = ivIndicesMoreBtn1;
        this.ivIndicesMoreBtn2 = ivIndicesMoreBtn2;
        this.clUvTodayContainer = clUvTodayContainer;
        this.clUvTomorrowContainer = clUvTomorrowContainer;
        this.tvUvDateTitle1 = tvUvDateTitle1;
        this.tvUvDateTitle2 = tvUvDateTitle2;
        this.tvUvIndicesTodayGrade = tvUvIndicesTodayGrade;
        this.tvUvIndicesTomorrowGrade = tvUvIndicesTomorrowGrade;
        this.ivUvTodayIcon = ivUvTodayIcon;
        this.ivUvTomorrowIcon = ivUvTomorrowIcon;
        this.tvUvIndicesTodayInfo = tvUvIndicesTodayInfo;
        this.tvUvIndicesTomorrowInfo = tvUvIndicesTomorrowInfo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes produce no LayoutParams.
     */
    @NonNull
    public static UvIndexContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is passed to inflate only for LayoutParams, and attaching is left to addView.
     * attachToParent true with a null parent throws a NullPointerException at addView.
     */
    @NonNull
    public static UvIndexContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.weatherlib_detail_view_uv_index, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The order of lookups decides which ID the exception names: the two buttons, then the
     * containers, titles, grades, icons and info texts, with today or 1 before tomorrow or 2 in
     * each pair. If only iv_uv_tomorrow_icon and tv_uv_indices_today_info are absent, id still
     * holds iv_uv_tomorrow_icon at the break, and that name is reported.
     */
    @NonNull
    public static UvIndexContainerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_indices_more_btn1;
            ImageView ivIndicesMoreBtn1 = ViewBindings.findChildViewById(rootView, id);
            if (ivIndicesMoreBtn1 == null) {
                break missingId;
            }
            id = R.id.iv_indices_more_btn2;
            ImageView ivIndicesMoreBtn2 = ViewBindings.findChildViewById(rootView, id);
            if (ivIndicesMoreBtn2 == null) {
                break missingId;
            }
            id = R.id.cl_uv_today_container;
            ConstraintLayout clUvTodayContainer = ViewBindings.findChildViewById(rootView, id);
            if (clUvTodayContainer == null) {
                break missingId;
            }
            id = R.id.cl_uv_tomorrow_container;
            ConstraintLayout clUvTomorrowContainer = ViewBindings.findChildViewById(rootView, id);
            if (clUvTomorrowContainer == null) {
                break missingId;
            }
            id = R.id.tv_uv_date_title1;
            TextView tvUvDateTitle1 = ViewBindings.findChildViewById(rootView, id);
            if (tvUvDateTitle1 == null) {
                break missingId;
            }
            id = R.id.tv_uv_date_title2;
            TextView tvUvDateTitle2 = ViewBindings.findChildViewById(rootView, id);
            if (tvUvDateTitle2 == null) {
                break missingId;
            }
            id = R.id.tv_uv_indices_today_grade;
            TextView tvUvIndicesTodayGrade = ViewBindings.findChildViewById(rootView, id);
            if (tvUvIndicesTodayGrade == null) {
                break missingId;
            }
            id = R.id.tv_uv_indices_tomorrow_grade;
            TextView tvUvIndicesTomorrowGrade = ViewBindings.findChildViewById(rootView, id);
            if (tvUvIndicesTomorrowGrade == null) {
                break missingId;
            }
            id = R.id.iv_uv_today_icon;
            ImageView ivUvTodayIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivUvTodayIcon == null) {
                break missingId;
            }
            id = R.id.iv_uv_tomorrow_icon;
            ImageView ivUvTomorrowIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivUvTomorrowIcon == null) {
                break missingId;
            }
            id = R.id.tv_uv_indices_today_info;
            TextView tvUvIndicesTodayInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvUvIndicesTodayInfo == null) {
                break missingId;
            }
            id = R.id.tv_uv_indices_tomorrow_info;
            TextView tvUvIndicesTomorrowInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvUvIndicesTomorrowInfo == null) {
                break missingId;
            }
            // The root cast happens last, so a root that is not a ConstraintLayout throws
            // ClassCastException only after all twelve lookups pass.
            return new UvIndexContainerBinding((ConstraintLayout) rootView, ivIndicesMoreBtn1, ivIndicesMoreBtn2, clUvTodayContainer, clUvTomorrowContainer, tvUvDateTitle1, tvUvDateTitle2, tvUvIndicesTodayGrade, tvUvIndicesTomorrowGrade, ivUvTodayIcon, ivUvTomorrowIcon, tvUvIndicesTodayInfo, tvUvIndicesTomorrowInfo);
        }
        // Only reached through a break. getResourceName turns the int ID into its
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
