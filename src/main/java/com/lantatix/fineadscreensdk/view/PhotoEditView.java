/*
 * Builds a photo-edit control panel from a layout found by name and turns input on its effects
 * list, font spinner, opacity, blur and GIF speed seek bars and GIF repeat spinner into
 * PhotoEditListener calls. Construction runs init, which inflates, binds views and attaches
 * listeners before it sets defaults, so the default radio check already goes through the tab
 * listener. Public setters such as setFilter, setCurrentFont and setRepeatCount move the controls
 * to outside values, converting between seek bar positions and reported values. A chosen font is
 * either applied at once or downloaded, and FontDownloadListener and FontResultRunnable then call
 * back into setFontFace and postToast on the main thread. Each PhotoEditListener call is skipped
 * while no listener is set.
 */
package com.lantatix.fineadscreensdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.activity.view.IndicatorSeekBar;
import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.fineadscreensdk.data.FineFont;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.fineadscreensdk.util.GPUImageFilterTools;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.util.CommonUtil;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.util.ToastManager;

import java.lang.reflect.Field;
import java.util.ArrayList;

import animator.EffectItemAnimator;

import adapter.EffectsAdapter;
import adapter.ListSpinnerAdapter;

public class PhotoEditView extends LinearLayout {
    /**
     * Fallback used by setSeekBarValueForDelay, cast to int, so the bar goes to position 1,
     * labelled 0.2.
     */
    public static final float DELAY_DEFUALT = 1;

    /**
     * Repeat counts indexed by repeat spinner position; the order matches the four strings added
     * in setupGifRepeat, so -1 sits at the position labelled by the repeat_infinity string.
     */
    public static final int[] LOOP_SETTING = {1, 3, 5, -1};
    public static final int DELAY_MIN = 1;
    /**
     * Highest speed bar position; positions 0..19 give 20 steps whose value is (position + 1) /
     * DELAY_MUTIPLE, from 0.1 to 2.0.
     */
    public static final int DELAY_MAX = 19;
    public static final float DELAY_MUTIPLE = 10;
    /**
     * The opacity bar runs 0..100 but is reported reversed: position 30 sends 70 to
     * onThemeOpacityChanged.
     */
    public static final int OPACITY_MAX = 100;
    /**
     * Blur bar range; positions are divided by 4 before reporting, so 100 becomes 25.
     */
    public static final int BLUR_MAX = 100;

    public static final int DROP_DOWN_HEIGHT = 300; // dp
    private Context context;

    private ResourceLoader resourceLoader;

    private RadioGroup menuGroup;
    private ViewGroup effectsLayout, fontLayout;
    private ViewGroup blurLayout, seekbarLayout;
    private TextView opacityText, blurText;
    private IndicatorSeekBar opacitySeekBar, blurSeekBar;
    private RecyclerView effectsRecycler;
    private RadioButton effectsRadio, fontRadio;
    private AppCompatSpinner fontSpinner;
    private ListSpinnerAdapter fontAdapter;
    private EffectsAdapter effectsAdapter;

    private ViewGroup gifLayout;
    /**
     * Package-visible containers that setBottomMenu toggles and resizes.
     */
    ViewGroup menuParent, botMenuParent;
    private IndicatorSeekBar gifSpeedSeekBar;
    private Spinner gifRepeatSpinner;
    private TextView gifSpeedText;
    private ListSpinnerAdapter repeatAdapter;
    /**
     * Set through isReadyForGif; until it is true, repeat spinner selections are neither applied
     * nor reported.
     */
    private boolean gifReady;

    /**
     * Receiver of all user edits; it may be null, and every call site checks for that.
     */
    private PhotoEditListener listener;

    public PhotoEditView(Context context) {
        this(context, null);
    }

    public PhotoEditView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoEditView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates straight into this LinearLayout, so findViews can look the children up on this
        // view.
        inflater.inflate(resourceLoader.layout.get("fassdk_view_photo_edit"), this);
    }

    /**
     * Order matters: the layout must be inflated before findViews, every field must be bound
     * before any setup uses it, and setupListeners must run before initDefaultMode so that
     * checking the effects radio fires the tab listener.
     */
    private void init(Context context) {
        this.context = context;
        resourceLoader = ResourceLoader.createInstance(context);

        inflateLayout();
        findViews();
        setupListeners();

        // Both sub menus start hidden; initDefaultMode then reveals the effects one through the
        // radio listener.
        hideSubMenus();
        setupSeekbars();
        initDefaultMode();
        setupEffects();
        setupFont();
        setupGifRepeat();
    }

    @SuppressLint("CutPasteId")
    private void findViews() {
        // The setup methods dereference these fields without null checks; only setBottomMenu
        // checks its two menu parents.
        menuParent = findViewById(resourceLoader.id.get("rl_photo_edit_menu_parent"));
        botMenuParent = findViewById(resourceLoader.id.get("ll_photo_edit_bot_menu_parent"));
        menuGroup = findViewById(resourceLoader.id.get("rg_photo_edit_menu"));
        effectsRadio = findViewById(resourceLoader.id.get("rb_photo_edit_menu_effects"));
        fontRadio = findViewById(resourceLoader.id.get("rb_photo_edit_menu_font"));

        effectsLayout = findViewById(resourceLoader.id.get("rl_photo_edit_effects"));
        blurLayout = findViewById(resourceLoader.id.get("rl_photo_edit_blur"));
        seekbarLayout = findViewById(resourceLoader.id.get("ll_photo_edit_seekbar"));
        opacityText = findViewById(resourceLoader.id.get("tv_photo_edit_opacity"));
        blurText = findViewById(resourceLoader.id.get("tv_photo_edit_blur"));
        opacitySeekBar = findViewById(resourceLoader.id.get("isb_photo_edit_opacity"));
        blurSeekBar = findViewById(resourceLoader.id.get("isb_photo_edit_blur"));
        effectsRecycler = findViewById(resourceLoader.id.get("rv_photo_edit_effects"));
        fontLayout = findViewById(resourceLoader.id.get("rl_photo_edit_font"));
        fontSpinner = findViewById(resourceLoader.id.get("sp_photo_edit_font"));
        gifLayout = findViewById(resourceLoader.id.get("rl_photo_edit_gif"));
        gifSpeedSeekBar = findViewById(resourceLoader.id.get("isb_photo_edit_gif_speed"));
        gifRepeatSpinner = findViewById(resourceLoader.id.get("sp_photo_edit_gif_repeat"));
        gifSpeedText = findViewById(resourceLoader.id.get("tv_photo_edit_gif_speed"));
    }

    private void setupEffects() {
        CenterLayoutManager linearLayoutManager = new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        EffectItemAnimator itemAnimator = new EffectItemAnimator();
        effectsRecycler.setItemAnimator(itemAnimator);
        effectsAdapter = new EffectsAdapter(getContext());
        // The adapter reports three things: an item click, forwarded with its download flag; an
        // animation update, used to scroll the selected item into view; and a value slider change,
        // forwarded as onEffectsValueChanged.
        effectsAdapter.setEffectsListener(new EffectsAdapter.EffectsListener() {
            @Override
            public void onItemClick(int selectedIdx, int progress, GPUImageFilterTools.FilterData filterData, boolean isNeedDownload) {
                if (listener != null) {
                    listener.onEffectsChanged(filterData, isNeedDownload);
                }
            }

            @Override
            public void onViewAnimationUpdate(int selectedIdx) {
                effectsRecycler.smoothScrollToPosition(selectedIdx);
            }

            @Override
            public void onProgressChanged(int progress) {
                if (listener != null) {
                    listener.onEffectsValueChanged(progress);
                }
            }
        });
        // Tells RecyclerView that adapter changes cannot alter its own size.
        effectsRecycler.setHasFixedSize(true);
        effectsRecycler.setLayoutManager(linearLayoutManager);
        effectsRecycler.setAdapter(effectsAdapter);
    }

    private void setupFont() {
        fontAdapter = new ListSpinnerAdapter(getContext());

        final FineFontManager fontManager = FineFontManager.getInstance(context);
        String category = "theme";
        fontManager.doLoadFontList(category, new FineFontManager.FontListReceiveListener() {
            @Override
            public void onReceive(boolean isSuccess, ArrayList<FineFont> fontList) {
                // The received list is stored and the spinner refreshed whether or not isSuccess
                // is true.
                fontAdapter.setSpinnerList(fontList);
                fontAdapter.notifyDataSetChanged();
            }
        });

        fontSpinner.setAdapter(fontAdapter);
        fontSpinner.setDropDownVerticalOffset(GraphicsUtil.dpToPixel(getContext(), -7));
        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Ignored while no list has arrived or the chosen entry is not a FineFont.
                if (fontAdapter.getSpinnerList() == null || !(fontAdapter.getSpinnerList().get(position) instanceof FineFont)) {
                    return;
                }

                /* 폰트 변경*/
                FineFont font = (FineFont) fontAdapter.getSpinnerList().get(position);
                fontManager.setFontClick(font);
                // A font is applied at once when its file already exists or its id is -1;
                // otherwise it is downloaded and applied later by FontResultRunnable. setFontClick
                // runs before either branch.
                if (fontManager.isExistFontFile(font) || font.id == -1) {
                    setFontFace(font);
                } else {
                    downloadFont2(font);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        try {
            // Reaches AppCompatSpinner's private mPopup field to cap the drop-down at
            // DROP_DOWN_HEIGHT dp; if the field is absent or the popup is not a ListPopupWindow,
            // the exception is printed and the default height stays.
            Field popup = AppCompatSpinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            ListPopupWindow popupWindow = (ListPopupWindow) popup.get(fontSpinner);
            popupWindow.setHeight(GraphicsUtil.dpToPixel(getContext(), DROP_DOWN_HEIGHT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the font as loading before the request; FontDownloadListener clears the flag and posts
     * the result to the main thread, where setFontFace or an error toast follows.
     */
    private void downloadFont2(FineFont font) {
        Log.d("CommonTAG", "doDownload ::: fineFont : " + font.toString());
        font.isLoading = true;
        FineFontManager.getInstance(getContext()).downloadFont(font, new FontDownloadListener(this, font));
    }

    /**
     * Package-private so FontResultRunnable can apply a downloaded font; listener exceptions are
     * logged instead of propagating into the spinner callback or the posted runnable.
     */
    void setFontFace(FineFont font) {
        try {
            if (listener != null) {
                listener.onFontChanged(font);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Null or empty text shows nothing, which FontResultRunnable relies on after a successful
     * download.
     */
    void postToast(final String text) {
        try {
            if (!TextUtils.isEmpty(text)) {
                ToastManager.showToast(getContext(), text, Toast.LENGTH_LONG, Gravity.CENTER);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    private void setupSeekbars() {
        opacitySeekBar.setMax(OPACITY_MAX);
        setCommonSeekbarOption(opacitySeekBar);

        blurSeekBar.setMax(BLUR_MAX);
        setCommonSeekbarOption(blurSeekBar);

        gifSpeedSeekBar.setMax(DELAY_MAX);
        // 20 labels for positions 0..19: position i reads i / 10 + 0.1, so 0 is "0.1", 9 is "1.0"
        // and 19 is "2.0", each followed by the speed suffix string; the configuration locale sets
        // the decimal separator.
        String[] speedData = new String[DELAY_MAX + 1];
        for (int i = 0; i <= DELAY_MAX; i++) {
            speedData[i] = String.format(getResources().getConfiguration().locale, "%.1f", i / DELAY_MUTIPLE + 0.1F) + resourceLoader.getString("libthm_multiple_speed");
        }
        gifSpeedSeekBar.setSeekbarDatas(speedData);
        setCommonSeekbarOption(gifSpeedSeekBar);
    }

    private void setCommonSeekbarOption(IndicatorSeekBar seekBar) {
        seekBar.setIndicatorVisible(false);
        seekBar.setMainColor(resourceLoader.getColor("libthm_main_on_color"));
        seekBar.setThumbColor(Color.WHITE);
        seekBar.setDrawThumbTextOnlyScroll(true);
        seekBar.setThumbSize(18);
    }

    private void setupListeners() {
        // Hides both sub menus on every change, then shows the one for the checked radio; the font
        // tab also logs an analytics event, and any other radio id leaves both hidden.
        menuGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioId) {
                hideSubMenus();
                if (radioId == effectsRadio.getId()) {
                    effectsLayout.setVisibility(VISIBLE);
                } else if (radioId == fontRadio.getId()) {
                    fontLayout.setVisibility(VISIBLE);
                    FirebaseAnalyticsHelper.getInstance(getContext()).writeLog("CLICK_THEME_EDIT_TAB_FONT");
                }
            }
        });

        blurSeekBar.setOnChangeMarkListener(new IndicatorSeekBar.OnChangeMarkListener() {
            @Override
            public void onChanged(int position) {
                if (listener != null) {
                    // The float result is truncated: positions 0..3 send 0, position 4 sends 1 and
                    // position 100 sends 25.
                    listener.onBlurChanged((int) (position / 4f));
                }
            }
        });

        gifSpeedSeekBar.setOnChangeMarkListener(new IndicatorSeekBar.OnChangeMarkListener() {
            @Override
            public void onChanged(int position) {
                if (listener != null) {
                    // Reports the speed derived from the bar's current index rather than the
                    // position argument; see getSeekBarValueForDelay.
                    listener.onSpeedChanged(getSeekBarValueForDelay());
                }
            }
        });

        gifRepeatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The position indexes LOOP_SETTING, and setRepeatCount also moves the
                    // adapter's check mark; an out-of-range position throws, and the exception is
                    // caught and printed.
                    if (gifReady) {
                        setRepeatCount(LOOP_SETTING[position]);
                        if (listener != null) {
                            listener.onRepeatCountChanged(LOOP_SETTING[position]);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        opacitySeekBar.setOnChangeMarkListener(new IndicatorSeekBar.OnChangeMarkListener() {
            @Override
            public void onChanged(int position) {
                if (listener != null) {
                    // Reversed: position 0 reports 100 and position 100 reports 0.
                    listener.onThemeOpacityChanged(OPACITY_MAX - position);
                }
            }
        });

    }

    private void setupGifRepeat() {
        repeatAdapter = new ListSpinnerAdapter(getContext());
        // Four labels whose order must stay in step with LOOP_SETTING, because spinner positions
        // index that array in both directions.
        ArrayList<String> repeatList = new ArrayList();
        repeatList.add(resourceLoader.getString("fassdk_gif_repeat_once"));
        repeatList.add(resourceLoader.getString("fassdk_gif_repeat_three_times"));
        repeatList.add(resourceLoader.getString("fassdk_gif_repeat_five_times"));
        repeatList.add(resourceLoader.getString("fassdk_gif_repeat_infinity"));
        repeatAdapter.setSpinnerList(repeatList);
        repeatAdapter.setDisplayCheck(false);
        gifRepeatSpinner.setAdapter(repeatAdapter);
        gifRepeatSpinner.setDropDownVerticalOffset(GraphicsUtil.dpToPixel(getContext(), -7));
    }

    private void hideSubMenus() {
        effectsLayout.setVisibility(GONE);
        fontLayout.setVisibility(GONE);
    }

    private void initDefaultMode() {
        // Mode 0 keeps the effects list and blur controls and hides only the GIF controls.
        setMode(0);
        menuGroup.check(effectsRadio.getId()); // 효과 선택
    }

    /**
     * Selects the matching effect in the adapter and scrolls to it; once scrolling settles, the
     * item's slider is set to effectValue and reported. An effectValue of -1 skips the slider and
     * leaves the indicator visibility unchanged.
     */
    public void setFilter(GPUImageFilterTools.FilterData filterData, final int effectValue) {
        if (filterData == null) {
            return;
        }

        final int position = effectsAdapter.setFilter(filterData);
        // One-shot listener that removes itself at the first idle state; if the item is not laid
        // out then, its view holder is null and no value is applied or reported.
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EffectsAdapter.EffectViewHolder viewHolder = (EffectsAdapter.EffectViewHolder) effectsRecycler.findViewHolderForAdapterPosition(position);
                    if (viewHolder != null) {
                        if (effectValue != -1) {
                            viewHolder.isb_list_item_effects.setSelectIdx(effectValue);
                            if (null != listener) {
                                listener.onEffectsValueChanged(effectValue);
                            }
                        }
                    }
                    recyclerView.removeOnScrollListener(this);
                }
            }
        };
        effectsRecycler.removeOnScrollListener(onScrollListener);
        effectsRecycler.addOnScrollListener(onScrollListener);
        effectsRecycler.smoothScrollToPosition(position);

        if (effectValue != -1) {
            effectsAdapter.setIsIndicatorVisible(true);
        }
    }

    /**
     * A null bitmap is ignored.
     */
    public void setSampleImage(Bitmap bitmap) {
        if (effectsAdapter != null && bitmap != null) {
            effectsAdapter.setSampleImage(bitmap);
        }
    }

    /**
     * Mode 1 shows the GIF controls, hides blur and effects, relabels the effects tab and makes
     * the seek bar area transparent with wrapped height. Mode 2 hides blur and effects without GIF
     * controls, and any other value only hides the GIF controls. No branch shows blur or effects
     * again, so later calls do not restore them.
     */
    public void setMode(int mode) {
        if (mode == 1) {
            gifLayout.setVisibility(VISIBLE);
            blurLayout.setVisibility(GONE);
            effectsRecycler.setVisibility(GONE);
            effectsRadio.setText(resourceLoader.getString("fassdk_photo_edit_menu_effect_gif"));
            seekbarLayout.setBackgroundColor(Color.TRANSPARENT);
            ViewGroup.LayoutParams layoutParams = seekbarLayout.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            gifLayout.setVisibility(GONE);
            if (mode == 2) {
                blurLayout.setVisibility(GONE);
                effectsRecycler.setVisibility(GONE);
                seekbarLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * GIFs switch to mode 1; otherwise the opacity and blur labels are capped at 100 dp wide.
     */
    public void setView(boolean isGif) {
        if (isGif) {
            setMode(1);
        } else {
            int maxWith = GraphicsUtil.dpToPixel(getContext(), 100);

            opacityText.setMaxWidth(maxWith);
            blurText.setMaxWidth(maxWith);
        }
    }

    /**
     * Until this is called with true, setRepeatCount still moves the spinner, but its
     * onItemSelected does nothing.
     */
    public void isReadyForGif(boolean isReady) {
        this.gifReady = isReady;
    }

    public void setPhotoEditListener(PhotoEditListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the spinner entry with the same id; nothing happens if the list has not arrived or
     * has no match. A changed selection goes through the spinner listener, which applies or
     * downloads the font.
     */
    public void setCurrentFont(FineFont fineFont) {
        if (fineFont == null) {
            return;
        }

        try {
            ArrayList<FineFont> list = (ArrayList<FineFont>) fontAdapter.getSpinnerList();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).id == fineFont.id) {
                        fontSpinner.setSelection(i);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inverse of the opacity report: opacity 70 puts the bar at 30.
     */
    public void setSeekbarValueForThemeOpacity(int opacity) {
        opacitySeekBar.setSelectIdx(OPACITY_MAX - opacity);
    }

    public void setSeekbarValueForBlur(int blur) {
        // Back from the reported quarter to the bar's position: 25 puts the bar at 100.
        blurSeekBar.setSelectIdx(blur * 4);
    }

    /**
     * Index 9 gives (9 + 1) / 10 = 1.0; the range 0.1 to 2.0 matches the labels.
     */
    private float getSeekBarValueForDelay() {
        return (gifSpeedSeekBar.getCurrentIdx() + 1) / DELAY_MUTIPLE;
    }

    /**
     * Inverse of getSeekBarValueForDelay with truncation: 1.0 gives index 9, and 3.0 gives 29,
     * which is clamped to 19; results of 0 or below go to position DELAY_DEFUALT, which is 1.
     */
    public void setSeekBarValueForDelay(float delay) {
        int idx = (int) ((delay * DELAY_MUTIPLE) - 1);
        if (0 < idx && idx <= DELAY_MAX) {
            gifSpeedSeekBar.setSelectIdx(idx);
        } else if (idx > DELAY_MAX) {
            gifSpeedSeekBar.setSelectIdx(DELAY_MAX);
        } else {
            gifSpeedSeekBar.setSelectIdx((int) DELAY_DEFUALT);
        }
    }

    /**
     * Finds count in LOOP_SETTING and moves both the spinner and the adapter check mark there; a
     * count not in the array changes nothing.
     */
    public void setRepeatCount(int count) {
        try {
            for (int i = 0; i < LOOP_SETTING.length; i++) {
                if (LOOP_SETTING[i] == count) {
                    gifRepeatSpinner.setSelection(i);
                    repeatAdapter.setSelectedPosition(i);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks carry converted values: opacity already reversed, blur divided by 4, speed as
     * (index + 1) / 10 and repeat count taken from LOOP_SETTING.
     */
    public interface PhotoEditListener {
        void onEffectsChanged(GPUImageFilterTools.FilterData filterData, boolean isNeedDownload);

        void onEffectsValueChanged(int effectValue);

        void onFontChanged(FineFont fineFont);

        void onRepeatCountChanged(int repeatCount);

        void onSpeedChanged(float speed);

        void onThemeOpacityChanged(int opacity);

        void onBlurChanged(int blur);
    }

    /**
     * Outside a Korean locale the bottom menu is hidden and the menu parent's height shrinks by
     * the bottom menu's height; both sizes come from dimension resources. Returns early if either
     * container was not found.
     */
    public void setBottomMenu(){
        if(botMenuParent == null || menuParent == null){
            return;
        }

        if(!CommonUtil.isKoreanLocale()){
            botMenuParent.setVisibility(GONE);
            menuParent.getLayoutParams().height = resourceLoader.getDimension("fassdk_theme_edit_menu_height") - resourceLoader.getDimension("fassdk_theme_edit_bot_menu_height");
        }else{
            botMenuParent.setVisibility(VISIBLE);
            menuParent.getLayoutParams().height = resourceLoader.getDimension("fassdk_theme_edit_menu_height");
        }
    }

    /**
     * Affects only the font spinner's drop-down, not the repeat spinner.
     */
    public void setFontDropDownBackground(android.graphics.drawable.Drawable drawable){
        fontSpinner.setPopupBackgroundDrawable(drawable);
    }
}
