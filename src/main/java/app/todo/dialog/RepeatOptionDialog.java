package app.todo.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.util.TNotificationManager;

import e4.Logger2;

import listener.DialogActionListener;
import listener.OnRepeatOptionListener;

import helper.AppSettings;
import helper.DateFormatUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 반복 주기 선택 및 반복 할일 삭제 다이얼로그
 */
public class RepeatOptionDialog extends TodoBaseDialog {
    /**
     * 0 deletes a single occurrence and 1 deletes the whole series; it is set by the delete
     * radios, or forced to 1 by setupDeleteOptions.
     */
    private int deleteOption;
    private TextView titleView;
    /**
     * 0 means no cycle chosen yet; 1 daily, 2 weekly, 3 monthly, 4 yearly; 5 is delete mode.
     */
    private int repeatCycle;
    /**
     * Weekly: comma-separated weekday numbers, read back by setupWeeklyChecks with 1 = Sunday.
     * Monthly: comma-separated days 1–31. Yearly: "yyyy-MM-dd" from the picker.
     */
    private String repeatOption;
    /**
     * Timestamp of the occurrence in milliseconds; when positive, a single delete and the delete
     * radio label use it instead of deleteDays.
     */
    private long repeatDate;
    /**
     * Day offset from today that locates the occurrence when repeatDate is not set.
     */
    private int deleteDays;
    private long todoId;
    private String todoTitle;
    private View cycleLayout, deleteLayout;
    private View monthlyLayout;
    private LinearLayout monthlyContainer;
    private LinearLayout weeklyLayout;
    private OnRepeatOptionListener repeatListener;
    /**
     * When set, showCurrentStep opens the detail layout for the cycle instead of the cycle radios.
     */
    private boolean stepMode;
    /**
     * True while the weekly or monthly day checks are showing; the positive button then collects
     * the checks instead of advancing, and back returns to the radios.
     */
    private boolean editingStep;

    /**
     * 반복 선택 다이얼로그 생성자
     * @param context
     * @param stepMode
     * @param repeatCycle
     * @param repeatOption
     */
    public RepeatOptionDialog(@NonNull Context context, boolean stepMode, int repeatCycle, String repeatOption) {
        super(context);
        this.stepMode = stepMode;
        this.repeatCycle = repeatCycle;
        this.repeatOption = repeatOption;
        // In step mode with cycle 2 or 3, the dialog opens straight on the day checks, pre-filled
        // from repeatOption.
        initViews();
    }

    /**
     * 반복 삭제 선택 다이얼로그 생성자
     * @param context
     */
    public RepeatOptionDialog(@NonNull Context context, long todoId, int deleteDays, long repeatDate, String todoTitle) {
        super(context);
        // 5 makes showCurrentStep and onConfirmClick run in delete mode.
        this.repeatCycle = 5;
        this.todoId = todoId;
        this.deleteDays = deleteDays;
        this.repeatDate = repeatDate;
        this.todoTitle = todoTitle;
        initViews();
    }

    /**
     * 완료 클릭
     */
    private void onConfirmClick(View view){
        switch (repeatCycle){
            case 0:
                // No cycle picked: a toast asks for one and the dialog stays open.
                Toast.makeText(themeContext, resourceLoader.getString("fassdk_todo_insert_dialog_toast_text2"), Toast.LENGTH_SHORT).show();
                break;
            case 1://매일
                Intent intent = new Intent();
                intent.putExtra("RepeatCycle", repeatCycle);
                if(repeatListener != null){
                    repeatListener.onResult(repeatCycle, null);
                }
                dismiss();
                break;
            case 2://매주

                // The first press only moves from the radios to the day checks; the second press
                // reads them.
                if(editingStep) {
                    StringBuilder weekDays = new StringBuilder();

                    if (weeklyLayout != null) {
                        int size = weeklyLayout.getChildCount();
                        // Each child of the weekly layout is treated as a checkbox, and the tags
                        // of the checked ones are joined with ", ".
                        for (int i = 0; i < size; i++) {
                            AppCompatCheckBox check = (AppCompatCheckBox)weeklyLayout.getChildAt(i);
                            if (check.isChecked()) {
                                if(weekDays.length() > 0) {
                                    weekDays.append(", ");
                                }
                                weekDays.append(check.getTag());
                            }
                        }
                    }

                    // If no day is checked, a toast appears and the dialog stays open so the user
                    // can pick one.
                    if (weekDays.length() > 0) {
                        repeatOption = weekDays.toString();
                        Intent intentOut = new Intent();
                        intentOut.putExtra("RepeatCycle", repeatCycle);
                        if (!TextUtils.isEmpty(repeatOption))
                            intentOut.putExtra("RepeatOption", repeatOption.trim());
                        if(repeatListener != null){
                            repeatListener.onResult(repeatCycle, repeatOption.trim());
                        }
                        dismiss();
                    } else {
                        Toast.makeText(themeContext, resourceLoader.getString("fassdk_todo_insert_dialog_toast_text3"), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    editingStep = true;
                    stepMode = true;
                    showCurrentStep();
                    positiveButtonText.setText(resourceLoader.getString("fassdk_todo_dialog_btn_text_complete"));
                }
                break;
            case 3:     //매월

                if(editingStep) {
                    StringBuilder days = new StringBuilder();

                    if (monthlyContainer != null) {
                        for (int i = 0; i < monthlyContainer.getChildCount(); i++) {
                            AppCompatCheckBox check = (AppCompatCheckBox)monthlyContainer.getChildAt(i);
                            if (check.isChecked()) {
                                if(days.length() > 0) {
                                    days.append(", ");
                                }
                                // Monthly values are the checkbox labels, 1–31, as set by
                                // setupMonthlyChecks; for example "1, 15, 31".
                                days.append(check.getText());
                            }
                        }
                    }

                    if (days.length() > 0) {
                        repeatOption = days.toString();

                        Intent intentOut = new Intent();
                        intentOut.putExtra("RepeatCycle", repeatCycle);
                        if (!TextUtils.isEmpty(repeatOption))
                            intentOut.putExtra("RepeatOption", repeatOption.trim());
                        if(repeatListener != null){
                            repeatListener.onResult(repeatCycle, repeatOption.trim());
                        }
                        dismiss();
                    } else {
                        Toast.makeText(themeContext, resourceLoader.getString("fassdk_todo_insert_dialog_toast_text3"), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    editingStep = true;
                    stepMode = true;
                    showCurrentStep();
                    positiveButtonText.setText(resourceLoader.getString("fassdk_todo_dialog_btn_text_complete"));
                }
                break;
            case 4:
                // 달력에서 선택 한후 완료 처리
                positiveButtonText.setText(resourceLoader.getString("fassdk_todo_dialog_btn_text_complete"));
                showCalendarPicker();
                break;
            case 5:     // 반복 할일 삭제 처리

                AppSettings appSettings = AppSettings.getInstance(themeContext);

                // Option 0 removes one occurrence: by timestamp if repeatDate is set, otherwise by
                // day offset, with the toast shown only when deleteRepeatTodo returns true. Option
                // 1 removes the series and always shows its toast.
                switch(deleteOption){
                    case 0:
                        if(repeatDate > 0){
                            if(appSettings.deleteRepeatTodo(todoId, repeatDate)){
                                Toast.makeText(themeContext, resourceLoader.getString("fassdk_todo_toast_text6"), Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            if(appSettings.deleteRepeatTodo(todoId, deleteDays)){
                                Toast.makeText(themeContext, resourceLoader.getString("fassdk_todo_toast_text6"), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 1:
                        appSettings.deleteRepeatTodo(todoId);
                        Toast.makeText(themeContext, resourceLoader.getString("fassdk_todo_toast_text7"), Toast.LENGTH_SHORT).show();
                        break;
                }

                // Notifications are refreshed after either delete option, and before the listener
                // runs.
                TNotificationManager.updateNotification(themeContext);

                if(repeatListener != null){
                    // In delete mode the listener receives 5 with a null option.
                    repeatListener.onResult(repeatCycle, null);
                }
                dismiss();
                break;
        }
    }

    /**
     * 뒤로 클릭 (이전 단계 선택 상태로 이동)
     */
    private void onBackStep(){
        // From the day checks, back restores the cycle radios and labels the button for the chosen
        // cycle. From the radios, or in delete mode, back closes the dialog.
        if(editingStep){
            cycleLayout.setVisibility(View.VISIBLE);
            weeklyLayout.setVisibility(View.GONE);
            monthlyLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
            // Rebinding re-checks the current cycle; since repeatCycle is unchanged,
            // onCycleChecked keeps repeatOption.
            setupCycleRadios();
            if(repeatCycle == 2 || repeatCycle == 3 || repeatCycle == 4){
                positiveButtonText.setText(resourceLoader.getString("fassdk_todo_dialog_btn_text_next"));
            }else {
                positiveButtonText.setText(resourceLoader.getString("fassdk_todo_dialog_btn_text_complete"));
            }
            editingStep = false;
            stepMode = false;
        }else {
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        onBackStep();
    }

    /**
     * 스텝 모드를 확인 하고 레이아웃 표시 처리
     */
    private void showCurrentStep(){
        // In step mode, each case shows one layout and hides the other three; delete mode and the
        // plain cycle list follow the same pattern.
        if(stepMode){
            switch (repeatCycle){
                case 2:      // 주간 반복일 경우
                    cycleLayout.setVisibility(View.GONE);
                    weeklyLayout.setVisibility(View.VISIBLE);
                    monthlyLayout.setVisibility(View.GONE);
                    deleteLayout.setVisibility(View.GONE);
                    editingStep = true;
                    setupWeeklyChecks();
                    break;
                case 3:     // 월간 반복일 경우
                    cycleLayout.setVisibility(View.GONE);
                    weeklyLayout.setVisibility(View.GONE);
                    monthlyLayout.setVisibility(View.VISIBLE);
                    deleteLayout.setVisibility(View.GONE);
                    editingStep = true;
                    setupMonthlyChecks();
                    break;
                case 4:      // 년간 반복일 경우
                    // Yearly has no detail layout; the radios stay visible and editingStep stays
                    // false, so confirming goes on to the calendar picker.
                    cycleLayout.setVisibility(View.VISIBLE);
                    weeklyLayout.setVisibility(View.GONE);
                    monthlyLayout.setVisibility(View.GONE);
                    deleteLayout.setVisibility(View.GONE);
                    setupCycleRadios();
                    break;
            }
            // Every step-mode layout labels the button "complete".
            positiveButtonText.setText(resourceLoader.getString("fassdk_todo_dialog_btn_text_complete"));

        }else if(repeatCycle == 5){
            cycleLayout.setVisibility(View.GONE);
            weeklyLayout.setVisibility(View.GONE);
            monthlyLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.VISIBLE);
            positiveButtonText.setText(resourceLoader.getString("fassdk_todo_dialog_btn_text_delete"));
            setupDeleteOptions();
        }else{
            cycleLayout.setVisibility(View.VISIBLE);
            weeklyLayout.setVisibility(View.GONE);
            monthlyLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
            setupCycleRadios();
        }
    }

    /**
     * 반복 주기 선택 화면 구성
     */
    private void setupCycleRadios(){
        titleView.setText(resourceLoader.getString("fassdk_todo_repeat_cycle_selection_title"));
        final AppCompatRadioButton dailyRadio = (AppCompatRadioButton) resourceLoader.findViewById(cycleLayout,"include_todo_repeat_radio_1");
        final AppCompatRadioButton weeklyRadio = (AppCompatRadioButton) resourceLoader.findViewById(cycleLayout,"include_todo_repeat_radio_2");
        final AppCompatRadioButton monthlyRadio = (AppCompatRadioButton) resourceLoader.findViewById(cycleLayout,"include_todo_repeat_radio_3");
        final AppCompatRadioButton yearlyRadio = (AppCompatRadioButton) resourceLoader.findViewById(cycleLayout,"include_todo_repeat_radio_4");

        // One listener serves all four radios. It is attached before the current cycle is checked,
        // so that check also passes through onCycleChecked, where an unchanged cycle changes
        // nothing.
        CompoundButton.OnCheckedChangeListener checkedChangeListener = (s, isChecked) -> onCycleChecked(dailyRadio, weeklyRadio, monthlyRadio, yearlyRadio, s, isChecked);
        dailyRadio.setOnCheckedChangeListener(checkedChangeListener);
        weeklyRadio.setOnCheckedChangeListener(checkedChangeListener);
        monthlyRadio.setOnCheckedChangeListener(checkedChangeListener);
        yearlyRadio.setOnCheckedChangeListener(checkedChangeListener);

        // Cycle 0 checks no radio, so the button keeps its initial "next" label until the user
        // picks one.
        switch (repeatCycle){
            case 1:
                dailyRadio.setChecked(true);
                break;
            case 2:
                weeklyRadio.setChecked(true);
                break;
            case 3:
                monthlyRadio.setChecked(true);
                break;
            case 4:
                yearlyRadio.setChecked(true);
                break;
        }
    }

    /**
     * 반복 주기 라디오 선택 처리
     * @param view1
     * @param view2
     * @param view3
     * @param view4
     * @param s
     * @param isChecked
     */
    private void onCycleChecked(AppCompatRadioButton view1, AppCompatRadioButton view2, AppCompatRadioButton view3, AppCompatRadioButton view4,CompoundButton s, boolean isChecked){
        // Only the radio being checked matters. Switching cycles clears repeatOption, because days
        // meant for one cycle mean nothing for another. The button reads "next" for cycles with a
        // second step and "complete" for daily.
        if(isChecked) {
            if(s.getId() == view1.getId()){
                if(repeatCycle != 1) {
                    positiveButtonText.setText(resourceLoader.getString("fassdk_todo_dialog_btn_text_complete"));
                    repeatCycle = 1;
                    repeatOption = null;
                }
            }else if(s.getId() == view2.getId()){
                if(repeatCycle != 2) {
                    positiveButtonText.setText(resourceLoader.getString("fassdk_todo_dialog_btn_text_next"));
                    repeatCycle = 2;
                    repeatOption = null;
                }
            }else if(s.getId() == view3.getId()){
                if(repeatCycle != 3) {
                    positiveButtonText.setText(resourceLoader.getString("fassdk_todo_dialog_btn_text_next"));
                    repeatCycle = 3;
                    repeatOption = null;
                }
            }else if(s.getId() == view4.getId()){
                if(repeatCycle != 4) {
                    positiveButtonText.setText(resourceLoader.getString("fassdk_todo_dialog_btn_text_next"));
                    repeatCycle = 4;
                    repeatOption = null;
                }
            }

        }
    }

    /**
     * 매월 선택 화면 구성
     */
    private void setupMonthlyChecks(){
        titleView.setText(resourceLoader.getString("fassdk_todo_repeat_monthly_title"));
        monthlyContainer = (LinearLayout) resourceLoader.findViewById(monthlyLayout,"ll_repeat_monthly_container");
        // Clearing the container first means each entry builds 31 fresh boxes; checks made earlier
        // come back only through repeatOption.
        monthlyContainer.removeAllViews();
        // Each day row is 55 dp high, converted to pixels for the current screen density.
        int height = GraphicsUtil.dpToPixel(themeContext, 55);


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height);


        // Child i shows day i + 1, so day value d maps to child d − 1.
        for (int i = 0; i < 31; i++) {
            AppCompatCheckBox checkBox = (AppCompatCheckBox) resourceLoader.inflateLayout(themeContext, "fassdk_todo_repeat_check_button");
            checkBox.setText(String.valueOf(i + 1));
            monthlyContainer.addView(checkBox, params);
        }

        if (!TextUtils.isEmpty(repeatOption)) {
            // 날짜는 ,로 구분 처리 함
            String[] opt = repeatOption.split(",");
            for (String day : opt) {
                // "5, 20" checks children 4 and 19; values outside 1–31 fail the bounds test and
                // are skipped.
                int pos = Integer.parseInt(day.trim()) - 1;

                if (pos >= 0 && pos < monthlyContainer.getChildCount()) {
                    View view = monthlyContainer.getChildAt(pos);
                    if (view instanceof AppCompatCheckBox) {
                        ((AppCompatCheckBox) view).setChecked(true);
                    }

                }
            }
        }
    }

    /**
     * 매주 선택 화면 구성
     */
    private void setupWeeklyChecks(){
        titleView.setText(RManager.getStringID(themeContext, "fassdk_todo_repeat_weekly_title"));
        CheckBox mon = (AppCompatCheckBox) weeklyLayout.findViewById( R.id.checkbox_todo_repeat_mon);
        CheckBox tue = (AppCompatCheckBox) weeklyLayout.findViewById(R.id.checkbox_todo_repeat_tue);
        CheckBox wed = (AppCompatCheckBox) weeklyLayout.findViewById(R.id.checkbox_todo_repeat_wed);
        CheckBox thu = (AppCompatCheckBox) weeklyLayout.findViewById(R.id.checkbox_todo_repeat_thu);
        CheckBox fri = (AppCompatCheckBox) weeklyLayout.findViewById(R.id.checkbox_todo_repeat_fri);
        CheckBox sat = (AppCompatCheckBox) weeklyLayout.findViewById(R.id.checkbox_todo_repeat_sat);
        CheckBox sun = (AppCompatCheckBox) weeklyLayout.findViewById(R.id.checkbox_todo_repeat_sun);

        // Labels come from Calendar in the default locale, so the weekday names follow the device
        // language.
        Calendar weekCal = Calendar.getInstance(Locale.getDefault());
        weekCal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        sun.setText(weekCal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
        weekCal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        mon.setText(weekCal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
        weekCal.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
        tue.setText(weekCal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
        weekCal.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
        wed.setText(weekCal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
        weekCal.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
        thu.setText(weekCal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
        weekCal.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
        fri.setText(weekCal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
        weekCal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        sat.setText(weekCal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));

        if(!TextUtils.isEmpty(repeatOption)){
            repeatOption.replaceAll(" ", ", ");
            String[] opt = repeatOption.split(",");
            for(String day : opt){
                try{
                    // 요일 값(일요일 1 ~ 토요일 7)을 월요일부터 시작하는 체크박스 위치로 변환
                    int pos = Integer.parseInt(day.trim());
                    // Sunday (1) maps to the last position, 6; other days shift down by two, so 2
                    // (Monday) becomes 0 and 7 (Saturday) becomes 5.
                    if(pos == 1)   pos = 6;
                    else pos -= 2;
                    if(pos >= 0 && pos < weeklyLayout.getChildCount()){
                        View view = weeklyLayout.getChildAt(pos);
                        if(view instanceof AppCompatCheckBox){
                            ((AppCompatCheckBox)view).setChecked(true);
                        }
                    }

                }catch(Exception e){Logger2.printStackTrace(e);}
            }
        }
    }

    /**
     * 삭제 방식 선택 레이아웃
     */
    private void setupDeleteOptions(){
        if(TextUtils.isEmpty(todoTitle)){
            titleView.setText(resourceLoader.getString("fassdk_todo_repeat_delete_title"));
        }else {
            titleView.setText(String.format(resourceLoader.getString("fassdk_todo_delete_dialog_title_text"), todoTitle));
        }

        final AppCompatRadioButton radio01 = (AppCompatRadioButton) resourceLoader.findViewById(deleteLayout,"include_todo_repeat_radio_delete_today");
        final AppCompatRadioButton radio02 = (AppCompatRadioButton) resourceLoader.findViewById(deleteLayout,"include_todo_repeat_radio_delete_all");


        // Keeps deleteOption in step with whichever delete radio is checked.
        CompoundButton.OnCheckedChangeListener checkedChangeListener = (s, isChecked) -> onDeleteOptionChecked(radio01, radio02, s, isChecked);
        radio01.setOnCheckedChangeListener(checkedChangeListener);
        radio02.setOnCheckedChangeListener(checkedChangeListener);

        // Looks at the occurrence deleteDays days from today.
        Calendar nowCalendar = Calendar.getInstance(Locale.getDefault());
        nowCalendar.add(Calendar.DAY_OF_MONTH, deleteDays);

        // When checkRepeatComplete is true for that occurrence and there is no repeatDate, the
        // single-occurrence radio is hidden and delete-all is preselected. With a repeatDate, the
        // single-occurrence radio names that date instead.
        if(AppSettings.getInstance(themeContext).checkRepeatComplete(todoId, nowCalendar)){
            if(repeatDate > 0) {
                String dateText = DateFormatUtil.getDatePatternText(new Date(repeatDate), "yy.MM.dd");
                radio01.setText(String.format(resourceLoader.getString("fassdk_todo_repeat_delete_date"), dateText));
                radio01.setChecked(true);
            }else{
                radio01.setVisibility(View.GONE);
                radio02.setChecked(true);
                deleteOption = 1;
            }
        }else{
            // Checking the radio here fires the listener, which sets deleteOption to 0.
            radio01.setChecked(true);
        }
    }

    /**
     * 년 선택 관련 달력 다이얼로그 호출
     */
    private void showCalendarPicker(){
        DateFormatUtil.showRepeatCalendar(themeContext, repeatOption, new DialogActionListener() {
            @Override
            public void onConfirm(int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, so 1 is added and both parts are zero-padded;
                // month 2, day 5 becomes "-03-05".
                repeatOption = year + "-" + String.format(Locale.getDefault(), "%02d", month + 1) + "-" + String.format(Locale.getDefault(), "%02d", dayOfMonth);

                if(repeatListener != null){
                    repeatListener.onResult(repeatCycle, repeatOption.trim());
                }
                dismiss();
            }

            @Override
            public void onCancel() {
                // Cancel leaves this dialog open with the button back on "next", so pressing it
                // again reopens the picker.
                positiveButtonText.setText(resourceLoader.getString("fassdk_todo_dialog_btn_text_next"));
            }
        });
    }

    /**
     * 초기화
     */
    private void initViews(){
        // Finds the four sub-layouts in one inflated view; showCurrentStep then decides which one
        // is visible.
        View rootView = (View) resourceLoader.inflateLayout(themeContext, "fassdk_todo_dialog_view_repeat");

        if(rootView != null) {
            titleView = (TextView) resourceLoader.findViewById(rootView,"tv_todo_repeat_dialog_title");
            cycleLayout = (View) resourceLoader.findViewById(rootView,"todo_repeat_layout1");
            weeklyLayout = (LinearLayout)resourceLoader.findViewById(rootView,"todo_repeat_layout2");
            monthlyLayout = (View) resourceLoader.findViewById(rootView,"todo_repeat_layout3");
            deleteLayout = (View) resourceLoader.findViewById(rootView,"todo_repeat_delete_layout");

            setContentView(rootView);
            // The back button and system back both go through onBackStep; the positive button
            // starts as "next", and showCurrentStep relabels it for the opening mode.
            setDialogView(true, view -> onBackClick(view), resourceLoader.getString("fassdk_todo_dialog_btn_text_next"), view -> onConfirmClick(view), false);

            showCurrentStep();
        }
    }

    /**
     * Maps the single-occurrence radio to 0 and delete-all to 1; unchecking events are ignored.
     */
    private void onDeleteOptionChecked(AppCompatRadioButton view1, AppCompatRadioButton view2, CompoundButton s, boolean isChecked){
        if(isChecked) {
            if(s.getId() == view1.getId()){
                deleteOption = 0;
            }else if(s.getId() == view2.getId()){
                deleteOption = 1;
            }
        }
    }

    private void onBackClick(View view){
        onBackStep();
    }

    /**
     * 반복 주기 선택 리스너 설정
     * @param listener
     */
    public void setOnRepeatOptionListener(OnRepeatOptionListener listener){
        this.repeatListener = listener;
    }
}
