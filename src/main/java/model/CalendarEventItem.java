package model;

/** An event of the device calendar shown on a day page (view type 2). */
public class CalendarEventItem extends TodoItem {
    private long id;
    private boolean allDay;

    public CalendarEventItem() {
        setViewType(2);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }
}
