package app.todo.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lantatix.util.LogUtil;

import listener.OnRepeatEndOptionListener;

import helper.DateFormatUtil;

import java.util.Calendar;
import java.util.Locale;

/**
 * 일정 반복 종료 선택 다이얼로그
 */
public class RepeatEndCountDialog extends TodoBaseDialog {
    private TextView countInfoView, dateInfoView;
    /**
     * Number of occurrences: 0 when the field is empty, Integer.MAX_VALUE when the text does not
     * fit in an int.
     */
    private int repeatCount;
    /**
     * Cycle code: 1 daily, 2 weekly, 3 monthly, 4 yearly; any other value produces no summary.
     */
    private int repeatCycle;
    /**
     * Weekly: comma-separated weekday numbers (1 = Sunday, as Calendar counts them). Monthly:
     * comma-separated days of the month. Yearly: year-month-day text split on "-".
     */
    private String repeatOption;
    private OnRepeatEndOptionListener listener;
    /**
     * End date of the series, written only when a summary is produced; the month is zero-based, as
     * in Calendar.
     */
    private int selectedYear, selectedMonth, selectedDay;

    /**
     * 다이얼로그 생성
     * @param context
     * @param repeatCycle
     * @param repeatOption
     */
    public RepeatEndCountDialog(Context context, int repeatCycle, String repeatOption, int repeatCount) {
        super(context);
        View rootView = (View) resourceLoader.inflateLayout(themeContext,"fassdk_todo_dialog_view_repeat_count");
        if(rootView != null){
            final EditText editText = (EditText) resourceLoader.findViewById(rootView,"et_count");
            countInfoView = (TextView) resourceLoader.findViewById(rootView,"tv_count_info");
            dateInfoView = (TextView) resourceLoader.findViewById(rootView,"tv_date_info");

            this.repeatCycle = repeatCycle;
            this.repeatOption = repeatOption;
            if(editText != null){
                // Only a positive count is written into the field; otherwise the text the layout
                // supplies is what gets parsed.
                if(repeatCount > 0){
                    editText.setText(String.valueOf(repeatCount));
                }
                this.repeatCount = Integer.parseInt(editText.getText().toString());
            }
            // Fills the summary and end date before the user edits anything.
            updateRepeatInfo();
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty field counts as 0, and updateRepeatInfo then hides both info views.
                    if(s.length() > 0){
                        try {
                            RepeatEndCountDialog.this.repeatCount = Integer.parseInt(s.toString());
                        }catch (Exception e){
                            // Text too large for an int, for example 9999999999, is clamped and
                            // written back; the write fires this watcher again with text that
                            // parses.
                            RepeatEndCountDialog.this.repeatCount = Integer.MAX_VALUE;
                            editText.setText(String.valueOf(RepeatEndCountDialog.this.repeatCount));
                            LogUtil.printStackTrace(e);
                        }
                    }else{
                        RepeatEndCountDialog.this.repeatCount = 0;
                    }
                    updateRepeatInfo();
                }
            });
            setContentView(rootView);
            setDialogView(true, null, resourceLoader.getString("fassdk_todo_dialog_btn_text_confirm"), view -> onConfirmClick(view), false);
        }
    }


    /**
     * 완료 클릭
     */
    private void onConfirmClick(View view){
        // A count of 0 closes the dialog without notifying the listener.
        if (repeatCount > 0 && listener != null) {
            listener.onResult(repeatCount, selectedYear, selectedMonth, selectedDay);
        }
        dismiss();
    }

    /**
     * 반복 정보 업데이트
     */
    private void updateRepeatInfo(){
        // Works out the end date from today, treating today as the first occurrence, so each cycle
        // adds count minus one steps.
        if(repeatCount > 0){
            String result = null;
            Calendar calendar = Calendar.getInstance();

            try{
                switch(repeatCycle){
                    case 1:
                        result = String.format(resourceLoader.getString("fassdk_todo_repeat_end_count_daily_format"),repeatCount);
                        // Three daily occurrences end two days from today.
                        calendar.add(Calendar.DAY_OF_MONTH, repeatCount - 1);
                        break;
                    case 2:
                        if(!TextUtils.isEmpty(repeatOption)){
                            String repeatOptionTemp = repeatOption;
                            try {
                                // 요일 숫자(1~7)를 요일 이름으로 변환
                                Calendar weekCalendar = Calendar.getInstance();
                                // Swaps each digit 1–7 for the short weekday name, for the summary
                                // text only; repeatOption keeps its numbers for the date math
                                // below.
                                for(int i = 1; i < 8; i++){
                                    weekCalendar.set(Calendar.DAY_OF_WEEK, i);
                                    String key = weekCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
                                    if(key != null){
                                        repeatOptionTemp = repeatOptionTemp.replace(String.valueOf(i), key);
                                    }
                                }
                            } catch (Exception e) {
                                LogUtil.printStackTrace(e);
                            }

                            result = String.format(resourceLoader.getString("fassdk_todo_repeat_end_count_weekly_format"), repeatOptionTemp, repeatCount);

                            String[] tempArray = repeatOption.split(",");
                            // The end date is anchored on the last weekday in the list; for
                            // example, "2, 4" gives 4 (Wednesday).
                            int lastDay = Integer.parseInt(tempArray[tempArray.length - 1].trim());
                            if(lastDay > 0) {
                                // If today is already past that weekday, the first occurrence
                                // falls next week. For example, today is Friday (6), lastDay is 4
                                // and the count is 3: move one week ahead, set Wednesday, then add
                                // two weeks.
                                if (calendar.get(Calendar.DAY_OF_WEEK) > lastDay) {
                                    calendar.add(Calendar.WEEK_OF_MONTH, 1);
                                }
                                calendar.set(Calendar.DAY_OF_WEEK, lastDay);
                                calendar.add(Calendar.WEEK_OF_MONTH, repeatCount - 1);
                            }
                        }
                        break;
                    case 3:
                        result = String.format(resourceLoader.getString("fassdk_todo_repeat_end_count_monthly_format"),repeatOption, repeatCount);

                        String[] tempArray = repeatOption.split(",");
                        // Same method by day of month. For example, option "5, 20", today the 25th
                        // and count 3: move to next month, set day 20, then add two months.
                        int lastDay = Integer.parseInt(tempArray[tempArray.length - 1].trim());
                        if(lastDay > 0){
                            if(calendar.get(Calendar.DAY_OF_MONTH) > lastDay){
                                calendar.add(Calendar.MONTH, 1);
                            }
                            calendar.set(Calendar.DAY_OF_MONTH, lastDay);
                            calendar.add(Calendar.MONTH, repeatCount - 1);
                        }
                        break;
                    case 4:
                        // The yearly option must have three "-" parts. The calendar jumps to that
                        // date, with the month made zero-based, and count minus one years are
                        // added; a March date with count 3 ends in March two years on.
                        tempArray = repeatOption.split("-");
                        if(tempArray.length == 3){
                            calendar.set(Integer.parseInt(tempArray[0]), Integer.parseInt(tempArray[1]) - 1, Integer.parseInt(tempArray[2]));
                            String repeatDate = DateFormatUtil.getDatePatternText(calendar.getTime(), "Md");
                            result = String.format(resourceLoader.getString("fassdk_todo_repeat_end_count_yearly_format"),repeatDate, repeatCount);
                            calendar.add(Calendar.YEAR, repeatCount - 1);
                        }
                        break;
                }
            }catch (Exception e){
                LogUtil.printStackTrace(e);
            }
            // With no summary (unknown cycle, empty weekly option or malformed yearly option), the
            // info views keep their previous text and visibility.
            if(!TextUtils.isEmpty(result)) {
                countInfoView.setVisibility(View.VISIBLE);
                dateInfoView.setVisibility(View.VISIBLE);
                countInfoView.setText(result);
                selectedYear = calendar.get(Calendar.YEAR);
                selectedMonth = calendar.get(Calendar.MONTH);
                selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
                String dateText = DateFormatUtil.getDatePatternText(calendar.getTime(), "yyyyMd");
                dateText = String.format(resourceLoader.getString("fassdk_todo_repeat_end_count_dialog_date"), dateText);
                dateInfoView.setText(dateText);
            }
        }else{
            countInfoView.setVisibility(View.GONE);
            dateInfoView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The keyboard opens at once, because the count field is the dialog's only input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 반복 선택 리스너
     * @param listener
     */
    public void setOnRepeatEndOptionListener(OnRepeatEndOptionListener listener){
        this.listener = listener;
    }
}
