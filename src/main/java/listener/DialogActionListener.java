package listener;

/** Result of a todo dialog: the chosen date (month 0-based), or a cancel. */
public interface DialogActionListener {
    void onConfirm(int year, int month, int dayOfMonth);

    void onCancel();
}
