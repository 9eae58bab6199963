package app.todo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import model.TodoData;

/**
 * Actions on a todo of a day page: edit, delete, complete. A completed todo can only be deleted;
 * one read back from the calendar (no stored key) cannot be edited.
 */
public class TodoActionDialog extends TodoBaseDialog {
    /** What the user chose; the dialog closes first. */
    public interface TodoActionListener {
        void onEdited();

        void onDelete();

        void onComplete();
    }

    private TodoActionListener listener;

    /** dayOffset: the day page of the todo (days from today). */
    public TodoActionDialog(Context context, TodoData todo, int dayOffset) {
        super(context);
        View contentView = resourceLoader.inflateLayout(themeContext, "fassdk_todo_dialog_view_action");
        ((TextView) resourceLoader.findViewById(contentView, "tv_todo_action_title")).setText(todo.getTitle());
        View edit = resourceLoader.findViewById(contentView, "tv_todo_action_edit");
        View complete = resourceLoader.findViewById(contentView, "tv_todo_action_complete");
        boolean completed = todo.getViewType() == 4;
        edit.setVisibility(completed || todo.getPrimaryKey() <= 0 ? View.GONE : View.VISIBLE);
        complete.setVisibility(completed ? View.GONE : View.VISIBLE);
        edit.setOnClickListener(v -> onAction(0));
        resourceLoader.findViewById(contentView, "tv_todo_action_delete").setOnClickListener(v -> onAction(1));
        complete.setOnClickListener(v -> onAction(2));
        setContentView(contentView);
        setDialogView(false, null, null, null, false);
    }

    private void onAction(int action) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (action == 0) {
            listener.onEdited();
        } else if (action == 1) {
            listener.onDelete();
        } else {
            listener.onComplete();
        }
    }

    public void setOnDialogButtonClickListener(TodoActionListener listener) {
        this.listener = listener;
    }
}
