/*
 * Shows a single-choice list of three lock-screen options and acts on the chosen one only when the
 * dialog goes away. The constructor builds the option rows and the OK button. initViews wires up
 * the list, the subtitle and the dismiss and cancel listeners. Each row tap stores its position in
 * selectedOption and redraws the list. Every dismissal runs applySelection, which records today's
 * disable date for position 1, turns the lock screen off and restarts the service for position 2,
 * and changes nothing for position 0, then notifies the owner.
 */
package app.settings.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.service.EnglishScreenService;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;

import java.util.ArrayList;

/**
 * 잠금화면 안보기 옵션창 다이얼로그
 */
public class LockScreenOptionDialog extends BaseSettingDialog {

    private TextView subtitleView;
    private RecyclerView recyclerView;
    private OptionAdapter adapter;
    /**
     * Position of the checked row. -1 means no row is checked, and applySelection then changes no
     * setting but still notifies the owner.
     */
    private int selectedOption = -1;
    private ArrayList<OptionItem> options = new ArrayList<>();
    protected SettingChangeListener owner;

    public LockScreenOptionDialog(@NonNull Context context) {
        super(context);

        // Option positions match the values applySelection tests: 0 keeps the lock screen, 1 hides
        // it for today and 2 turns it off for good.
        options.add(new OptionItem(0,resourceLoader.getString("fassdk_screen_option_continue"),resourceLoader.getString("fassdk_screen_option_continue_sub")));
        options.add(new OptionItem(1,resourceLoader.getString("fassdk_screen_option_today"),resourceLoader.getString("fassdk_screen_option_today_sub")));
        options.add(new OptionItem(2,resourceLoader.getString("fassdk_screen_option_forever"),resourceLoader.getString("fassdk_screen_option_title")));

        setContentView(resourceLoader.inflateLayout(themedContext, "fassdk_view_setting_dialog_single_choice"));

        // OK only dismisses. The choice is applied by the dismiss listener set in initViews, so
        // saving happens however the dialog is closed.
        setPositiveButton(resourceLoader.getString("fassdk_btn_ok"), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
    /**
     * Runs from onDismiss. For example, tapping the third row sets selectedOption to 2, so closing
     * the dialog disables the lock screen, restarts the service with true and then calls
     * onSettingChanged.
     */
    private void applySelection() {
        if(selectedOption == 1) { //오늘 하루 안함
            firstScreenWeatherApp.setLockScreenDisableDate();
        }else if(selectedOption == 2) { //영원히 안보기
            firstScreenWeatherApp.enableLockScreen(false);
            EnglishScreenService.startService(getContext(),true);
        }

        if(this.owner!= null)
            this.owner.onSettingChanged();
    }

    @Override
    protected void initViews() {
        super.initViews();
        try {
            this.subtitleView = (TextView)findViewById(resourceLoader.id.get("tv_title_sub"));
            this.recyclerView = findViewById(resourceLoader.id.get("rv_list"));
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new OptionAdapter();
            this.recyclerView.setAdapter(adapter);

            setTitle(resourceLoader.getString("fassdk_screen_option_title"));

            // Html.fromHtml with a flags argument exists only from API 24 (N), so older devices
            // use the single-argument form.
            if(this.subtitleView != null) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    this.subtitleView.setText(Html.fromHtml(resourceLoader.getString("fassdk_screen_option_subtitle"),Html.FROM_HTML_MODE_LEGACY));
                else
                    this.subtitleView.setText(Html.fromHtml(resourceLoader.getString("fassdk_screen_option_subtitle")));
            }

            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface di) {
                    LogUtil.e("onDismiss","onDismiss");
                    applySelection();
                }
            });
            // Cancelling forces position 0 before dismissing. The following onDismiss therefore
            // applies no change even if another row was tapped first.
            setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface di) {
                    selectedOption = 0;
                    di.dismiss();
                }
            });

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }
    public void setOwner(SettingChangeListener owner) {
        this.owner = owner;
    }

    /**
     * Row view for one option. position is set on each bind and read by the click listener to know
     * which row was tapped.
     */
    class OptionViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_icon;
        public TextView tv_title,tv_option;
        public LinearLayout ll_option;
        public RadioButton rb_select;
        private int position;
        private StateListDrawable radioDrawable;

        public OptionViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(resourceLoader.id.get("tv_title"));
            tv_option = view.findViewById(resourceLoader.id.get("tv_option"));
            ll_option = view.findViewById(resourceLoader.id.get("ll_option"));
            rb_select = view.findViewById(resourceLoader.id.get("rb_select"));
            // The radio button ignores taps, so selection goes only through the row view's own
            // click listener.
            rb_select.setClickable(false);

            // Uses the theme's radio drawable when one is returned, otherwise keeps the platform
            // default.
            radioDrawable = GraphicsUtil.getThemeRadioDrawable(getContext());
            if(radioDrawable != null)
                rb_select.setButtonDrawable(radioDrawable);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // notifyDataSetChanged rebinds every row. Only the row whose position
                        // equals the new selectedOption is checked, and the others are cleared.
                        selectedOption = position;
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }
            });
        }

        public void bind(int position, OptionItem item, boolean isSelected) {
            this.position = position;
            this.itemView.setSelected(isSelected);
            try {
                tv_title.setText(item.title);
                if(!TextUtils.isEmpty(item.subtitle))
                    tv_option.setText(item.subtitle);

                // The subtitle block opens only under the checked row and only when the item has a
                // subtitle. Unchecked rows always hide it.
                if(isSelected) {
                    rb_select.setChecked(true);
                    if(!TextUtils.isEmpty(item.subtitle))
                        ll_option.setVisibility(View.VISIBLE);
                }
                else {
                    rb_select.setChecked(false);
                    ll_option.setVisibility(View.GONE);
                }

            }catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }
    class OptionItem {
        String title;
        String subtitle;
        int id;
        public OptionItem(int id, String title, String subtitle) {
            this.id = id;
            this.title = title;
            this.subtitle = subtitle;
        }
    }
    class OptionAdapter extends RecyclerView.Adapter<OptionViewHolder> {
        @Override
        public int getItemCount() {
            try {

                return options.size();
            }catch (Exception e){
                LogUtil.printStackTrace(e);
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
            OptionItem item = options.get(position);
            boolean isSelected = position == selectedOption;
            holder.bind(position, item, isSelected);
        }

        @NonNull
        @Override
        public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = resourceLoader.inflateLayout(themedContext, "fassdk_view_setting_single_choice_item",parent,false);
            OptionViewHolder holder = new OptionViewHolder(view);
            // Marks the holder as not recyclable, so it is not put back in the pool for reuse at
            // another position.
            holder.setIsRecyclable(false);
            return holder;
        }
    }
}
