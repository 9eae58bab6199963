package listener;

/** Repeat cycle chosen (1 daily .. 4 yearly, with its option), or 5 after a repeat delete. */
public interface OnRepeatOptionListener {
    void onResult(int repeatCycle, String repeatOption);
}
