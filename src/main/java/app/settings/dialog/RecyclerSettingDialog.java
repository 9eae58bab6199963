package app.settings.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvarel.english.db.AppDatabase;

/**
 * Settings dialog whose body is a list (layout fassdk_view_setting_dialog_recycler) with a
 * progress bar and an optional row of extra views below it.
 */
public class RecyclerSettingDialog extends BaseSettingDialog {

    protected RecyclerView recyclerView;
    protected ProgressBar progressBar;
    protected SettingChangeListener owner;
    protected SettingChangeListener changeListener;
    protected AppDatabase updateInfo;
    private LinearLayout optionLayout;

    public RecyclerSettingDialog(@NonNull Context context) {
        super(context);
        updateInfo = firstScreenWeatherApp;
        View body = resourceLoader.inflateLayout(themedContext, "fassdk_view_setting_dialog_recycler");
        recyclerView = (RecyclerView) resourceLoader.findViewById(body, "rv_list");
        progressBar = (ProgressBar) resourceLoader.findViewById(body, "pb_loading");
        optionLayout = (LinearLayout) resourceLoader.findViewById(body, "ll_option");
        setContentView(body);
    }

    /** Both names are read by the subclasses, so both get the listener. */
    public void setOwner(SettingChangeListener owner) {
        this.owner = owner;
        this.changeListener = owner;
    }

    protected void initOptionLayout() {
        optionLayout.removeAllViews();
        optionLayout.setVisibility(View.VISIBLE);
    }

    protected void addOptionView(View view) {
        optionLayout.addView(view);
    }
}
