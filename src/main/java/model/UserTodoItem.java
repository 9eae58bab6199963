package model;

/** A todo of the user as listed on a day page, in descending orderByIndex. */
public class UserTodoItem extends TodoData {
    private int orderByIndex;

    public int getOrderByIndex() {
        return orderByIndex;
    }

    public void setOrderByIndex(int orderByIndex) {
        this.orderByIndex = orderByIndex;
    }
}
