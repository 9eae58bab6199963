/*
 * Shows a date picker inside the shared dialog frame, rewrites an info label whenever the picked
 * date changes, and passes the picked date to the action listener when confirm is tapped. The mode
 * fixed at construction decides the label: a day count relative to now for 0, a month-day text for
 * YEARLY_DATE, or a year-month-day text for REPEAT_END_DATE. The dialog dismisses itself after
 * confirm whether or not a listener was set.
 */
package app.todo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;

import helper.DateFormatUtil;

import java.util.Calendar;

/**
 * dday setting calendar dialog
 */
public class CalendarDialog extends TodoBaseDialog {
    private DatePicker datePicker;
    /**
     * Mode values compared in updateInfoText; the d-day mode is the literal 0, which has no
     * constant here.
     */
    public final static int YEARLY_DATE = 1;
    public final static int REPEAT_END_DATE = 2;
    private final int mode;
    private TextView infoText;

    /**
     * Constructor
     * @param context
     * @param year
     * @param month
     * @param day
     * @param mode
     */
    public CalendarDialog(@NonNull Context context, int year, int month, int day, int mode) {
        super(context);
        this.mode = mode;

        // If the layout cannot be inflated the constructor returns before setContentView and
        // setDialogView, so the dialog has no content and no buttons.
        View contentView = resourceLoader.inflateLayout(themeContext, "fassdk_todo_dialog_view_calendar");
        if (contentView == null) {
            return;
        }

        datePicker = (DatePicker) resourceLoader.findViewById(contentView, "date_picker_todo_dialog");
        infoText = (TextView) resourceLoader.findViewById(contentView, "tv_info");

        if (datePicker != null) {
            // The month is zero-based, as in Calendar. The change listener fires only on later
            // changes, so the label keeps its layout text until the user first moves the picker.
            datePicker.init(year, month, day, (view, selectedYear, selectedMonth, selectedDay) -> updateInfoText(view, selectedYear, selectedMonth, selectedDay));
        }

        setContentView(contentView);
        setDialogView(true, null, resourceLoader.getString("fassdk_todo_dialog_btn_text_confirm"), this::onConfirmClick, false);
    }

    /**
     * updateInfoText
     * @param view
     * @param selectedYear
     * @param selectedMonth
     * @param selectedDay
     */
    private void updateInfoText(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
        // Both calendars start from the current instant, and only the date fields of endDate are
        // replaced, so their difference is a whole number of days apart from a daylight-saving
        // shift, which the rounding absorbs. For example, picking tomorrow gives 86400000 /
        // 86400000 = 1 and the text "-1"; today gives 0 and "-Day"; yesterday gives -1 and "+1".
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.set(selectedYear, selectedMonth, selectedDay);

        if (mode == 0) {
            // dday
            long diffDays = Math.round((endDate.getTimeInMillis() - startDate.getTimeInMillis()) / (double) (1000 * 60 * 60 * 24));
            String infoContent;
            if (diffDays > 0) {
                infoContent = String.format(resourceLoader.getString("fassdk_todo_badge_text_dday"), "-" + diffDays);
            } else if (diffDays == 0) {
                infoContent = String.format(resourceLoader.getString("fassdk_todo_badge_text_dday"), "-Day");
            } else {
                infoContent = String.format(resourceLoader.getString("fassdk_todo_badge_text_dday"), "+" + Math.abs(diffDays));
            }
            infoText.setText(infoContent);
        } else if (mode == YEARLY_DATE) {
            // yearly
            String infoContent = String.format(resourceLoader.getString("fassdk_todo_calendar_yearly_info"), DateFormatUtil.getDatePatternText(endDate.getTime(), "MMdd"));
            infoText.setText(infoContent);
        } else if (mode == REPEAT_END_DATE) {
            // end repeat
            String infoContent = String.format(resourceLoader.getString("fassdk_todo_calendar_repeat_end_info"), DateFormatUtil.getDatePatternText(endDate.getTime(), "yyMMdd"));
            infoText.setText(infoContent);
        }
    }

    /**
     * onConfirmClick
     * @param view
     */
    private void onConfirmClick(View view) {
        // The picker is read only when a listener is set; an unset listener skips the callback.
        if (actionListener != null) {
            int year = datePicker.getYear();
            int month = datePicker.getMonth();
            int dayOfMonth = datePicker.getDayOfMonth();
            actionListener.onConfirm(year, month, dayOfMonth);
        }
        dismiss();
    }
}
