package app.todo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import listener.DialogConfirmListener;
import model.TodoItem;

import helper.DateFormatUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * repeat to_do item delete dilaog
 */
public class DeleteDialog extends TodoBaseDialog {
    private final ArrayList<TodoItem> todoItems;
    private int deleteMode;
    private int currentIndex = 0;
    private AppCompatRadioButton allRadio;
    private DialogConfirmListener dialogConfirmListener;
    private TextView titleText;
    private AppCompatRadioButton todayRadio;

    /**
     * Constructor
     * @param context
     * @param items
     */
    public DeleteDialog(Context context, ArrayList<TodoItem> items) {
        super(context);

        // The caller's list is kept and flagged in place; getDeleteData returns the same list.
        this.todoItems = items;

        View contentView = resourceLoader.inflateLayout(themeContext, "fassdk_todo_dialog_view_delete");
        if (contentView == null) {
            cancel();
            return;
        }

        titleText = (TextView) resourceLoader.findViewById(contentView, "tv_todo_delete_dialog_title");
        todayRadio = (AppCompatRadioButton) resourceLoader.findViewById(contentView, "radio_todo_delete_today");
        allRadio = (AppCompatRadioButton) resourceLoader.findViewById(contentView, "radio_todo_delete_all");

        setContentView(contentView);
        setDialogView(true, null, resourceLoader.getString("fassdk_todo_dialog_btn_text_delete"), this::onDeleteClicked, false);

        // With no items the dialog is cancelled before anything is asked.
        if (items == null || items.isEmpty()) {
            cancel();
            return;
        }
        // The first repeat item is shown at once. A list without one ends straight away, so that
        // end is posted until the caller has set the confirm listener and shown the dialog.
        for (TodoItem item : items) {
            if (item.getViewType() == 3) {
                showNextItem();
                return;
            }
        }
        contentView.post(this::showNextItem);
    }

    /**
     * showItem
     * @param title
     * @param activeTime
     */
    private void showItem(String title, long activeTime) {
        String titleText = String.format(resourceLoader.getString("fassdk_todo_delete_dialog_title_text"), title);
        this.titleText.setText(titleText);

        CompoundButton.OnCheckedChangeListener radioListener = this::onDeleteOptionChanged;
        if (activeTime > 0) {
            String datePatternText = DateFormatUtil.getDatePatternText(new Date(activeTime), "yy.MM.dd");
            this.todayRadio.setText(String.format(resourceLoader.getString("fassdk_todo_repeat_delete_date"), datePatternText));
        }
        this.todayRadio.setOnCheckedChangeListener(radioListener);
        this.allRadio.setOnCheckedChangeListener(radioListener);
        // Each item starts with the single-day option selected.
        this.todayRadio.setChecked(true);
    }

    /**
     * show next repeat to_do item delete dialog
     */
    private void showNextItem() {
        if (currentIndex < todoItems.size()) {
            TodoItem todoItem = todoItems.get(currentIndex);
            // Only view type 3 gets a prompt; other items are skipped and left unflagged. Each
            // consecutive skip adds one recursive call.
            if (todoItem.getViewType() == 3) {
                // only repeat item
                showItem(todoItem.getTitle(), todoItem.getActiveTime());
            } else {
                currentIndex++;
                showNextItem();
            }
        } else {
            // After the last item the confirm listener fires once and the dialog closes.
            if (dialogConfirmListener != null) {
                dialogConfirmListener.onConfirm();
            }
            dismiss();
        }
    }

    /**
     * on delete otpion changed
     * @param buttonView
     * @param isChecked
     */
    private void onDeleteOptionChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (buttonView.getId() == todayRadio.getId()) {
                deleteMode = 0;
            } else if (buttonView.getId() == allRadio.getId()) {
                deleteMode = 1;
            }
        }
    }

    /**
     * on delete button clicked
     * @param view
     */
    private void onDeleteClicked(View view) {
        // Mode 1 leaves the item unflagged, so an unflagged repeat item means every occurrence is
        // deleted.
        if (deleteMode == 0) {
            // today mode
            todoItems.get(currentIndex).setRemoveTodayTodo(true);
        }
        // Moving on to the next item reuses this dialog instead of opening a new one.
        currentIndex++;
        showNextItem();
    }

    /**
     * get repeat to_do item delete datas
     * @return todo items
     */
    public ArrayList<TodoItem> getDeleteData() {
        return todoItems;
    }

    /**
     *  repeat to_do item delete dialog click listener
     * @param dialogConfirmListener
     */
    public void setOnDialogConfirmListener(DialogConfirmListener dialogConfirmListener) {
        this.dialogConfirmListener = dialogConfirmListener;
    }
}
