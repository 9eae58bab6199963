/*
 * Shows a 3x3 pattern grid that either registers a new pattern (mode 0) or checks a drawn pattern
 * against a stored string (mode 1). Construction inflates the layout, binds the child views, then
 * calls refresh(), which configures the grid, rebuilds the buttons and attaches the listener for
 * the current mode. setMode and setCurrentPassWord run refresh() again. In mode 0 the first valid
 * drawing is kept in firstPattern, and a second drawing must match it before the complete button
 * reports it to the LockCallback. In mode 1 a match calls the unlock or settings callback after a
 * short delay.
 */
package com.lantatix.fineadscreensdk.screenlock;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvarel.english.db.AppDatabase;
import com.lantatix.fineadscreensdk.view.patternlockview.PatternLockView;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import java.util.List;

import lockscreen.LockCallback;

import v3.PatternLockViewListener;

import w3.PatternUtil;

import w3.ViewUtil;

public class ScreenLockPatternView extends ScreenLockBaseView {
    /**
     * Fewest dots a drawing needs before either listener looks at it; for example, a 3-dot drawing
     * is rejected with a message, a shake and a cleared grid.
     */
    public static final int MINIMUM_DOT = 4;
    /**
     * Milliseconds both listeners wait, through a Handler, before acting on an accepted drawing.
     */
    public static final int PROGRESS_DELAY = 100;
    private RelativeLayout settingLayout;
    private TextView titleText, leftButton, rightButton;
    /**
     * In mode 1 this is compared with the string made by PatternUtil from each complete drawing.
     * setCurrentPassWord replaces it.
     */
    private String currentPassWord = "0123";
    private PatternLockView patternLockView;
    // 0: 설정 모드, 1: 인증 모드
    private int mode = 0;
    /**
     * String form of the first accepted drawing in mode 0. While it is null, the next valid
     * drawing becomes the first pattern; otherwise the drawing is compared with it.
     */
    private String firstPattern;
    /**
     * Kept in a field so setupPatternListener can remove the previous listener before adding a new
     * one.
     */
    private PatternLockViewListener patternListener;
    private Vibrator vibrator;
    /**
     * Set by tapping the setting layout in mode 1. A later matching drawing then calls
     * onScreenLockSetting instead of onScreenUnlock.
     */
    private boolean forSetting = false;
    /**
     * Starts true and is overwritten in configurePatternView from the database. If that read
     * throws, the previous value stays.
     */
    private boolean vibrateEnabled = true;
    private LockCallback screenLockListener;

    public ScreenLockPatternView(Context context) {
        super(context);
        initialize(context);
    }

    public ScreenLockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ScreenLockPatternView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * 뷰 초기화 및 패턴과 버튼 설정
     */
    private void refresh() {
        // 패턴과 버튼 설정
        configurePatternView();
        // Runs after configurePatternView, so the buttons are styled after the listener for the
        // same mode has been attached.
        setupButtons();
    }

    /**
     * 공통으로 사용되는 오른쪽 버튼 스타일 설정
     */
    private void styleRightButton() {
        rightButton.setTextColor(Color.WHITE);
        rightButton.setClickable(true);
        TypedValue outValue = new TypedValue();
        // Resolves the theme's selectable background into a resource id, which is then used as the
        // button's press feedback.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        // 버전에 따라 다르게 처리
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // View.setForeground only exists from API 23 (M), so on older devices the button gets
            // the color and clickability but no ripple.
            rightButton.setForeground(ContextCompat.getDrawable(getContext(), outValue.resourceId));
        }
    }

    private void clearFirstPattern() {
        // firstPattern 초기화
        firstPattern = null;
    }

    private void shakeIfEnabled(View view, Vibrator vibrator) {
        // 진동이 활성화되면 패턴 뷰 흔들기 작업 실행
        if (vibrateEnabled) {
            // The vibrator field is read when a drawing completes, not when the listener is built.
            // The field is null during the first refresh() because initVibrator runs after it.
            shake(view, vibrator);
        }
    }


    private void initialize(Context context) {
        LogUtil.d("CommonTAG", "ScreenLockPatternView ::: init");
        // 레이아웃 붙이기
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated layout to this view, so the findViewById calls in initView search
        // inside it.
        inflater.inflate(RManager.getLayoutID(context, "fassdk_view_patternlock"), this);
        // Must run before refresh(), which uses every field that initView fills in.
        initView();
        refresh();
        initVibrator();
        setBlur();
    }

    /**
     * 오른쪽 버튼 비활성화 및 스타일 설정
     */
    private void disableRightButton() {
        // 오른쪽 버튼이 눌리지 않게 설정
        rightButton.setVisibility(View.VISIBLE);
        // White at alpha 0x66 (about 40%), which makes the complete button look disabled while it
        // stays visible.
        rightButton.setTextColor(0x66FFFFFF);
        rightButton.setClickable(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rightButton.setForeground(null);
        }
        // Drops any success listener set by an earlier confirmation, so a retry cannot report a
        // pattern until a new match is made.
        rightButton.setOnClickListener(null);
    }

    private void initVibrator() {
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 버튼 설정 및 텍스트 설정
     */
    private void setupButtons() {
        // Mode 0 shows cancel and complete buttons. Any other value takes the mode 1 branch.
        if (mode == 0) {
            settingLayout.setVisibility(View.GONE);
            String cancelText = RManager.getText(getContext(), "fassdk_btn_cancel");
            leftButton.setText(cancelText);
            // The cast requires the left button's parent to be a LinearLayout. Width 0 with weight
            // 1 makes it share the row by weight.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leftButton.getLayoutParams();
            params.width = 0;
            params.weight = 1;
            leftButton.setLayoutParams(params);
            leftButton.requestLayout();

            leftButton.setTextColor(Color.WHITE);
            leftButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (leftButton.getText().toString().equals(RManager.getText(getContext(), "fassdk_btn_cancel"))) {
                        // 캔슬기능
                        if (screenLockListener != null) {
                            screenLockListener.onCancel();
                        }
                    } else {
                        // 다시하기
                        leftButton.setText(RManager.getText(getContext(), "fassdk_btn_cancel"));
                        // Clearing firstPattern makes the next valid drawing count as a first
                        // pattern again.
                        clearFirstPattern();
                        patternLockView.clearPattern();
                        patternLockView.setInputEnabled(true);
                        setText(titleText, RManager.getText(getContext(), "fassdk_message_input_pattern_setting"));
                        disableRightButton();
                    }
                }
            });
            rightButton.setText(RManager.getText(getContext(), "fassdk_str_complete"));
            // Complete stays disabled until onComplete sees a second drawing that matches
            // firstPattern.
            disableRightButton();
        } else {
            // 모드가 인증일때
            settingLayout.setVisibility(View.VISIBLE);
            // Tapping this layout switches the view into the settings path for the next successful
            // match.
            settingLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setText(titleText, RManager.getText(getContext(), "fassdk_message_input_pattern_for_setting"));
                    forSetting = true;
                }
            });

            setText(titleText, RManager.getText(getContext(), "fassdk_message_input_pattern"));
            leftButton.setText(RManager.getText(getContext(), "fassdk_btn_find_pattern"));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leftButton.getLayoutParams();
            // Unlike mode 0, the left button only wraps its text here and takes no weight.
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.weight = 0;
            leftButton.setLayoutParams(params);
            leftButton.requestLayout();
            // White at alpha 0x8A (about 54%).
            leftButton.setTextColor(0x8AFFFFFF);
            leftButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (screenLockListener != null) {
                        // Passes 1 to the callback. The cancel path in mode 0 calls onCancel
                        // instead.
                        screenLockListener.onFindPassword(1);
                    }
                }
            });

            rightButton.setText(RManager.getText(getContext(), "fassdk_btn_emergencies"));
            // Text and style are applied, but the button is hidden in this mode.
            rightButton.setVisibility(View.GONE);
            styleRightButton();
            rightButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    private void setupPatternListener() {
        // patternLockView 에 기존 listener 제거
        patternLockView.removePatternLockListener(patternListener);
        if (mode == 0) {
            // mode 가 setting 일 때
            patternListener = new PatternLockViewListener() {
                @Override
                public void onStarted() {
                    LogUtil.d("CommonTAG", "setPatternLockViewListener ::: Pattern drawing started");
                    patternLockView.setViewMode(0);
                    // The title prompts for the first drawing or for the repeat, depending on
                    // whether a first pattern is stored.
                    if (firstPattern == null) {
                        setText(titleText, RManager.getText(getContext(), "fassdk_message_input_pattern_setting"));
                    } else {
                        setText(titleText, RManager.getText(getContext(), "fassdk_message_input_pattern_one_more"));
                    }
                }

                @Override
                public void onProgress(List<PatternLockView.Dot> progressPattern) {
                    LogUtil.d("CommonTAG", "setPatternLockViewListener ::: Pattern progress");
                }

                @Override
                public void onComplete(final List<PatternLockView.Dot> pattern) {
                    LogUtil.d("CommonTAG", "setPatternLockViewListener ::: Pattern complete");
                    // 입력한 패턴의 길이가 4개 미만일 때
                    if (pattern.size() < MINIMUM_DOT) {
                        setText(titleText, RManager.getText(getContext(), "fassdk_message_input_pattern_more_than"));
                        shakeIfEnabled(patternLockView, vibrator);
                        patternLockView.clearPattern();
                    } else {
                        // 첫 번째 패턴 체크
                        if (firstPattern == null) {
                            // The stored pattern is saved and the grid cleared only after
                            // PROGRESS_DELAY (100 ms), so the finished drawing stays visible that
                            // long. Until then, firstPattern is still null.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    patternLockView.setViewMode(0);
                                    // The string form is what later drawings in this mode are
                                    // compared with via equals.
                                    firstPattern = PatternUtil.patternToString(patternLockView, pattern);
                                    patternLockView.clearPattern();
                                    setText(titleText, RManager.getText(getContext(), "fassdk_message_input_pattern_one_more"));
                                    leftButton.setText(RManager.getText(getContext(), "fassdk_btn_retry"));
                                }
                            }, PROGRESS_DELAY);
                        } else {
                            // 첫 번째 패턴 체크 성공
                            if (firstPattern.equals(PatternUtil.patternToString(patternLockView, pattern))) {
                                setText(titleText, RManager.getText(getContext(), "fassdk_message_input_pattern_if_use"));
                                // Re-enables the complete button, which disableRightButton had
                                // dimmed and made unclickable.
                                styleRightButton();
                                rightButton.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (screenLockListener != null) {
                                            // Reads the pattern back from the grid rather than
                                            // from firstPattern. This works because input is
                                            // disabled just below and the grid is not cleared, so
                                            // the confirmed drawing stays in place.
                                            screenLockListener.onSuccessSetting(PatternUtil.patternToString(patternLockView, patternLockView.getPattern()));
                                        }
                                    }
                                });
                                // Freezes the grid on the matched drawing until the left retry
                                // button turns input back on.
                                patternLockView.setInputEnabled(false);
                            } else {
                                // 첫 번째 패턴 체크 실패
                                setText(titleText, RManager.getText(getContext(), "fassdk_message_input_pattern_wrong"));
                                shakeIfEnabled(patternLockView, vibrator);
                                // firstPattern is kept on a mismatch, so the user only needs to
                                // redraw the confirmation.
                                patternLockView.clearPattern();
                            }
                        }
                    }
                }

                @Override
                public void onCleared() {
                    LogUtil.d("CommonTAG", "setPatternLockViewListener ::: Pattern has been cleared");
                }
            };
        } else {
            // mode 가 authenticate 일때
            patternListener = new PatternLockViewListener() {
                @Override
                public void onStarted() {
                    LogUtil.d("CommonTAG", "setPatternLockViewListener ::: Pattern drawing started");
                    patternLockView.setViewMode(0);
                    // The title follows forSetting, so after a tap on the setting layout each new
                    // drawing keeps the settings prompt.
                    if (forSetting) {
                        setText(titleText, RManager.getText(getContext(), "fassdk_message_input_pattern_for_setting"));
                    } else {
                        setText(titleText, RManager.getText(getContext(), "fassdk_message_input_pattern"));
                    }
                }

                @Override
                public void onProgress(List<PatternLockView.Dot> progressPattern) {
                    LogUtil.d("CommonTAG", "setPatternLockViewListener ::: Pattern progress");
                }

                @Override
                public void onComplete(final List<PatternLockView.Dot> pattern) {
                    LogUtil.d("CommonTAG", "setPatternLockViewListener ::: Pattern complete");
                    // 패턴의 길이가 4개 미만일 때
                    if (pattern.size() < MINIMUM_DOT) {
                        setText(titleText, RManager.getText(getContext(), "fassdk_message_input_pattern_more_than"));
                        shakeIfEnabled(patternLockView, vibrator);
                        patternLockView.clearPattern();
                    } else {
                        // 패턴 체크 성공
                        if (currentPassWord.equals(PatternUtil.patternToString(patternLockView, pattern))) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked inside the delayed task, so a listener set or
                                    // cleared during the 100 ms wait decides what happens.
                                    if (screenLockListener == null) {
                                        return;
                                    }
                                    if (forSetting) {
                                        screenLockListener.onScreenLockSetting();
                                    } else {
                                        screenLockListener.onScreenUnlock();
                                    }
                                }
                            }, PROGRESS_DELAY);
                        } else {
                            // 패턴 체크 실패
                            setText(titleText, RManager.getText(getContext(), "fassdk_message_input_pattern_wrong"));
                            shakeIfEnabled(patternLockView, vibrator);
                            patternLockView.clearPattern();
                        }
                    }
                }

                @Override
                public void onCleared() {
                    LogUtil.d("CommonTAG", "setPatternLockViewListener ::: Pattern has been cleared");
                }
            };
        }
        // patternLockView에 listener 추가
        patternLockView.addPatternLockListener(patternListener);
    }


    private void configurePatternView() {
        // 모드, 도트 개수 설정
        patternLockView.setMode(mode);
        patternLockView.setViewMode(0);
        // Fixed 3x3 grid, whatever the mode.
        patternLockView.setDotCount(3);
        // 도트 크기, 선 굵기 설정
        patternLockView.setDotNormalSize((int) ViewUtil.getDimensionInPx(getContext(), RManager.getDimenID(getContext(), "fassdk_pattern_lock_dot_size")));
        patternLockView.setDotSelectedSize((int) ViewUtil.getDimensionInPx(getContext(), RManager.getDimenID(getContext(), "fassdk_pattern_lock_dot_selected_size")));
        patternLockView.setPathWidth((int) ViewUtil.getDimensionInPx(getContext(), RManager.getDimenID(getContext(), "fassdk_pattern_lock_path_width")));
        patternLockView.setAspectRatioEnabled(true);
        patternLockView.setAspectRatio(0);
        // 색상 설정
        patternLockView.setNormalStateColor(ViewUtil.getColor(getContext(), RManager.getColorID(getContext(), "fassdk_patternlock_normal")));
        patternLockView.setCorrectStateColor(ViewUtil.getColor(getContext(), RManager.getColorID(getContext(), "fassdk_patternlock_correct")));
        patternLockView.setWrongStateColor(ViewUtil.getColor(getContext(), RManager.getColorID(getContext(), "fassdk_patternlock_wrong")));
        //애니메이션 관련 설정
        patternLockView.setDotAnimationDuration(200);
        patternLockView.setPathEndAnimationDuration(100);
        // 입력 피드백
        try {
            // The vibration setting from the database controls both the grid's own feedback flags
            // and whether shakeIfEnabled shakes on errors.
            vibrateEnabled = AppDatabase.getDatabase(getContext()).isLockMethodPatternVibe();
            patternLockView.setEnableHapticFeedback(vibrateEnabled);
            patternLockView.setTactileFeedbackEnabled(vibrateEnabled);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        // listener 붙이기
        setupPatternListener();
    }

    /**
     * Getters and Setters
     */
    // 모드 반환
    public int getMode() {
        return mode;
    }

    // 비밀번호 반환
    public String getCurrentPassWord() {
        return currentPassWord;
    }

    // 비밀번호 설정
    public void setCurrentPassWord(String currentPassWord) {
        // Also switches to mode 1 and refreshes, so setting a pattern string is enough to enter
        // checking mode.
        this.currentPassWord = currentPassWord;
        setMode(1);
    }

    // 모드 설정
    public void setMode(int mode) {
        // refresh() rebuilds the grid, the buttons and the listener for the new mode. firstPattern
        // and forSetting are not reset here.
        this.mode = mode;
        refresh();
    }

    public void setVisibilityForSetting(int visibility) {
        // Lets the caller override the visibility that setupButtons chose for the setting layout.
        // A later refresh() sets it again.
        settingLayout.setVisibility(visibility);
    }

    public LockCallback getScreenLockListener() {
        return screenLockListener;
    }

    public void setScreenLockListener(LockCallback screenLockListener) {
        this.screenLockListener = screenLockListener;
    }

    @Override
    public void initView() {
        // Runs the base view's setup first, then looks up this layout's children by resource name
        // through RManager.
        super.initView();
        settingLayout = (RelativeLayout) findViewById(RManager.getID(getContext(), "rl_patternlock_setting"));
        titleText = (TextView) findViewById(RManager.getID(getContext(), "tv_patternlock_title"));
        patternLockView = (PatternLockView) findViewById(RManager.getID(getContext(), "plv_patternlock"));
        leftButton = (TextView) findViewById(RManager.getID(getContext(), "btn_patternlock_left"));
        rightButton = (TextView) findViewById(RManager.getID(getContext(), "btn_patternlock_right"));
    }

}
