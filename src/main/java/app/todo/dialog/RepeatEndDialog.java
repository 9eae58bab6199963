/*
 * Lets the user choose how a repeating item ends, never, after a count, or on a date, and reports
 * the choice through an OnRepeatEndOptionListener. The constructor preselects an option from the
 * values passed in, the radio group keeps selectedOption in step, and the next button either
 * reports at once or opens a follow-up dialog. For the count option it hands the listener to a
 * RepeatEndCountDialog and closes. For the date option it opens a CalendarDialog and stays open
 * until that dialog confirms. The listener is read when next is tapped, so it must be set before
 * then.
 */
package app.todo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lantatix.util.LogUtil;

import listener.DialogActionListener;
import listener.OnRepeatEndOptionListener;

import java.util.Calendar;

public class RepeatEndDialog extends TodoBaseDialog {
    /**
     * These values are also used as child indexes of the radio group, so the group's children must
     * be ordered none, count, date.
     */
    private final int TYPE_NONE = 0;
    private final int TYPE_COUNT = 1;
    private final int TYPE_DATE = 2;
    private OnRepeatEndOptionListener repeatEndListener;
    /**
     * Starts at 0 (TYPE_NONE) when neither a count nor an end date is given.
     */
    private int selectedOption;

    /**
     * Constructor
     * @param context
     * @param repeatCycle
     * @param repeatOption
     * @param generateCount
     * @param repeatEndDate
     */
    public RepeatEndDialog(Context context, int repeatCycle, String repeatOption, int generateCount, long repeatEndDate) {
        super(context);

        View contentView = resourceLoader.inflateLayout(themeContext, "fassdk_todo_dialog_view_repeat_end");
        if (contentView == null) {
            return;
        }

        RadioGroup radioGroup = (RadioGroup) resourceLoader.findViewById(contentView, "radio_group_repeat");
        // A positive count takes precedence, so with both a count and an end date the count option
        // is preselected.
        if (generateCount > 0) {
            selectedOption = TYPE_COUNT;
        } else if (repeatEndDate > 0) {
            selectedOption = TYPE_DATE;
        }

        if (radioGroup != null) {
            RadioButton checkedRadio = (RadioButton) radioGroup.getChildAt(selectedOption);
            checkedRadio.setChecked(true);

            // The change listener is attached after the initial check, so the preselection does
            // not pass through onRepeatOptionChanged.
            radioGroup.setOnCheckedChangeListener((group, checkedRadioId) ->
                this.onRepeatOptionChanged(group, checkedRadioId)
            );
        }

        setContentView(contentView);
        setDialogView(true, null, resourceLoader.getString("fassdk_todo_dialog_btn_text_next"), (onClickedView) ->
                this.onNextClicked(repeatCycle, repeatOption, generateCount, repeatEndDate, onClickedView), false);
    }

    /**
     * on repeat end option changed
     * @param group
     * @param selectedRadioId
     */
    private void onRepeatOptionChanged(RadioGroup group, int selectedRadioId) {
        // Radio ids are resolved by name at runtime. An id matching none of them leaves
        // selectedOption unchanged.
        if (selectedRadioId == resourceLoader.id.get("rb_end_none")) {
            selectedOption = TYPE_NONE;
        } else if (selectedRadioId == resourceLoader.id.get("rb_end_count")) {
            selectedOption = TYPE_COUNT;
        } else if (selectedRadioId == resourceLoader.id.get("rb_end_date")) {
            selectedOption = TYPE_DATE;
        }
    }


    /**
     * show RepeatEndCountDialog or CalendarDialog
     * @param repeatCycle
     * @param repeatOption
     * @param generateCount
     * @param repeatEndDate
     * @param BtnView
     */
    private void onNextClicked(int repeatCycle, String repeatOption, int generateCount, long repeatEndDate, View BtnView) {
        if (selectedOption == TYPE_NONE) {
            if (repeatEndListener != null) {
                // The day fields are zero because no end date applies.
                repeatEndListener.onResult(TYPE_NONE, 0, 0, 0);
            }
            dismiss();
        } else if (selectedOption == TYPE_COUNT) {
            RepeatEndCountDialog repeatCountDialog = new RepeatEndCountDialog(themeContext, repeatCycle, repeatOption, generateCount);
            if (repeatEndListener != null) {
                repeatCountDialog.setOnRepeatEndOptionListener(repeatEndListener);
            }
            try {
                repeatCountDialog.show();
            } catch (Exception err) {
                LogUtil.printStackTrace(err);
            }
            // This dialog closes right after the count dialog is shown, even when showing it threw
            // and was only logged.
            dismiss();
        } else if (selectedOption == TYPE_DATE) {
            Calendar repeatEndCalendar = Calendar.getInstance();
            // Without a stored end date the calendar opens on today's date.
            if (repeatEndDate > 0) {
                repeatEndCalendar.setTimeInMillis(repeatEndDate);
            }
            CalendarDialog dialog = new CalendarDialog(themeContext, repeatEndCalendar.get(Calendar.YEAR), repeatEndCalendar.get(Calendar.MONTH), repeatEndCalendar.get(Calendar.DAY_OF_MONTH), CalendarDialog.REPEAT_END_DATE);
            dialog.setOnDialogActionListener(new DialogActionListener() {
                @Override
                public void onConfirm(int year, int month, int dayOfMonth) {
                    if (repeatEndListener != null) {
                        repeatEndListener.onResult(TYPE_NONE, year, month, dayOfMonth);
                    }
                    // This dialog is dismissed only once the calendar confirms. The empty onCancel
                    // below leaves it open, so the user returns here after cancelling the
                    // calendar.
                    RepeatEndDialog.this.dismiss();
                }

                @Override
                public void onCancel() {

                }
            });
            try {
                dialog.show();
            } catch (Exception err) {
                LogUtil.printStackTrace(err);
            }
        }

    }

    /**
     * on end option radio button change listener
     * @param repeatEndListener
     */
    public void setOnRepeatEndOptionListener(OnRepeatEndOptionListener repeatEndListener) {
        this.repeatEndListener = repeatEndListener;
    }
}
