/*
 * Lets the user pick which screen content categories to show, and saves that choice. The
 * constructor loads every category and the current selection from the config manager. Tapping an
 * item toggles its category name in selectedCategories and redraws the list. The save button runs
 * a permission check before storing: on grant the whole selection is stored, and on denial only
 * categories whose permission group is granted are kept. Storing may start a content database
 * update, and showSaveResult then shows a toast with the outcome, notifies the change listener and
 * dismisses the dialog on the handler's thread.
 */
package app.settings.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.ScreenCategoryDBListener;
import com.lantatix.fineadscreensdk.config.ScreenContentsManager;
import com.lantatix.fineadscreensdk.data.ContentsCategory;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.flexbox.FlexboxLayoutManager;
import com.lantatix.util.CommonUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.db.AppDatabase;
import com.ralvarel.english.util.ScreenPreference;

import java.util.ArrayList;

import app.decoration.SpaceItemDecoration;
import app.firstscreen.PermissionCallback;
import app.firstscreen.PermissionChecker;

public class ContentsCategoryDialog extends RecyclerSettingDialog {

  /**
   * Created in the constructor on the thread that builds the dialog. showSaveResult posts to it,
   * so the toast, the quick-menu write and dismiss run on that thread even when the database
   * listener calls back on another one.
   */
  private Handler handler;
  private ConfigManager configManager;
  private ScreenContentsManager contentsManager;
  /**
   * The adapter draws one item per entry, in this order.
   */
  private ArrayList<ContentsCategory> contentsCategories;
  /**
   * Category names that are ticked in the dialog right now; item taps toggle them and the save
   * button passes them on.
   */
  private ArrayList<String> selectedCategories;
  /**
   * Selection read when the dialog was built; it is written back when the content database update
   * reports fail code 2.
   */
  private ArrayList<String> savedCategories;
  /**
   * Created in initLayout. Its checked state is written to the quick-menu setting only when a save
   * succeeds.
   */
  private SwitchCompat contentsSwitch;
  private ContentsAdapter adapter;

  public ContentsCategoryDialog(@NonNull Context context) {
    super(context);
    configManager = ConfigManager.getInstance(context);
    contentsManager = ScreenContentsManager.getInstance(context);
    handler = new Handler();
    contentsCategories = configManager.getContentsCategory();
    selectedCategories = configManager.getSelectedContentsCategory();
    savedCategories = configManager.getSelectedContentsCategory();
    adapter = new ContentsAdapter();

    setPositiveButton(resourceLoader.getString("fassdk_screen_save"), new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // An empty selection is refused with a toast, and the dialog stays open.
        if (selectedCategories.size() == 0) {
          Toast.makeText(ContentsCategoryDialog.this.getContext(),
              RManager.getText(ContentsCategoryDialog.this.getContext(), "fassdk_screen_category_available_cnt"),
              Toast.LENGTH_LONG).show();
          return;
        }
        // The base dialog's progress bar can be null, so it is checked first; it is shown while
        // the permission check and the save run.
        ProgressBar progressBar = ContentsCategoryDialog.this.progressBar;
        if (progressBar != null)
          progressBar.setVisibility(View.VISIBLE);
        /// 권한체크
        final PermissionChecker checker = new PermissionChecker(getContext());
        // Holds one permission group per selected category that needs one. Categories without a
        // group add nothing, and a group shared by two categories is added twice.
        final ArrayList<String> permList = new ArrayList<>();
        for (String category : selectedCategories) {
          String permGroup = checker.getPermGroupByCategory(category);
          if (!TextUtils.isEmpty(permGroup)) {
            permList.add(permGroup);
          }
        }
        String[] permArray = permList.toArray(new String[permList.size()]);

        checker.doCheck(permArray, true,
            new PermissionCallback() {
              @Override
              public void onPermissionGranted() {
                // The full tick list is stored unchanged.
                saveSelectedCategories(selectedCategories);
              }

              @Override
              public void onPermissionDenied(boolean hasNeverAsk) {
                // Rebuilds the selection, keeping only categories whose group is granted. For
                // example, ticks [news, weather] with both groups granted but no stored location
                // agreement give [news].
                ArrayList<String> resultCategories = new ArrayList<>();
                for (String category : selectedCategories) {
                  String permGroup = checker.getPermGroupByCategory(category);

                  boolean isGranted = false;

                  if (checker.isGrantedByGroup(permGroup)) {
                    isGranted = true;
                    // The weather group also needs the location agreement stored in
                    // ScreenPreference; without it the category is dropped even though the
                    // permission is granted.
                    if ("GROUP_WEATHER_PERMISSION".equalsIgnoreCase(permGroup)) {
                      if (!ScreenPreference.getInstance(ContentsCategoryDialog.this.context).isAgreeLocation())
                        isGranted = false;
                    }
                  }
                  if (isGranted) {
                    resultCategories.add(category);
                  }
                }
                // Saved even when every category was filtered out, in which case the stored
                // selection is empty.
                saveSelectedCategories(resultCategories);

                // Sends the user to the app settings screen only when initial setup is complete
                // and hasNeverAsk is set.
                if (ScreenPreference.getInstance(ContentsCategoryDialog.this.context).isInitComplete(updateInfo.isUpdateUser()) && hasNeverAsk) {
                  CommonUtil.doOpenAppSetting(ContentsCategoryDialog.this.context);
                }
              }
            });
      }
    });
  }

  /**
   * Stores the selection first. When no download is needed it reports success at once; otherwise
   * it starts the database check. The parameter shadows the field, so the caller decides which
   * list is stored.
   */
  private void saveSelectedCategories(ArrayList<String> selectedCategories) {

    configManager.setSelectedContentsCategory(selectedCategories);
    if (!ScreenContentsManager.getInstance(context).isNeedDownloadContents(selectedCategories)) {
      showSaveResult(true);
      return;
    }
    checkAndUpdateDb();
  }

  /**
   * The result is true even when starting the check throws. In that case showSaveResult is never
   * called and the dialog stays open with the new selection stored.
   */
  private boolean checkAndUpdateDb() {
    try {

      ScreenContentsManager.getInstance(context).doCheckAndUpdateDB(new ScreenCategoryDBListener() {
        @Override
        public void onLoad(int failCode) {

          // 2: update failed, restore the previous selection
          if (failCode != 2) {
            // Every fail code except 2 is treated as a successful save.
            showSaveResult(true);
          } else {
            ConfigManager.getInstance(getContext()).setSelectedContentsCategory(savedCategories);
            showSaveResult(false);
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
    return true;
  }

  private void showSaveResult(boolean isSaved) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        String msg;
        // Only a success marks screen contents as selected and saves the quick-menu switch. Both
        // outcomes notify the listener and close the dialog.
        if (isSaved) {
          msg = RManager.getText(getContext(), "fassdk_screen_category_saved");
          ScreenPreference.getInstance(getContext()).setSelectScreenContents(true);
          // contentsSwitch is assigned in initLayout, so the layout must be built before a save
          // completes.
          AppDatabase.getDatabase(getContext()).enableQuickMenu(contentsSwitch.isChecked());
        } else {
          msg = RManager.getText(getContext(), "fassdk_screen_notify_inavailable");
        }
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        SettingChangeListener changeListener = ContentsCategoryDialog.this.changeListener;
        if (changeListener != null)
          changeListener.onSettingChanged();
        dismiss();
      }
    });

  }

  @Override
  protected void initLayout() {
    // Sets up the category grid and adds a quick-menu switch row under the options.
    super.initLayout();
    try {
      setTitle(resourceLoader.getString("fassdk_screen_contents_setting"));
      setCanceledOnTouchOutside(true);

      // Replaced further down by the flexbox manager, which is the one in effect once this method
      // returns.
      recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
      recyclerView.setAdapter(adapter);
      recyclerView.setHasFixedSize(true);
      SpaceItemDecoration spaceDecoration = new SpaceItemDecoration((int) getContext().getResources()
          .getDimension(RManager.getDimenID(getContext(), "fassdk_bravolor_category_item_space")));
      recyclerView.addItemDecoration(spaceDecoration);

      FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
      layoutManager.setFlexDirection(0);
      layoutManager.setJustifyContent(0);
      layoutManager.setFlexWrap(1);
      recyclerView.setLayoutManager(layoutManager);

      initOptionLayout();

      // QuickMenu btn
      View quickView = resourceLoader.inflateLayout(context, "fassdk_view_setting_dialog_switch_item");
      TextView tv_title = (TextView) resourceLoader.findViewById(quickView, "tv_title");
      tv_title.setText(resourceLoader.getString("fassdk_screen_quickmenu_ofoff"));
      contentsSwitch = (SwitchCompat) resourceLoader.findViewById(quickView, "cb_option");
      // The switch starts from the stored quick-menu state; flipping it stores nothing until a
      // save succeeds.
      contentsSwitch.setChecked(AppDatabase.getDatabase(context).isQuickMenuEnabled());

      // Tapping anywhere on the row flips the switch.
      quickView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          contentsSwitch.setChecked(!contentsSwitch.isChecked());
        }
      });
      addOptionView(quickView);
    } catch (Exception e) {
      LogUtil.printStackTrace(e);
    }
  }

  class ContentsAdapter extends RecyclerView.Adapter<ContentsViewHolder> {
    /**
     * Looks the name at this position up in selectedCategories with String.equals.
     */
    private boolean isSelected(int position) {
      String category = contentsCategories.get(position).category;
      return selectedCategories.contains(category);
    }

    @Override
    public int getItemCount() {
      // A null category list is caught and reported as zero items.
      try {
        return contentsCategories.size();
      } catch (Exception e) {
        LogUtil.printStackTrace(e);
      }
      return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ContentsViewHolder holder, int position) {
      holder.bind(contentsCategories.get(position), isSelected(position));
    }

    @NonNull
    @Override
    public ContentsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View itemView = resourceLoader.inflateLayout(context, "fassdk_view_setting_contents_item",
          parent, false);
      ContentsViewHolder holder = new ContentsViewHolder(itemView);
      // Marked not recyclable, so RecyclerView does not return this holder to its pool.
      holder.setIsRecyclable(false);
      return holder;
    }
  }

  class ContentsViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set by bind; the click listener reads it to know which category to toggle.
     */
    public ContentsCategory contentsCategory;

    public LinearLayout ll_btn;
    public ImageView iv_icon;
    public TextView tv_title;

    public ContentsViewHolder(View view) {
      super(view);
      ll_btn = view.findViewById(resourceLoader.id.get("ll_btn"));

      iv_icon = view.findViewById(resourceLoader.id.get("iv_icon"));
      tv_title = view.findViewById(resourceLoader.id.get("tv_title"));

      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          try {
            // Toggles by category name; the full refresh rebinds every item so each one's tint and
            // selected state match the list.
            if (selectedCategories.contains(contentsCategory.category))
              selectedCategories.remove(contentsCategory.category);
            else
              selectedCategories.add(contentsCategory.category);

            // Refreshes all items, so every visible holder is bound again.
            adapter.notifyDataSetChanged();
          } catch (Exception e) {
            LogUtil.printStackTrace(e);
          }
        }
      });
    }

    private void setTitleSelected(boolean isSelected) {
      try {
        // The app category keeps its icon's own colours. All others are tinted white when selected
        // and with the disable colour otherwise.
        if (!"app".equalsIgnoreCase(contentsCategory.category)) {
          if (isSelected) {
            iv_icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
          } else {
            iv_icon.setColorFilter(resourceLoader.getColor("fassdk_setting_contents_disable"),
                PorterDuff.Mode.SRC_IN);
          }
        }

        tv_title.setSelected(isSelected);
      } catch (Exception e) {
        LogUtil.printStackTrace(e);
      }
    }

    public void bind(ContentsCategory contentsCategory, boolean selected) {
      this.contentsCategory = contentsCategory;
      itemView.setSelected(selected);
      try {
        // Icon and name are looked up by category name. A failed lookup is logged and the
        // selection state is still applied below.
        iv_icon.setImageResource(contentsManager.getContentsCategoryIcon(contentsCategory.category));
        tv_title.setText(
            contentsManager.getContentsCategoryName(contentsCategory.category));
      } catch (Exception e) {
        LogUtil.printStackTrace(e);
      }
      setTitleSelected(selected);
    }
  }
}
