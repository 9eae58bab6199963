package listener;

/** Row events of the todo list: a click, or the count of rows checked for deletion. */
public interface OnTodoListEventListener {
    void onItemClick(int position);

    void onItemDelete(int count);
}
