package listener;

/** Confirm of a todo dialog. */
public interface DialogConfirmListener {
    void onConfirm();
}
