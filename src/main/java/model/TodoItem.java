package model;

/**
 * A row of a todo day page. View types: 0 todo, 1 todo with a D-day date, 2 calendar event,
 * 3 occurrence of a repeating todo, 4 completed todo.
 */
public class TodoItem {
    private int viewType;
    private String title;
    /** D-day date, day of a repeat occurrence, start of an event, or completion time (millis). */
    private long activeTime;
    private boolean deleteChecked;
    private boolean removeTodayTodo;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    /** Checked for deletion in edit mode. */
    public boolean isDeleteChecked() {
        return deleteChecked;
    }

    public void setDeleteChecked(boolean deleteChecked) {
        this.deleteChecked = deleteChecked;
    }

    /** For a repeat occurrence: delete only this day's occurrence, not the whole series. */
    public boolean isRemoveTodayTodo() {
        return removeTodayTodo;
    }

    public void setRemoveTodayTodo(boolean removeTodayTodo) {
        this.removeTodayTodo = removeTodayTodo;
    }
}
