/*
 * Lets the user pick a lock-screen font from a list loaded through the font manager, preview it in
 * a top mock screen, download or delete font files, and save the choice with a finish button. Two
 * fields carry the state: originalFont holds the saved font and currentFont holds the pending
 * choice. Both are read from the manager in onCreate. Item taps go through selectFont, which
 * changes currentFont, refreshes the list and re-applies the typeface to the preview. Finish
 * stores currentFont. Back with an unsaved change opens a confirm dialog, and list refreshes are
 * posted through the shared handler.
 */
package app.lockscreen.settings;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.firstscreen.FirstScreenSdkConfig;
import app.settings.dialog.CustomContentDialog;

import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.fineadscreensdk.data.FineFont;
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.fineadscreensdk.util.PicassoHelper;
import com.lantatix.fineadscreensdk.util.ScreenViewManager;
import com.lantatix.fineadscreensdk.view.photoview.PhotoView;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.valdavia.weatherlibrary.util.WeatherNotiManager;

import imageload.ImageLoadCallback;
import screen.ScreenManager;

import java.util.ArrayList;

public class SettingFontFragment extends SettingBaseFragment {
    private final String tag = "SettingFontTypeFragment";

    /**
     * Created in onCreate with the no-argument constructor, so it posts to the looper of the
     * thread running the lifecycle callbacks; list refreshes, download results and delete results
     * all go through it.
     */
    private Handler handler;
    /**
     * Only originalFont is compared with currentFont, by id, in onBackButtonClick; after finish
     * both are brought back in line so no unsaved change is reported.
     */
    private FineFont originalFont, currentFont = null;
    private RecyclerView fontList;
    private FontListAdapter adapter;
    private FineFontManager fontManager;
    private StateListDrawable radioDrawable;
    /**
     * Root of the inflated layout; the finish button, preview views and list are all looked up
     * from it, so it must be set by onCreateView before setupTopView or setFinishButton run.
     */
    private View rootView2;
    private CustomContentDialog dialog;
    private FrameLayout topLayout;

    private void loadFontList() {
        // The list is handed to the adapter whatever isSuccess says; if it is null, setData clears
        // first, addAll then throws, and the list ends empty with the exception logged.
        fontManager.doLoadFontList("setting", new FineFontManager.FontListReceiveListener() {
            @Override
            public void onReceive(boolean isSuccess, ArrayList<FineFont> list) {
                adapter.setData(list);
            }
        });
    }

    private void setFinishButton() {
        View finishButton = getResourceLoader().findViewById(rootView2, "finish_btn");
        if (finishButton != null) {
            finishButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        // The pending font is stored before the comparison below, which still
                        // reads originalFont as the previously saved font.
                        fontManager.setCurrentFont(currentFont);
                        boolean isfontNetwork = false;
                        // The change check is done only for the weather-app build; otherwise
                        // isfontNetwork stays false and the screen always returns to fragment 3.
                        if (FirstScreenSdkConfig.getInstance(getContext()).isFirstScreenWeatherApp()) {
                            String strPrevFont = originalFont.getFontFileName();
                            String strCurFont = currentFont.getFontFileName();

                            // True when exactly one of the two file names is empty, or both are
                            // set and differ ignoring case; for example "" to "a.ttf" is true,
                            // while "A.ttf" to "a.ttf" is false.
                            if ((TextUtils.isEmpty(strPrevFont) && !TextUtils.isEmpty(strCurFont)) ||         //기존-기본, 새로 적용-기타
                                    (!TextUtils.isEmpty(strPrevFont) && TextUtils.isEmpty(strCurFont)) ||         //기존-기타, 새로 적용-기본
                                    (!TextUtils.isEmpty(strPrevFont) && !TextUtils.isEmpty(strCurFont) && !originalFont.getFontFileName().equalsIgnoreCase(currentFont.getFontFileName()))  //기존-기타, 새로 적용-기타
                            ) {
                                isfontNetwork = true;
                            }
                        }

                        // Re-reading the saved font makes originalFont match what was just stored,
                        // so a later back press finds equal ids and skips the dialog.
                        originalFont = fontManager.getCurrentFont();    //원복

                        showToast(String.format(getResourceLoader().getString("fassdk_message_save_template"), getResourceLoader().getString("fassdk_setting_item_font")));
                        // A changed font in the weather app closes the whole host activity, with
                        // getContext cast to Activity; any other case only swaps to fragment 3.
                        if (isfontNetwork) {
                            ((Activity) getContext()).finish();
                        } else {
                            getSettingHost().replaceFragment(3);
                        }

                        FirebaseAnalyticsHelper.getInstance(getContext()).writeLog("SETTING_FONT_COMPLETE");
                    } catch (Exception e) {
                        // Any exception here, such as a null font or a failed cast, is logged and
                        // leaves the click's remaining steps undone.
                        LogUtil.printStackTrace(e);
                    }
                }
            });
        }
    }

    /**
     * Builds a mock lock screen in the top area: the current time, the right-top view filled from
     * the current contents category and weather data at index 0, the themed background and a white
     * shadow.
     */
    private void setupTopView() {
        ScreenManager screenManager = new ScreenManager(getContext());
        ScreenContentsLoader loader = screenManager.getScreenContentsLoader(screenManager.getCurrentContentsCategory());

        ScreenViewManager.setCurrentTime(getContext(), rootView2);
        ScreenViewManager.setRightTopView(getContext(), loader, screenManager, rootView2, WeatherNotiManager.getInstance().getWeatherNotiData(getContext(), 0));

        View weatherAgreeView = getResourceLoader().findViewById(rootView2, "ll_weather_agree");
        if (weatherAgreeView != null) {
            weatherAgreeView.setOnClickListener(null);  //동의하러가기 비활성!
        }
        try {
            PhotoView bgImageView = (PhotoView) getResourceLoader().findViewById(rootView2, "iv_background");
            // Only the background and shadow steps are guarded; a failure in the time or weather
            // setup above propagates to onCreateView.
            ScreenViewManager.setBackgroundTheme(rootView2, bgImageView, false, true);
            GraphicsUtil.setShadow(rootView2, Color.WHITE);


        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    //메인화면등의 font type을 현재 타입으로 변경한다.
    private void applyTypeface() {
        try {
            // A null typeface leaves the preview in its previous font rather than clearing it.
            Typeface tf = FineFontManager.getInstance(getContext()).getTypeface(currentFont);

            if (tf != null)
                GraphicsUtil.setTypepace(topLayout, tf);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * The dialog is kept in a field so the negative button and onDestroy can reach it; the
     * positive button leaves for fragment 0 without calling setCurrentFont, so the pending choice
     * is dropped.
     */
    private void showConfirmDialog() {
        try {

            dialog = new CustomContentDialog(getContext());
            dialog.setCustomContentsView("fassdk_view_setting_dialog_font");
            dialog.setPositiveButton(getResourceLoader().getString("fassdk_confirm_set_finish"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSettingHost().replaceFragment(0);
                }
            });
            dialog.setNegativeButton(getResourceLoader().getString("fassdk_btn_cancel"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                }
            });
            dialog.show();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    private void refreshTopLayout() {
        if (topLayout != null) {
            applyTypeface();

            // Switching to INVISIBLE and straight back to VISIBLE in one call changes the view's
            // visibility state, which invalidates the layout so it is drawn again with the new
            // typeface.
            topLayout.setVisibility(View.INVISIBLE);
            topLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a confirmation dialog when the selected font differs from the saved one.
     */
    @Override
    public boolean onBackButtonClick() {
        // Ids are compared rather than objects, since each call to getCurrentFont may return a
        // different instance; returning true tells the host the press was handled.
        if (originalFont.id != currentFont.id) {
            showConfirmDialog();
            return true;
        }
        return false;
    }

    /**
     * called when fragment initialized
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();
        fontManager = FineFontManager.getInstance(getContext());
        // Two separate reads fill the two fields, so they start with equal ids.
        currentFont = fontManager.getCurrentFont();
        originalFont = fontManager.getCurrentFont(); //원복
    }

    /**
     * called when fragment created view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with themeContext from the base class rather than the passed inflater, so the
        // theme's resources apply.
        rootView2 = getResourceLoader().inflateLayout(themeContext, "fassdk_view_setting_font_type");
        topLayout = (FrameLayout) getResourceLoader().findViewById(rootView2, "fl_top");
        fontList = (RecyclerView) getResourceLoader().findViewById(rootView2, "rv_list");

        fontList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FontListAdapter();
        // Stable ids come from getItemId, which uses the font id, so the view can match rows to
        // fonts across notifyDataSetChanged.
        adapter.setHasStableIds(true);
        fontList.setAdapter(adapter);

        // The list loads on its own schedule through the listener, while the preview is built and
        // given the current typeface right away.
        loadFontList();
        setupTopView();
        applyTypeface();
        setFinishButton();

        return rootView2;
    }

    /**
     * called when fragment destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The dialog field may still hold a shown dialog if the fragment goes away while it is
        // open.
        if (dialog != null) {
            dialog.cancel();
        }
        if (fontManager != null) {
            fontManager.setFontClickAll();
        }
    }

    /**
     * called when fragment resume
     */
    @Override
    public void onResume() {
        super.onResume();
        // update has an empty body here, so resuming does no refresh of its own.
        update();
    }

    /**
     * set header view
     */
    @Override
    public void setHeaderView(View headerView){
        // Looks up the title by the id name "title" through the resource loader and sets the font
        // sub-title text.
        TextView titleTextView = (TextView)headerView.findViewById(getResourceLoader().id.get("title"));
        titleTextView.setText(  getResourceLoader().getString("fassdk_setting_item_font_sub"));
    }


    @Override
    public void update() {
    }

    class FontListAdapter extends RecyclerView.Adapter<FontItemHolder> {
        /**
         * The adapter keeps its own list; setData copies elements into it, so later changes to the
         * caller's list are not seen.
         */
        private ArrayList<FineFont> fonts = new ArrayList<>();

        @Nullable
        public FineFont getItem(int position) {
            // An out-of-range position is logged and yields null instead of throwing.
            FineFont info = null;
            try {
                info = fonts.get(position);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
            return info;
        }

        @Override
        public int getItemCount() {
            if (fonts == null) {
                return 0;
            }
            return fonts.size();
        }

        @Override
        public long getItemId(int position) {
            // Falls back to the position when the font lookup fails, so an id is always returned.
            int id = position;
            try {
                id = fonts.get(position).id;
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
            return id;
        }

        public void setData(ArrayList<FineFont> fonts) {
            try {
                this.fonts.clear();
                this.fonts.addAll(fonts);
                updateList();
            } catch (Exception e) {
                LogUtil.printStackTrace(e);

            }
        }

        public void updateList() {
            // notifyDataSetChanged is posted rather than called directly, so setData and the
            // download callback can call this from any thread.
            handler.post(new Runnable() {
                public void run() {
                    try {
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }
            });
        }

        @Override
        public void onBindViewHolder(@NonNull FontItemHolder holder, int position) {
            try {
                FineFont data = fonts.get(position);
                holder.bind(data, position);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        @NonNull
        @Override
        public FontItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getResourceLoader().inflateLayout(themeContext, "fassdk_view_setting_font_type_item", parent, false);
            FontItemHolder viewHolder = new FontItemHolder(view);
            // Holders are kept out of the recycle pool, so the listeners and visibility set in
            // bind are never carried over to a row of another font.
            viewHolder.setIsRecyclable(false);
            return viewHolder;
        }
    }

    class FontItemHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        ImageView badgeView;
        RadioButton selectRadio;
        ProgressBar progressBar;
        ImageView downloadIcon;
        ImageView deleteIcon, titleImage;
        LinearLayout titleLayout, dividerLayout;
        TextView titleText, sizeText;

        public FontItemHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(getResourceLoader().id.get("ll_item"));
            badgeView = (ImageView) itemView.findViewById(getResourceLoader().id.get("iv_badge"));
            selectRadio = (RadioButton) itemView.findViewById(getResourceLoader().id.get("rb_select"));

            // Each new holder fetches the theme radio drawable and stores it in the shared field;
            // when it is null the layout's own button drawable stays.
            radioDrawable = GraphicsUtil.getThemeRadioDrawable(getContext());
            if (radioDrawable != null)
                selectRadio.setButtonDrawable(radioDrawable);		//RadioButton java 설정
            progressBar = (ProgressBar) itemView.findViewById(getResourceLoader().id.get("pb_progress"));
            downloadIcon = (ImageView) itemView.findViewById(getResourceLoader().id.get("iv_download"));
            titleImage = (ImageView) itemView.findViewById(getResourceLoader().id.get("iv_title"));
            titleLayout = (LinearLayout) itemView.findViewById(getResourceLoader().id.get("ll_title"));
            titleText = (TextView) itemView.findViewById(getResourceLoader().id.get("tv_title"));
            deleteIcon = (ImageView) itemView.findViewById(getResourceLoader().id.get("iv_delete"));
            dividerLayout = (LinearLayout) itemView.findViewById(getResourceLoader().id.get("ll_divider"));
            sizeText = (TextView) itemView.findViewById(getResourceLoader().id.get("tv_size"));
        }

        /**
         * Marks the font as loading and refreshes, so bind shows the progress bar; the
         * synchronized keyword locks on this holder, so it serialises only calls made through the
         * same holder.
         */
        private synchronized void startDownload(final FineFont font) {
            font.isLoading = true;
            fontManager.setFontClick(font);
            refreshAdapter();
            fontManager.downloadFont(font, new FineFontManager.FontDownloadReceiveListener() {
                @Override
                public void onReceive(int res) {
                    handler.post(new Runnable() {
                        public void run() {
                            String message;
                            // A result code of 0 counts as success, which shows the completed
                            // message and selects the font; any other code shows the failure
                            // message.
                            if (res != 0) {
                                message = getResourceLoader().getString("fassdk_toast_send_report_fail");
                            } else {
                                message = getResourceLoader().getString("fassdk_str_download_completed");
                                selectFont(font);
                            }
                            showToast(message);
                        }
                    });
                    // These two steps run in the callback itself, while the toast and selection
                    // above wait for the handler.
                    font.isLoading = false;
                    refreshAdapter();
                }
            });
        }

        private void refreshAdapter() {
            if (adapter != null) {
                adapter.updateList();
            }
        }

        /**
         * Only currentFont changes here; nothing is stored until the finish button calls
         * setCurrentFont.
         */
        private void selectFont(FineFont font) {
            try {
                currentFont = font;
                refreshAdapter();
                refreshTopLayout();
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        public void bind(final FineFont kbdFont, final int position) {
            try {
                // "Hot" takes precedence over "new"; with neither, the badge is hidden.
                if (fontManager.isHot(kbdFont)) {
                    badgeView.setImageResource(getResourceLoader().drawable.get("fassdk_hot"));
                } else if (fontManager.isNew(kbdFont)) {
                    badgeView.setImageResource(getResourceLoader().drawable.get("fassdk_new"));
                } else {
                    badgeView.setVisibility(View.GONE);
                }

                // Every bind first resets the row to the default state (radio shown; delete,
                // download icon and progress hidden) before the cases below adjust it.
                deleteIcon.setVisibility(View.INVISIBLE);
                downloadIcon.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                selectRadio.setVisibility(View.VISIBLE);
                selectRadio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selects only a font with a different id, but the preview is refreshed in
                        // either case.
                        if(currentFont.id != kbdFont.id){
                            selectFont(kbdFont);
                        }
                        refreshTopLayout();
                    }
                });

                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Id -1 is handled as the font that needs no file; any other font without
                        // a file is downloaded unless a download is already running for it.
                        if (!fontManager.isExistFontFile(kbdFont) && kbdFont.id != -1) {		//다운로드 하지 전 기본폰트가 아닌 폰트는 설치 처리.
                            if (!kbdFont.isLoading) {
                                startDownload(kbdFont);
                            }
                        } else {
                            if (kbdFont.id != -1) {
                                fontManager.setFontClick(kbdFont);    //default font click 처리 안하도록
                            }
                            selectFont(kbdFont);
                            refreshTopLayout();
                        }
                    }
                };

                titleLayout.setOnClickListener(clickListener);
                titleImage.setOnClickListener(clickListener);

                // The -1 font shows the text title layout and no size; others show a title image
                // and their size string.
                if (kbdFont.id == -1) {
                    titleLayout.setVisibility(View.VISIBLE);
                    titleImage.setVisibility(View.GONE);
                    sizeText.setVisibility(View.GONE);
                } else {
                    titleLayout.setVisibility(View.GONE);
                    titleImage.setVisibility(View.VISIBLE);
                    sizeText.setText(kbdFont.getFontSizeString(getContext()));

                    try {
                        // Image load failures are ignored; on success a dark theme tints the title
                        // image with the dark font-image colour.
                        Uri uri = Uri.parse(kbdFont.imageUrl);
                        PicassoHelper.getPicasso(getContext()).load(uri)
                                .into(titleImage, new ImageLoadCallback() {
                                    @Override
                                    public void onError(Exception error) {

                                    }

                                    @Override
                                    public void onSuccess() {
                                        if (darkTheme) {
                                            GraphicsUtil.setImageColorImageView(titleImage
                                                    , getResourceLoader().getColor("fassdk_setting_font_img_dark"));
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                    }
                                });
                    } catch (Throwable e) {
                        LogUtil.printStackTrace(e);
                    }

                    // An installed font hides the size and offers delete; the delete runs on a new
                    // thread, and its toast and refresh are posted back through the handler.
                    if (fontManager.isExistFontFile(kbdFont)) {
                        // 이미 설치된 폰트는 size가 필요 없음
                        sizeText.setVisibility(View.GONE);

                        deleteIcon.setVisibility(View.VISIBLE);
                        deleteIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        final boolean result = fontManager.deleteFont(kbdFont);
                                        handler.post(new Runnable() {
                                            public void run() {
                                                refreshAdapter();
                                                String message = result ? getResourceLoader().getString("fassdk_message_font_del")
                                                        : getResourceLoader().getString("fassdk_message_font_del_failed");
                                                showToast(message);
                                            }
                                        });
                                    }
                                }.start();
                            }
                        });

                        LogUtil.e(tag, "mCurrentFont.id : " + currentFont.id + " / kbdFont.id : " + kbdFont.id);
                    } else { // 설치되지 않은 폰트
                        // A font with no file can't be chosen by radio; it shows its size and a
                        // download icon that calls startDownload with no loading check.
                        selectRadio.setVisibility(View.GONE);
                        sizeText.setVisibility(View.VISIBLE);
                        downloadIcon.setVisibility(View.VISIBLE);
                        downloadIcon.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                startDownload(kbdFont);
                            }
                        });
                    }
                }

                // While a download runs, the progress bar replaces both the download icon and the
                // radio, whatever the branches above set.
                if (kbdFont.isLoading) {
                    downloadIcon.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    selectRadio.setVisibility(View.GONE);
                }

                // The row of the pending font gets a checked radio and no delete icon, so the font
                // in use can't be deleted from its own row.
                if (currentFont.id == kbdFont.id) {
                    deleteIcon.setVisibility(View.INVISIBLE);
                    selectRadio.setChecked(true);
                } else {
                    selectRadio.setChecked(false);
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

}
