/*
 * Builds and drives the lock screen settings page. getCategoryItems creates the rows with fixed
 * numeric IDs, and update later finds each row by that ID, fills its checkbox or status text from
 * the database, and attaches listeners that write changes back. Ticking the lock row can start a
 * storage permission request or the lock setup screen. onActivityResult handles both outcomes,
 * either chaining into the setup or switching the lock setting back off. The helpers at the end
 * tie the visibility of the lock method, pattern vibration and back key rows to the lock setting,
 * looking rows up by the same IDs.
 */
package app.lockscreen.settings;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.firstscreen.FirstScreenSdkConfig;
import app.firstscreen.PermissionChecker;
import app.settings.dialog.LockScreenOptionDialog;

import com.lantatix.fineadscreensdk.activity.ScreenSetLockActivity2;
import com.lantatix.fineadscreensdk.config.LibraryConfig;
import com.lantatix.fineadscreensdk.service.EnglishScreenService;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.db.AppDatabase;

import java.util.ArrayList;

public class LockScreenSettingFragment extends SettingBaseFragment {
    /**
     * Returns the rows in display order; the category argument is not consulted. Rows 7, 8 and 24
     * are added only when PermissionChecker reports SYSTEM_ALERT_WINDOW as defined, so later
     * lookups of those IDs can find nothing. Any exception is logged and null is returned instead
     * of a partial list.
     */
    @Override
    @Nullable
    protected ArrayList<SettingItem> getCategoryItems(int category) {
        try {
            ArrayList<SettingItem> items = new ArrayList<SettingItem>();

            String strItem = getResourceLoader().getString("fassdk_str_use_first_screen");
            // The first constructor argument is the row ID that update and findItemHolder match
            // on, so it must stay in step with the branches there.
            items.add(new SettingItem(6, strItem, null, null, 0, this));

            //오버레이 퍼미션 상태에서만 아래 설정항목 보여줌
            PermissionChecker permissionChecker = new PermissionChecker(getContext());
            if (permissionChecker.isDefinedPermission(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                strItem = getResourceLoader().getString("fassdk_str_set_lock");
                items.add(new SettingItem(7, strItem, null, null, 0, this));

                strItem = getResourceLoader().getString("fassdk_str_set_lock_method");
                items.add(new SettingItem(8, strItem, null, null, 0, this));


                strItem = getResourceLoader().getString("fassdk_str_set_lock_pattern_vibe");
                items.add(new SettingItem(24, strItem, null, null, 0, this));

            }

            strItem = getResourceLoader().getString("fassdk_str_set_backey");
            items.add(new SettingItem(9, strItem, null, null, 0, this));

            strItem = getResourceLoader().getString("fassdk_str_disable_system_lockscreen");
            items.add(new SettingItem(11, strItem, null, null, 0, this));

            strItem = getResourceLoader().getString("fassdk_screen_priority_setting");
            String strExp = getResourceLoader().getString("fassdk_screen_priority_setting_detail");
            // This is the only row here given a second, explanatory text.
            items.add(new SettingItem(12, strItem, strExp, null, 0, this));

            // The row keeps ID 13 either way; only its label differs with the app configuration.
            if (FirstScreenSdkConfig.getInstance(getContext()).isRalvaRelApp()) {
                strItem = getResourceLoader().getString("fassdk_str_set_lockscreen_btn_left_eng");
            } else {
                strItem = getResourceLoader().getString("fassdk_str_set_lockscreen_btn_left");
            }
            items.add(new SettingItem(13, strItem, null, null, 0, this));

            return items;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return null;
    }


    /**
     * Cancelling either the storage permission request or the lock setup turns the lock setting
     * back off, undoing the true written when the checkbox was ticked. Any other result for 13428
     * continues into launchSetLockScreen. A non-cancelled result for 13425 needs nothing here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // 13428: storage permission request, 13425: lock screen setup
        if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == 13428
                    || requestCode == 13425
            ) {
                getDatabase().setLockEnableSetting(false);
            }

        } else {
            if (requestCode == 13428) {
                launchSetLockScreen();
            }
        }

        // The base class still receives every result after the handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setHeaderView(View headerView) {
        // The title view is found by an ID name resolved at runtime through the resource loader.
        TextView headerName = (TextView) headerView.findViewById(getResourceLoader().id.get("title"));
        headerName.setText(getResourceLoader().getString("fassdk_setting_lock"));
    }

    /**
     * Turning the option on asks for confirmation first, and only OK stores true. Cancel or
     * dismissing the dialog unticks the checkbox. That fires the listener set in update, which
     * calls back here with false and stores false. Turning the option off stores false at once
     * with no dialog. With a null compoundButton, cancelling changes nothing.
     */
    private void showSystemLockFirstDialog(boolean yes, final CompoundButton compoundButton) {
        if (yes) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(getResourceLoader().getString("fassdk_screen_priority_popup_detail"));

            builder.setPositiveButton(getResourceLoader().getString("fassdk_btn_ok"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    getDatabase().setSystemLockFirst(true);
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton(getResourceLoader().getString("fassdk_btn_cancel"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    if (compoundButton != null) {
                        compoundButton.setChecked(false);
                    }
                    dialog.dismiss();
                }
            });

            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (compoundButton != null) {
                        compoundButton.setChecked(false);
                    }
                    dialog.dismiss();
                }
            });

            AlertDialog alertDialog = builder.create();

            alertDialog.show();
        } else {
            getDatabase().setSystemLockFirst(false);
        }
    }

    /**
     * Binds each row view produced for getCategoryItems. Each view's tag must be a
     * SettingItemHolder. The checkbox state is read from the database before the listener is
     * attached, and a later update replaces listeners rather than adding more. An exception stops
     * binding the remaining rows and is only logged.
     */
    @Override
    public void update() {
        try {
            if (itemViews != null && itemViews.size() > 0) {
                for (View itemView : itemViews) {
                    SettingItemHolder holder = (SettingItemHolder) itemView.getTag();
                    if (holder.settingItemID == 6) {
                        holder.cb_option.setVisibility(View.VISIBLE);
                        holder.cb_option.setChecked(getDatabase().isLockScreenEnabled());
                        holder.cb_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Enabling stores the setting and starts the screen service.
                                // Disabling writes nothing here; it opens LockScreenOptionDialog
                                // with this fragment as its owner.
                                if(isChecked){
                                    getDatabase().enableLockScreen(isChecked);
                                    EnglishScreenService.startService(getActivity(), true);
                                }else{
                                    LockScreenOptionDialog dialog = new LockScreenOptionDialog(getActivity());
                                    dialog.setOwner(LockScreenSettingFragment.this);
                                    dialog.show();
                                }
                            }
                        });
                    } else if (holder.settingItemID == 7) {
                        holder.cb_option.setVisibility(View.VISIBLE);

                        boolean enabled = getDatabase().isLockEnable();
                        holder.cb_option.setChecked(enabled);
                        // The lock method row shows only while the lock is on and the back key row
                        // only while it is off, so the two swap places.
                        setLockMethodItemVisible(enabled);
                        setBackkeyItemVisible(!enabled);

                        holder.cb_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Ticking first needs storage permission. Without it, the request
                                // goes out with code 13428 and onActivityResult continues from
                                // there; with it, the setup screen starts at once. Unticking
                                // starts nothing.
                                if (isChecked) {
                                    //저장소 권한 체크하기
                                    PermissionChecker permissionChecker = new PermissionChecker(getContext());
                                    if (!permissionChecker.isStoragePermissionGrant()) {
                                        permissionChecker.requestStoragePermission(getActivity(), 13428);
                                    } else {
                                        launchSetLockScreen();
                                    }
                                }

                                setLockMethodItemVisible(isChecked);
                                setBackkeyItemVisible(!isChecked);

                                // True is stored before setup has finished; onActivityResult
                                // resets it to false if the permission request or the setup is
                                // cancelled.
                                getDatabase().setLockEnableSetting(isChecked);

                                //패턴 진동기능 리스트 활성/비활성상태 갱신
                                updatePatternVibeVisible();

                            }
                        });
                    } else if (holder.settingItemID == 8) {
                        // The in-use text appears only once a lock method is stored. getLockMethod
                        // gives -1 when none is chosen. Any other value indexes the
                        // fassdk_lock_methods array, and that label is formatted into
                        // fassdk_str_in_use_2; for example, index 0 inserts the array's first
                        // label.
                        if (getDatabase().isSetLockMethod()) {
                            String[] array = getResources().getStringArray(getResourceLoader().array.get("fassdk_lock_methods"));
                            AppDatabase appDatabase = AppDatabase.getDatabase(getContext());
                            final int LOCK_METHOD_DEFAULT = -1;
                            int index = appDatabase.getLockMethod();

                            if (index != LOCK_METHOD_DEFAULT) {
                                String strMethod = array[index];
                                String strExp = String.format(getResourceLoader().getString("fassdk_str_in_use_2"), strMethod);
                                setTextIfNotEmpty(holder.tv_otpion, strExp);
                            }
                        }
                    } else if (holder.settingItemID == 24) {
                        // Visibility is refreshed from the database before binding, since it
                        // depends on three stored flags and not on this row's own checkbox.
                        updatePatternVibeVisible();

                        holder.cb_option.setVisibility(View.VISIBLE);
                        holder.cb_option.setChecked(getDatabase().isLockMethodPatternVibe());
                        holder.cb_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                getDatabase().setLockMethodPatternVibe(isChecked);
                            }
                        });
                    } else if (holder.settingItemID == 9) {
                        holder.cb_option.setVisibility(View.VISIBLE);
                        holder.cb_option.setChecked(getDatabase().isBackkeyEnabled());
                        holder.cb_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                getDatabase().enableBackkey(isChecked);
                            }
                        });
                    } else if (holder.settingItemID == 10) {
                        holder.cb_option.setVisibility(View.VISIBLE);
                        holder.cb_option.setChecked(getDatabase().isSlideEnabled());
                        holder.cb_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                getDatabase().enableSlide(isChecked);
                                FirebaseAnalyticsHelper.getInstance(getContext()).writeLog(isChecked ? "SETTING_SLIDE_ON" : "SETTING_SLIDE_OFF");
                            }
                        });
                    } else if (holder.settingItemID == 11) {
                        // The status text reflects the device's lock state as read on each update
                        // call. The new-item marker is hidden once isFirstRunSystemLock reports
                        // true.
                        String strItem = LibraryConfig.isDeviceScreenLocked(getContext()) ? getResourceLoader().getString("fassdk_system_lock_enable") : getResourceLoader().getString("fassdk_system_lock_disable");
                        setTextIfNotEmpty(holder.tv_otpion, strItem);
                        holder.iv_new.setVisibility(getDatabase().isFirstRunSystemLock() ? View.GONE : View.VISIBLE);
                    } else if (holder.settingItemID == 12) {
                        holder.cb_option.setVisibility(View.VISIBLE);
                        holder.cb_option.setChecked(getDatabase().isSystemLockFirst());
                        holder.cb_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // The change goes through the confirmation dialog, which gets this
                                // checkbox so it can untick it on cancel.
                                showSystemLockFirstDialog(isChecked, buttonView);
                            }
                        });
                    } else if (holder.settingItemID == 13) {
                        holder.cb_option.setVisibility(View.VISIBLE);
                        holder.cb_option.setChecked(getDatabase().isLockScreenBtnLeft());
                        holder.cb_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                getDatabase().setLockScreenBtnLeft(isChecked);
                            }
                        });
                    }

                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden row takes no space in the list.
     */
    private void setBackkeyItemVisible(boolean visible) {
        SettingItemHolder itemHolder = findItemHolder(9);
        itemHolder.ll_item.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts the lock setup screen with request code 13425, whose cancellation onActivityResult
     * handles. The third argument is 1 when getLockScreenStatus is non-zero and 2 when it is zero;
     * the last argument is false in both cases.
     */
    private void launchSetLockScreen() {
        // setup mode depends on the current lock screen status
        if (getDatabase().getLockScreenStatus() != 0) {
            ScreenSetLockActivity2.startAcitvityForResult(getActivity(), 13425, 1, false);
        } else {
            ScreenSetLockActivity2.startAcitvityForResult(getActivity(), 13425, 2, false);
        }
    }

    /**
     * Does nothing when row 8 is absent, as happens when getCategoryItems skipped it because
     * SYSTEM_ALERT_WINDOW was not reported as defined.
     */
    private void setLockMethodItemVisible(boolean visible) {
        SettingItemHolder lockMethodHolder = findItemHolder(8);
        if (lockMethodHolder != null) {
            lockMethodHolder.setVisible(visible);
        }
    }

    /**
     * Row 24 is shown only when a lock method is stored, the lock is enabled and the stored method
     * is a pattern. If any of the three is false, the row is hidden. A missing row is skipped, as
     * in setLockMethodItemVisible.
     */
    private void updatePatternVibeVisible() {
        boolean visible = getDatabase().isSetLockMethod() && getDatabase().isLockEnable() && getDatabase().isLockMethodPattern();
        SettingItemHolder lockMethodHolder = findItemHolder(24);
        if (lockMethodHolder != null) {
            lockMethodHolder.setVisible(visible);
        }
    }
}
