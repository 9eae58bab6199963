package model;

/** A stored todo: key, repeat cycle (0 none, 1 daily, 2 weekly, 3 monthly, 4 yearly) and its end. */
public class TodoData extends TodoItem {
    /**
     * Key of the stored row; a new instance holds 0 until it is set.
     */
    private long primaryKey;
    private int repeatCycle;
    /** Weekly "2, 4" (Calendar.DAY_OF_WEEK), monthly "5, 20" (days), yearly "yyyy-MM-dd". */
    private String repeatOption;
    private int repeatCount;
    private long repeatEndDate;

    public long getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(long primaryKey) {
        this.primaryKey = primaryKey;
    }

    public int getRepeatCycle() {
        return repeatCycle;
    }

    public void setRepeatCycle(int repeatCycle) {
        this.repeatCycle = repeatCycle;
    }

    public String getRepeatOption() {
        return repeatOption;
    }

    public void setRepeatOption(String repeatOption) {
        this.repeatOption = repeatOption;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public long getRepeatEndDate() {
        return repeatEndDate;
    }

    public void setRepeatEndDate(long repeatEndDate) {
        this.repeatEndDate = repeatEndDate;
    }
}
