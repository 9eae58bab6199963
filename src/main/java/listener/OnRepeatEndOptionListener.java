package listener;

/** End of a repeat: a count with its last date, an end date with count 0, or all 0 for none. */
public interface OnRepeatEndOptionListener {
    void onResult(int count, int year, int month, int dayOfMonth);
}
