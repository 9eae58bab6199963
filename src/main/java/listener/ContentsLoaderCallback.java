package listener;

/** Event of a todo day page for its loader ("LIST_ITEM_CLICK", page position, clicked item). */
public interface ContentsLoaderCallback {
    void onFragmentEvent(String type, int position, Object obj);
}
